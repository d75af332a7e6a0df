/*
 * Shows a dialog with one text field for an email address to share with. Confirm checks the text
 * first for emptiness and then with StringUtils.isEmail. A failed check shows a toast and leaves
 * the dialog open. Valid text is passed to the host, which must implement the listener interface,
 * and then the dialog closes.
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
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

/**
 * 分享对话框
 */
public class ShareDialogFragment extends DialogFragment {
    private static final String ARG_TEXT = "text";

    private String mText;
    private OnFragmentInteractionListener mListener;
    /**
     * Kept as a field so the confirm handler reads the text as it is at click time.
     */
    private EditText mTextEdtTxt;

    public ShareDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ShareDialogFragment.
     */
    public static ShareDialogFragment newInstance() {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mText = getArguments().getString(ARG_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_share_dialog, container, false);
        initView(view);
        // setCancelable is left at its default, so the back key can still close this dialog
        // without calling the listener.
        return view;
    }

    private void initView(View view) {

        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        mTextEdtTxt = view.findViewById(R.id.et_share_name);
        tvDialogTitle.setText(R.string.dialog_title_default);

         view.findViewById(R.id.rl_share_cancel).setOnClickListener( new View.OnClickListener(){
             @Override
             public void onClick(View v) {
                 dismiss() ;
             }
         });
         view.findViewById(R.id.rl_share_confirm).setOnClickListener( new View.OnClickListener(){
              @Override
              public void onClick(View v) {

                  // Emptiness is tested on the untrimmed text. Input made only of spaces therefore
                  // passes this check and is left to StringUtils.isEmail to judge.
                  if (TextUtils.isEmpty(mTextEdtTxt.getText().toString())) {
                      // Neither error branch dismisses, so the user can correct the address in
                      // place.
                      ToastUtil.show(R.string.toast_email_can_not_be_empty);

                  }else if (!StringUtils.isEmail(mTextEdtTxt.getText().toString())){
                      ToastUtil.show(R.string.toast_please_enter_correct_email);
                  }else{
                      if (mListener != null) {
                        // The listener receives the text exactly as typed, without trimming.
                        mListener.onShareFragmentInteraction(mTextEdtTxt.getText().toString());
                      }
                        dismiss() ;
                  }

              }
          });
        ((DrawableCenterTextView)view.findViewById(R.id.dct_share_confirm)).setText(R.string.button_ok);
     }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            // As with the pairing dialog, a host that does not implement the listener makes
            // attaching throw.
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click arriving after detach skips the callback instead of reaching a stale
        // host.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        /**
         * Called only with text that was non-empty and accepted by StringUtils.isEmail.
         */
        void onShareFragmentInteraction(String text);
    }
}
