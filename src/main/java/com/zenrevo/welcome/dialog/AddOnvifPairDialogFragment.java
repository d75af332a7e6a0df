/*
 * Shows a title-less login dialog with account and password fields. It hands the entered
 * credentials back through OnFragmentAddPairListener, together with the string given to
 * newInstance. That string travels in the fragment's arguments bundle and is read back in
 * onCreate. The confirm button checks that both fields are non-empty before calling the listener.
 * The cancel button dismisses the dialog first and then notifies the listener.
 */
package com.zenrevo.welcome.dialog;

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
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;

public class AddOnvifPairDialogFragment extends DialogFragment {


    /**
     * Bundle key under which newInstance stores the string that onCreate reads into mReslut.
     */
    private static final String ARG_TEXT = "text";

    private EditText mEt_Add_Account;
    private EditText mEt_Add_Password;
    private String mReslut;

    /**
     * Set through setOnAddPairListener and kept only in this field, not in the arguments. If the
     * system recreates the fragment, it stays null until set again, and button clicks then notify
     * no one.
     */
    private OnFragmentAddPairListener mListener;

    public AddOnvifPairDialogFragment() {

    }

    public void setOnAddPairListener(OnFragmentAddPairListener listener) {
        mListener = listener;
    }

    /**
     * Use this factory instead of the empty constructor so the string reaches mReslut. The system
     * restores the arguments bundle when it recreates the fragment.
     */
    public static AddOnvifPairDialogFragment newInstance(String reslut) {
        AddOnvifPairDialogFragment fragment = new AddOnvifPairDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, reslut);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mReslut = getArguments().getString(ARG_TEXT);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_add_pair_dialog, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        TextView tv_title = rootView.findViewById(R.id.tv_dialog_title);
        tv_title.setText(R.string.label_login);
        View layout_cancel = rootView.findViewById(R.id.layout_cancel_pair);
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        View layout_confirm = rootView.findViewById(R.id.layout_pair);
        layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account stops here with its own toast before the password is checked,
                // so only one message shows per click.
                if (TextUtils.isEmpty(mEt_Add_Account.getText().toString())) {
                    ToastUtil.show(R.string.toast_please_enter_username);
                    return;
                }
                if (TextUtils.isEmpty(mEt_Add_Password.getText().toString())) {
                    ToastUtil.show(R.string.label_please_enter_password);
                    return;
                }
                LogUtil.d("AddOnvifPairDialogFragment", "mListener = " + mListener);
                // Confirm does not dismiss the dialog itself; it stays open after the listener is
                // called unless something else closes it.
                if (mListener != null) {
                    mListener.onFragmentAddPair(
                            mEt_Add_Account.getText().toString(),
                            mEt_Add_Password.getText().toString(),
                            mReslut);
                }
            }
        });
        DrawableCenterTextView tv_pair = rootView.findViewById(R.id.dct_pair);
        tv_pair.setText(R.string.button_ok);
        // These fields are looked up after the click listeners are registered. This works because
        // the listeners only read them when a click happens.
        mEt_Add_Account = rootView.findViewById(R.id.et_add_pair_account);
        mEt_Add_Password = rootView.findViewById(R.id.et_add_pair_password);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mEt_Add_Account != null) {
            mEt_Add_Account = null;
        }
    }


    /**
     * Callback contract for the host. The third argument of onFragmentAddPair is the newInstance
     * string, passed through unchanged.
     */
    public interface OnFragmentAddPairListener {
        void onFragmentAddPair(String userName, String password, String reslut);

        void cancel();
    }
}
