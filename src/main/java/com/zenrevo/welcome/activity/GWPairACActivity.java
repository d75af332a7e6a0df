/*
 * Pairs a gateway device by signing in with a user name and password. On Connect, the username is
 * lowercased and the password is SHA-256 hashed before the presenter requests a jid. The presenter
 * reports back through the handle* callbacks, which dismiss the progress dialog and show errors.
 * On the get-all result, the device is marked paired and returned to the caller with RESULT_OK.
 * The presenter's lifecycle calls mirror the activity's.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.contract.GWPairACContract;
import com.zenrevo.welcome.sdk.presenter.GWPairACPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Locale;

public class GWPairACActivity extends Base2Activity implements GWPairACContract.View, View.OnClickListener {
    private GWPairACPresenter mPresenter;
    private ImageView mHeaderLeftIv;
    private EditText mUsernameEdtTxt;
    private EditText mPasswordEdtTxt;
    private Button mConnectBtn;
    private DeviceBean mGatewayDevice;
    private KProgressHUD mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews dereferences mPresenter through setGatewayDevice, so the presenter is built
        // and started before super.onCreate.
        mPresenter = new GWPairACPresenter(this, this);
        mPresenter.onCreate();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down and released before the base teardown runs.
        mPresenter.onDestroy();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwpair_ac;
    }

    @Override
    protected void findViews() {
        // The "deviceBean" extra must be present, since getName here and getIp in
        // handleBindDeviceResult dereference it.
        mGatewayDevice = (DeviceBean) getIntent().getSerializableExtra("deviceBean");
        mPresenter.setGatewayDevice(mGatewayDevice);
        TextView mHeaderTitleTv = findViewById(R.id.tv_header_title);
        // String concatenation shows "null" when the device has no name, instead of throwing.
        mHeaderTitleTv.setText("" + mGatewayDevice.getName());
        mHeaderLeftIv = findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setImageResource(R.drawable.back);
        mHeaderLeftIv.setOnClickListener(this);
        mConnectBtn = findViewById(R.id.btn_connect);
        mUsernameEdtTxt = findViewById(R.id.login_username);
        mPasswordEdtTxt = findViewById(R.id.login_password);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mUsernameEdtTxt.getText().toString();
                String password = mPasswordEdtTxt.getText().toString();
                // Username is checked before password, so only the first missing field produces a
                // toast.
                if (TextUtils.isEmpty(username)) {
                    toast(R.string.account_cannot_be_empty);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    toast(R.string.password_cannot_be_empty);
                    return;
                }
                // The hash is computed only after both fields pass validation, so an empty
                // password is never hashed.
                password = StringUtils.getSHA256StrJava(password);
                showProgress();
                // Locale.ROOT keeps lowercasing independent of the device language.
                mPresenter.getJid(username.toLowerCase(Locale.ROOT), password);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
        }
    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();

    }

    private void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    private void showProgress() {
        // The dialog is created once and reused. It cannot be cancelled, so it stays up until a
        // result callback dismisses it.
        if (mProgress == null) {
            mProgress = LoadingDialog.createLoading(this, getString(R.string.label_logining));
            mProgress.setCancellable(false);
        }
        mProgress.show();
    }

    @Override
    public void handleGetJidResult(String jidValue, boolean result) {
        if (result) { // Make sure give the prompt when input the wrong password
            // An empty jid on a successful request means the credentials were rejected. A
            // non-empty jid keeps the spinner up until a bind or get-all callback arrives.
            if (TextUtils.isEmpty(jidValue)) {
                dismissProgress();
                DialogUtil.showDialog(
                        this,
                        getResources().getString(
                                R.string.toast_name_or_password_error),
                        R.string.button_ok, null);
            }
        } else {
            // A failed request is reported as a connection timeout.
            dismissProgress();
            DialogUtil.showDialog(this, getResources().getString(R.string.toast_connnect_timeout), R.string.button_ok, null);
        }
    }

    @Override
    public void handleBindDeviceResult(String errorState, String hostAddress) {
        LogUtil.d(TAG, "handleBindDeviceResult action:" + errorState + " hostAddress:" + hostAddress);
        // Results for other hosts are ignored. The equals call requires the gateway bean to have a
        // non-null IP.
        if (!mGatewayDevice.getIp().equals(hostAddress)) {
            return;
        }
        // Any other error state leaves the progress dialog showing.
        switch (errorState) {
            case "com.zenrevo.welcome.not-authorized":
                DialogUtil.showDialogForNoCancelBtn(this, getResources().getString(R.string.toast_name_or_password_error), null);
                dismissProgress();
                break;
            case "com.zenrevo.welcome.uiconnectexception":
                DialogUtil.showDialogForNoCancelBtn(this, getResources().getString(R.string.toast_connnect_timeout), null);
                dismissProgress();
                break;
        }
    }

    @Override
    public void handleReceiveGetAllResult() {
        dismissProgress();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 2 marks the gateway as paired
        mGatewayDevice.setPairState(2);
        // The updated bean goes back under the same "deviceBean" key it arrived with.
        bundle.putSerializable("deviceBean", mGatewayDevice);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void handleReceiveUserOutOfDateResult() {
        dismissProgress();
        // An out-of-date user only gets a toast; the screen stays open for another attempt.
        ToastUtil.show(getString(R.string.user_out_of_date));
    }

    @Override
    public boolean isDestroy() {
        return isDestroy;
    }
}
