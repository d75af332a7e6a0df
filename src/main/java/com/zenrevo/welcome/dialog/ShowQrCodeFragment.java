/*
 * Shows a dialog that renders the password from a QRPwdResponse as a QR code image, with OK and
 * cancel areas. The response arrives through the fragment arguments and is read in onCreate,
 * before initView uses it. Button results go to a listener that the caller sets through
 * setOnQrCodeListener, not to the host activity. Each button dismisses the dialog and then
 * notifies that listener if one is set.
 */
package com.zenrevo.welcome.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adaption.bean.QRPwdResponse;
import com.zenrevo.welcome.customview.DrawableCenterTextView;
import com.zenrevo.welcome.util.adaptionUtil.QRcodeUtil;

/**
 * @Description: QrCode password Dialog
 */
public class ShowQrCodeFragment extends DialogFragment {
    private static final String PWD_BEAN = "pwdBean";

    private QRPwdResponse mQrPwdResponse ;
    /**
     * Set only through the setter and never stored in the arguments. It stays null after the
     * framework recreates the fragment, and the buttons then only dismiss.
     */
    private OnFragmentShowQrCodeListener mListener;

    public ShowQrCodeFragment() {
        // Required empty public constructor
    }

    /**
     * response must be non-null, because initView reads its password with no null check.
     */
    public static ShowQrCodeFragment newInstance(QRPwdResponse response) {
        ShowQrCodeFragment fragment = new ShowQrCodeFragment();
        Bundle args = new Bundle();
        args.putSerializable(PWD_BEAN, response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQrPwdResponse = (QRPwdResponse) getArguments().getSerializable(PWD_BEAN);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps no longer close the dialog. The back key still can, and that path calls
        // neither listener method.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fragment_qr_code_dialog, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title) ;
        tvTitle.setText(R.string.qr_index_btn);

        ImageView ivCode = view.findViewById(R.id.iv_code) ;
        // The bitmap is built from the password text each time the view is created.
        Bitmap bitmap = QRcodeUtil.createQRImage(getContext(), mQrPwdResponse.getPassword(), 0);
        ivCode.setImageBitmap(bitmap);


        view.findViewById(R.id.layout_cancel).setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               // The dialog is dismissed first and the listener is told afterwards, so callbacks
               // run with dismissal already requested.
               dismiss() ;
               if(mListener != null)
                   mListener.onDiaLogCancle();
            }
        });

        view.findViewById(R.id.layout_ok).setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               dismiss() ;
                if(mListener != null)
                    mListener.onDiaLogOK();
            }
        });
        ((DrawableCenterTextView)view.findViewById(R.id.dct_pair)).setText(R.string.button_ok);

     }

    /**
     * Must be called before the dialog is shown for either button to report back. Calling it again
     * replaces the previous listener.
     */
    public void setOnQrCodeListener(OnFragmentShowQrCodeListener listener){
        mListener = listener ;
    }
    public interface OnFragmentShowQrCodeListener {
        void onDiaLogOK();
        void onDiaLogCancle();
    }
}
