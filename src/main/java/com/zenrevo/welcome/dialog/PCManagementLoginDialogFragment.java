/*
 * Shows a login dialog that collects a user name, password and IP address and passes them, with
 * the spinner's text, to the hosting activity. The host becomes the listener in onAttach and is
 * cleared in onDetach. onCreateView inflates the layout and calls initView, which wires the
 * buttons and uses the "pc_mgr_ip" argument to decide whether the IP row is shown. Confirm checks
 * the inputs in a fixed order, shows a message for the first one that fails and keeps the dialog
 * open; it dismisses only after reporting valid data.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;
import com.zenrevo.welcome.customview.spinner.SpinnerView;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

public class PCManagementLoginDialogFragment extends DialogFragment {

    private RelativeLayout mRl_Layout;
    private RelativeLayout mRl_Type_Layout;
    private EditText mLoginUsernameEdtTxt, mLoginPasswordEdtTxt;
    private OnFragmentInteractionListener mListener;
    private SpinnerView mSpinner;
    private RelativeLayout mRl_Login_layout;
    private EditText mLoginIpEdtTxt;
    /**
     * IP supplied by the caller in the arguments; an empty value means the user has to type it.
     */
    private String mIP;

    public PCManagementLoginDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No system title bar; the layout provides its own title view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_pcmanagement_login_dialog, container, false);
        initView(view);
        // Back presses and outside touches do not close the dialog; only its two buttons do.
        this.setCancelable(false);
        return view;
    }

    private void initView(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(R.string.label_login);
        mSpinner = (SpinnerView) view.findViewById(R.id.spinner_View);
        mRl_Type_Layout = view.findViewById(R.id.rl_type_layout);
        mRl_Layout = view.findViewById(R.id.layout_ip);

        view.findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.layout_confirm).setOnClickListener(new View.OnClickListener() {
            // The checks run in this order: username, password, empty IP, IP format. An empty
            // username therefore shows only the username message, even when the other fields are
            // empty too.
            @Override
            public void onClick(View v) {
                String username = mLoginUsernameEdtTxt.getText().toString();
                String password = mLoginPasswordEdtTxt.getText().toString();
                String ip = mLoginIpEdtTxt.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.show(R.string.toast_please_enter_username);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(R.string.label_please_enter_password);
                    return;
                }
                if (TextUtils.isEmpty(ip)) {
                    ToastUtil.show(R.string.toast_ip_address_must_not_be_empty);
                    return;
                }
                if (!NetWorkUtils.isIP(ip)) {
                    ToastUtil.show(R.string.toast_error_ip);
                    return;
                }
                if (mListener != null) {
                    // The spinner's current text goes into the listener's version parameter.
                    mListener.onFragmentInteraction(username, password, ip, mSpinner.getText());
                }
                dismiss();
            }
        });

        DrawableCenterTextView dctv = (DrawableCenterTextView) view.findViewById(R.id.dct_confirm);
        dctv.setText(R.string.button_ok);

        mLoginUsernameEdtTxt = (EditText) view.findViewById(R.id.login_username);
        mLoginPasswordEdtTxt = (EditText) view.findViewById(R.id.login_password);
        mRl_Login_layout = (RelativeLayout) view.findViewById(R.id.rl_login_layout);
        mLoginIpEdtTxt = (EditText) view.findViewById(R.id.login_ip);
        // The arguments are read here rather than in onCreate, so the caller must supply a bundle;
        // a missing "pc_mgr_ip" key yields an empty string.
        Bundle mBundle = getArguments();
        mIP = mBundle.getString("pc_mgr_ip", "");
        // Empty IP: the row is shown for the user to fill in. Given IP: the IP and type rows are
        // hidden and the IP is placed in the hidden field, so confirm still reads and validates
        // it.
        if (mIP.equals("")) {
            mRl_Layout.setVisibility(View.VISIBLE);
            mLoginIpEdtTxt.setVisibility(View.VISIBLE);
            mLoginIpEdtTxt.setText(mBundle.getString("pc_mgr_ip"));
        } else {
            mRl_Layout.setVisibility(View.GONE);
            mLoginIpEdtTxt.setVisibility(View.GONE);
            // The type row is hidden only when an IP is given; the spinner text is still reported
            // on confirm.
            mRl_Type_Layout.setVisibility(View.GONE);
            mLoginIpEdtTxt.setText(mIP);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host does not implement the listener.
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
        // Dropping the reference keeps the fragment from holding on to the detached activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive the entered login data.
     */
    public interface OnFragmentInteractionListener {
        /**
         * user, pwd and loginIP are never empty, and loginIP has passed NetWorkUtils.isIP; version
         * carries the spinner text.
         */
        void onFragmentInteraction(String user, String pwd, String loginIP, String version);
    }
}
