/*
 * A form that creates an interim authorization for the device given by jid, either as a password
 * or as a QR code, with an optional start and end time, a lock choice and a max-times count.
 * changePwdUI switches between the two modes and resets every input, and changeTimeUI shows or
 * hides the time fields. Submit validates the form and sends one request through QRXMPPSender. The
 * outcome arrives on EventBus as a createInterimAuthorization QREventBean; on success it opens
 * QRAddSuccessActivity and closes this screen. The activity registers with EventBus in findViews
 * and unregisters in onDestroy.
 */
package com.zenrevo.welcome.activity.adaption;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.adaption.QRXMPPSender;
import com.zenrevo.welcome.adaption.bean.QREventBean;
import com.zenrevo.welcome.adaption.bean.QRPwdResponse;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.InputFilterName;
import com.zenrevo.welcome.util.adaptionUtil.InputFilterMinMax;
import com.zenrevo.welcome.sdk.util.TimeUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QRAddPwdActivity extends Base2Activity implements View.OnClickListener {
    /**
     * True for password mode and false for QR code mode. It drives changePwdUI, the time-span cap
     * and what the success screen receives.
     */
    private boolean isSelectPwd = true;

    /**
     * timeprofile values sent with the request: "0" means no time window and "1" means a start and
     * end time are required.
     */
    private static String UNLIMITED_TYPE = "0";
    private static String LIMITED_TYPE = "1";
    /**
     * lockno values sent with the request; the rgLock listener maps its three buttons onto them.
     */
    private static String LOCKNO_ALL = "0";
    private static String LOCKNO_DEFAULT = "1";
    private static String LOCKNO_FUZHU = "2";
    private boolean isSelectLimited = false;
    private String timeprofile = UNLIMITED_TYPE;
    /**
     * from and to hold picked times as seconds since the epoch, in decimal text. changePwdUI sets
     * them to empty, and empty means not picked.
     */
    private String from;
    private String to;
    private String pwd;
    /**
     * "1" in password mode and "2" in QR mode, set by changePwdUI.
     */
    private String type = String.valueOf(1);
    private String lockno = LOCKNO_DEFAULT;

    private RadioGroup rgLock;
    private RadioGroup rgLimited;
    private EditText etName;
    private TextView tvLimited;
    private TimeUtil timeUtil;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private EditText etMaxTimes;

    private String startTimeText;
    private String endTimeText;

    public static final int PASSWORD_ALL = 0;
    public static final int PASSWORD_TYPE = 1;
    public static final int QR_CODE_TYPE = 2;
    private ImageView ivPwd;
    private ImageView ivQrcode;
    private EditText etPwd;
    private String jid;
    private KProgressHUD mLoadingDialog;
    private boolean isQrAddView = true;

    /**
     * Launch helper. The jid extra is read back in getIntentData and sent with the create request.
     */
    public static void start(Context context, String jid) {
        Intent intent = new Intent(context, QRAddPwdActivity.class);
        intent.putExtra("jid", jid);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData() {
        jid = getIntent().getStringExtra("jid");
        super.getIntentData();
    }

    @Override
    protected void findViews() {
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods only
        // receive events while this screen exists.
        EventBus.getDefault().register(this);
        timeUtil = new TimeUtil(mContext, 2);
        startTimeText = getResources().getString(R.string.qr_start_date);
        endTimeText = getResources().getString(R.string.qr_end_date);

        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.item_qrcode);
        findViewById(R.id.iv_header_left).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.ll_code).setOnClickListener(this);
        findViewById(R.id.ll_pwd).setOnClickListener(this);

        ivPwd = findViewById(R.id.iv_pwd);
        ivQrcode = findViewById(R.id.iv_qr_code);

        rgLock = findViewById(R.id.rg_lock);
        rgLimited = findViewById(R.id.rg_limited);

        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvLimited = findViewById(R.id.tv_limited);
        etMaxTimes = findViewById(R.id.et_max_time);
        etName = findViewById(R.id.et_name);
        etPwd = findViewById(R.id.et_pwd);

        //次数范围过滤
        etMaxTimes.setFilters(new InputFilter[]{new InputFilterMinMax(1, 999)});
        //特殊符号过滤
        etName.setFilters(new InputFilterName[]{new InputFilterName()});

        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);

        // changePwdUI runs with isSelectPwd true. changeTimeUI then applies the default unlimited
        // state: it hides the date fields, sets timeprofile to "0" and stops the count field from
        // taking focus.
        changePwdUI();
        changeTimeUI();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.qr_activity_add_pwd;
    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Reachable only in password mode, because changePwdUI hides this group in QR mode.
        rgLimited.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_limited:
                    isSelectLimited = true;
                    break;
                case R.id.rb_un_limited:
                    isSelectLimited = false;
                    break;
            }
            changeTimeUI();
        });
        rgLock.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_default:
                    lockno = LOCKNO_DEFAULT;
                    LogUtil.d(TAG, "选中默认锁==>");
                    break;
                case R.id.rb_fuzhu:
                    lockno = LOCKNO_FUZHU;
                    break;
                case R.id.rb_all:
                    lockno = LOCKNO_ALL;
                    break;
            }
        });
    }

    /**
     * Switching modes clears the name, password, count, dates and lock choice, so nothing typed in
     * one mode is sent in the other.
     */
    private void changePwdUI() {
        LogUtil.d(TAG, "isSelectPwd==>" + isSelectPwd);
        etPwd.setVisibility(isSelectPwd ? View.VISIBLE : View.GONE);
        tvLimited.setVisibility(isSelectPwd ? View.VISIBLE : View.GONE);
        rgLimited.setVisibility(isSelectPwd ? View.VISIBLE : View.GONE);

        if (isSelectPwd) {
            ivPwd.setImageResource(R.drawable.qr_radio_select);
            ivQrcode.setImageResource(R.drawable.qr_radio_normal);
            this.type = String.valueOf(1);
            this.timeprofile = UNLIMITED_TYPE;
            // Resets the group to unlimited. When this changes the selection, it also fires the
            // listener set in setListener, which re-runs changeTimeUI.
            rgLimited.check(R.id.rb_un_limited);
            tvStartDate.setVisibility(View.GONE);
            tvEndDate.setVisibility(View.GONE);
            etMaxTimes.setFocusable(false);
            etMaxTimes.setFocusableInTouchMode(false);
        } else {
            ivPwd.setImageResource(R.drawable.qr_radio_normal);
            ivQrcode.setImageResource(R.drawable.qr_radio_select);
            // QR mode always uses a time window: the limited group is hidden, and the date fields
            // and count are enabled here directly, without changeTimeUI.
            this.type = String.valueOf(2);
            this.timeprofile = LIMITED_TYPE;
            tvStartDate.setVisibility(View.VISIBLE);
            tvEndDate.setVisibility(View.VISIBLE);
            etMaxTimes.setFocusable(true);
            etMaxTimes.setFocusableInTouchMode(true);
        }

        etName.setText("");
        etPwd.setText("");
        etMaxTimes.setText("");

        endTimeText = "";
        from = "";
        to = "";

        tvStartDate.setText(R.string.qr_start_date);
        tvEndDate.setText(R.string.qr_end_date);
        rgLock.check(R.id.rb_default);
    }

    private void changeTimeUI() {
        LogUtil.d(TAG, "limited==>" + isSelectLimited);
        tvStartDate.setVisibility(isSelectLimited ? View.VISIBLE : View.GONE);
        tvEndDate.setVisibility(isSelectLimited ? View.VISIBLE : View.GONE);
        timeprofile = isSelectLimited ? LIMITED_TYPE : UNLIMITED_TYPE;
        // The count can only be typed when a time window is on; otherwise the field cannot take
        // focus.
        etMaxTimes.setFocusable(isSelectLimited);
        etMaxTimes.setFocusableInTouchMode(isSelectLimited);
    }

    /**
     * Picks a start or end time and keeps it only if it passes the checks. A rejected value is
     * cleared to empty, and its label keeps showing its previous text.
     */
    private void showTimerPickerAndcheckQrCodeTimeLimited(boolean isFromTime) {
        timeUtil.showTimePicker(date -> {
            if (isFromTime) {
                // Milliseconds are cut to whole seconds, for example 1700000000123 becomes
                // "1700000000".
                from = String.valueOf(date.getTime() / 1000);
                if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(from)) {
                    // An end earlier than the start is refused; equal times pass.
                    if (Long.valueOf(to) < Long.valueOf(from)) {
                        from = "";
                        toast(R.string.qr_time_alert);
                        return;
                    }
                }

                LogUtil.d(TAG, "start time==>" + from);
                if (!isSelectPwd && !TextUtils.isEmpty(to) && !TextUtils.isEmpty(from)) {
                    // Only QR codes are capped. 2592000 is 30 days of 86400 seconds, so a start of
                    // 1000000 and an end of 3600000 (a difference of 2600000) is refused.
                    if (Long.valueOf(to) - Long.valueOf(from) > 2592000) { //30天
                        from = "";
                        toast(R.string.qr_time_limited);
                        return;
                    }
                }

                startTimeText = timeUtil.dateToString(date, "yyyy-MM-dd HH:mm:ss");
                tvStartDate.setText(startTimeText);
            } else {
                // Same checks as for the start, but here the end is what gets cleared on failure.
                to = String.valueOf(date.getTime() / 1000);
                if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(from)) {
                    if (Long.valueOf(to) < Long.valueOf(from)) {
                        to = "";
                        toast(R.string.qr_time_alert);
                        return;
                    }
                }

                LogUtil.d(TAG, "end time==>" + to);
                if (!isSelectPwd && !TextUtils.isEmpty(to) && !TextUtils.isEmpty(from)) {
                    if (Long.valueOf(to) - Long.valueOf(from) > 2592000) { //30天
                        to = "";
                        toast(R.string.qr_time_limited);
                        return;
                    }
                }

                endTimeText = timeUtil.dateToString(date, "yyyy-MM-dd HH:mm:ss");
                tvEndDate.setText(endTimeText);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ll_pwd:
                isSelectPwd = true;
                changePwdUI();
                break;
            case R.id.ll_code:
                isSelectPwd = false;
                changePwdUI();
                break;
            case R.id.tv_start_date:
                //验证二维码时长是否在一个月内
                showTimerPickerAndcheckQrCodeTimeLimited(true);
                break;
            case R.id.tv_end_date:
                //验证二维码时长是否在一个月内
                showTimerPickerAndcheckQrCodeTimeLimited(false);
                break;
            case R.id.tv_submit:
                // Checks run in this order: name, time window, password. The first failure shows a
                // toast and nothing is sent.
                String name = etName.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                // The count is not checked on submit and may be sent as an empty string.
                String maxTimes = etMaxTimes.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast(R.string.qr_name_alert);
                    return;
                } else {
                    if (QRConfig.containsEmoji(name)) {
                        toast(R.string.input_name_hint);
                        return;
                    }
                }

                // Both ends are required whenever timeprofile is "1", which changePwdUI sets for
                // QR mode.
                if (timeprofile.equals(LIMITED_TYPE)) {
                    if (TextUtils.isEmpty(from)) {
                        toast(R.string.qr_start_date);
                        return;
                    }
                    if (TextUtils.isEmpty(to)) {
                        toast(R.string.qr_end_date);
                        return;
                    }
                }

                if (isSelectPwd) {
                    if (TextUtils.isEmpty(pwd)) {
                        toast(R.string.alert_pwd_rule);
                        return;
                    } else {
                        // Length is counted after trimming: 3 to 8 characters pass, so "12" and
                        // "123456789" are refused. The check applies only in password mode.
                        if (pwd.length() < 3 || pwd.length() > 8) {
                            toast(R.string.alert_pwd_rule);
                            return;
                        }
                    }
                }

                showProgress(getResources().getString(R.string.alert_request));
                // from and to are sent as they stand, so they may be empty when no window was
                // picked.
                QRXMPPSender.sendCreatePwd(mXMPPService, name, timeprofile, from, to, pwd, maxTimes, type, lockno, jid, new IQResponseCallback() {
                    // The reply is handled in onReceiveCreatPwdMethod. This callback only handles
                    // exceptions, where it closes the loading dialog so the form can be used
                    // again.
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onException(Exception e) {
                        LogUtil.e(TAG, "created password exception!==>" + e.getMessage());
                        toast(R.string.request_timeout);
                        hideProgress();
                    }
                });
                break;
        }
    }

    /**
     * Builds the dialog once, then only updates its label, showing it again if it had been
     * dismissed.
     */
    private void showProgress(String string) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.createLoading(this, string);
            mLoadingDialog.show();
        } else {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setLabel(string).show();
            } else {
                mLoadingDialog.setLabel(string);
            }
        }
    }

    private void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCreatPwdMethod(QREventBean eventBean) {
        if (!isQrAddView) {
            return;
        }
        // Any other QREventBean method, including the QrRefresh event this handler posts, is
        // ignored. The loading dialog is hidden for every createInterimAuthorization event,
        // whatever its result.
        if (eventBean.getMethod().equals("createInterimAuthorization")) {
            hideProgress();
            // Result 0 means success. Results 1 and 2 each get their own message, and any other
            // value gets a generic one.
            if (eventBean.getResp().getResult() == 0) {
                LogUtil.d(TAG, "receive created password result success." + new Gson().toJson(eventBean.getResp().getData()));
                //刷新二维码列表
                EventBus.getDefault().post(new QREventBean("QrRefresh", null));
                // The payload for this method is taken to be a QRPwdResponse.
                QRPwdResponse data = (QRPwdResponse) eventBean.getResp().getData();
                if (isSelectPwd) {
                    // The typed password is attached to the response before the success screen
                    // opens. The second argument, 1 or 2, matches the type field's value for each
                    // mode.
                    data.setPassword(pwd);
                    QRAddSuccessActivity.start(mContext, data, 1, 3);
                } else {
                    QRAddSuccessActivity.start(mContext, data, 2, 3);
                }
                finish();
            } else {
                LogUtil.d(TAG, "receive created password result fail.");
                if (eventBean.getResp().getResult() == 1) {
                    toast(R.string.qr_pwd_fail_1);
                } else if (eventBean.getResp().getResult() == 2) {
                    toast(R.string.qr_pwd_fail_2);
                } else {
                    toast(R.string.result_fail_code_5);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        NetworkInfo eventInfo = event.eventInfo;
        // Losing the connection, or an event with no info, closes the loading dialog. The request
        // itself is not cancelled, so a later reply is still handled.
        if (eventInfo == null || eventInfo.getState() != NetworkInfo.State.CONNECTED) {
            hideProgress();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
