/*
 * Lets the user turn a password for the paired outdoor station on or off and submit it. The
 * checkbox flips isSelect, which clears the field and makes it focusable or not. Save checks the
 * trimmed text only while enabled, then hands the request to the presenter with the XMPP service.
 * The reply arrives later as an EventBus event of either response type, matched on the
 * "setOSPassword" method name: status 0 closes the screen, and any other status shows a dialog
 * with the code.
 */
package com.zenrevo.welcome.activity.wifipanel;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.PanelBaseActivity;
import com.zenrevo.welcome.panelMVP.base.RequestParamUtil;
import com.zenrevo.welcome.panelMVP.contrant.CSetOutDoor;
import com.zenrevo.welcome.panelMVP.presenter.PSetOutDoor;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelSetOutdoorPwdActivity extends PanelBaseActivity implements View.OnClickListener, CSetOutDoor.IVSetOutDoor {

    private CSetOutDoor.IPSetOutDoor mPresenter;

    private EditText etPwd;

    private String pwdStr;
    /**
     * Starts false, so the field opens empty and unfocusable, and a save without toggling sends
     * the disabled state without any length check.
     */
    private boolean isSelect = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_outdoor_pwd;
    }

    @Override
    protected void findViews() {

        // Registering while views are set up lets replies be delivered as soon as a request can be
        // sent. It must stay paired with the unregister in onDestroy, or EventBus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);

        etPwd = findViewById(R.id.et_pwd);

        ImageView ivLeft = findViewById(R.id.iv_header_left);
        TextView tvTitle = findViewById(R.id.tv_header_title);
        Button btnRight = findViewById(R.id.btn_header_right);

        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.button_save);
        btnRight.setOnClickListener(this);

        ivLeft.setImageResource(R.drawable.back);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(R.string.paired_outdoor);
        findViewById(R.id.cb_enable).setOnClickListener(this);
        // Applies the initial disabled state before any click, so the field cannot take focus
        // until the checkbox is toggled.
        setPwdEdit(isSelect);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void createPresenter() {
        mPresenter = new PSetOutDoor(this);
    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread so the toast, finish and dialog calls can touch the UI; events for
     * any other method name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(PanelBaseResponse response) {
        String method = response.getMethod();
        if (method.equals("setOSPassword")) {
            if (response.getStatus() == 0) {
                toast(R.string.alert_success);
                finish();
            } else {
                //设置失败
                DialogUtil.showDialog(mContext, getResources().getString(R.string.request_fail_code) + response.getStatus(), R.string.button_ok, (d, w) -> {

                });
            }
        }
    }

    /**
     * Handles the same reply when it is posted as a BaseIQResponse, so success or failure is shown
     * whichever of the two types carries it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEventLoginPortal(BaseIQResponse response) {
        String method = response.getMethod();
        if (method.equals("setOSPassword")) {
            if (response.getStatus() == 0) {
                toast(R.string.alert_success);
                finish();
            } else {
                //设置失败
                DialogUtil.showDialog(mContext, getResources().getString(R.string.request_fail_code) + response.getStatus(), R.string.button_ok, (d, w) -> {

                });
            }
        }
    }

    @Override
    public void vGetFail(String msg) {
        // The presenter's message is not shown; only a generic failure toast appears.
        toast(R.string.request_fail);
    }

    @Override
    public void vGetException(String msg) {
        toast(R.string.request_exception);
    }

    @Override
    public void vGetSetOutDoorPwd(PanelBaseResponse response) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.btn_header_right:
                // Trimming means "  ab  " counts as 2 characters and fails the length rule below.
                pwdStr = etPwd.getText().toString().trim();
                if (isSelect) {
                    if (TextUtils.isEmpty(pwdStr)) {
                        toast(R.string.alert_pwd_rule);
                        return;
                    } else if (pwdStr.length() < 3 || pwdStr.length() > 8) {
                        toast(R.string.alert_pwd_rule);
                        return;
                    }
                }
                // When disabled, validation is skipped and the request carries isSelect false
                // together with whatever text the cleared field holds.
                mPresenter.pGetSetOutDoorPwd(mXMPPService, RequestParamUtil.getSetDoorPwdParam("setOSPassword", isSelect, pwdStr));
                break;
            case R.id.cb_enable:
                isSelect = !isSelect;
                setPwdEdit(isSelect);
                break;
        }
    }

    /**
     * Clears the text on every call, so toggling off and back on discards anything already typed.
     */
    private void setPwdEdit(boolean isSelect) {
        etPwd.setText("");
        etPwd.setFocusable(isSelect);
        etPwd.setFocusableInTouchMode(isSelect);
    }
}
