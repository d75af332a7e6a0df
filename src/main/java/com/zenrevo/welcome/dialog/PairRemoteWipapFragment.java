/*
 * Shows a non-cancelable dialog where the user types a local account for a device passed in
 * through the fragment arguments. On confirm, the text is trimmed and checked for emptiness, then
 * lowercased and stored on that same device bean. The bean is then handed to the host, which must
 * implement the listener interface declared at the bottom. Cancel closes the dialog without
 * touching the bean.
 */
package com.zenrevo.welcome.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.util.Locale;

/**
 * @Description: PairRemoteWipap Dialog asking for the local account of the device
 */
public class PairRemoteWipapFragment extends DialogFragment {
    /**
     * Bundle key that newInstance writes and initView reads back, so the two uses must match.
     */
    private static final String DEVICE_BEAN = "deviceBean";
    private OnFragmentInteractionListener mListener;
    /**
     * Read from the arguments in initView. It is updated with the typed account before it is
     * passed to the listener.
     */
    private DeviceBean mDeviceBean;

    public PairRemoteWipapFragment() {
        // Required empty public constructor
    }

    /**
     * The bean travels in the fragment arguments rather than a field, so it is still available
     * when the framework recreates the fragment through the empty constructor.
     */
    public static PairRemoteWipapFragment newInstance(DeviceBean bean) {
        PairRemoteWipapFragment fragment = new PairRemoteWipapFragment();
        Bundle args = new Bundle();
        args.putSerializable(DEVICE_BEAN,bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_pair_remote_wipap, container, false);
        initView(view);
        // Turns off dismissal by the back key or by an outside touch, so only the cancel and
        // confirm areas can close this dialog.
        setCancelable(false);
        return view;
    }

    private void initView(View view) {
        // Relies on the fragment having been built through newInstance. The confirm handler later
        // calls setLocalAccount on this value without a null check.
        mDeviceBean = (DeviceBean) getArguments().getSerializable(DEVICE_BEAN);

        final EditText localAccountEditBox = (EditText) view.findViewById(R.id.edtTxt_local_account);

        ((TextView)view.findViewById(R.id.tv_dialog_title)).setText(R.string.label_login);
        ((DrawableCenterTextView)view.findViewById(R.id.dct_confirm)).setText(R.string.button_ok);

        // Cancel only dismisses: the listener is not called and the bean keeps whatever local
        // account it had.
        view.findViewById(R.id.layout_cancel).setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss() ;
            }
        });

        view.findViewById(R.id.layout_confirm).setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                String account = localAccountEditBox.getText().toString().trim();

                // The field is rejected when it is empty or holds only whitespace.
                if(TextUtils.isEmpty(account)){
                    ToastUtil.show(R.string.account_cannot_be_empty);
                    return;
                }

                // Locale.ROOT keeps the lowercasing independent of the device language. For
                // example, "  Admin " is trimmed and then becomes "admin".
                mDeviceBean.setLocalAccount(account.trim().toLowerCase(Locale.ROOT));

                // mListener is cleared in onDetach, so this check stops a late click from
                // throwing.
                if (mListener != null) {
                    mListener.onFragmentInteraction(mDeviceBean);
                }
                dismiss() ;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener. Otherwise attaching throws, so this dialog
        // cannot be shown from a host that could not receive the account.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host after it is detached.
        mListener = null;
    }

    /**
     * Implemented by the hosting context. It receives the device bean with its local account
     * already set, and only after a non-empty entry is confirmed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(DeviceBean bean);
    }
}
