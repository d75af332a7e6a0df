/*
 * Menu screen with three entries: AP setup, Wi-Fi setup and IP camera discovery. Each entry first
 * checks the "IsLogin" flag in the private "LOGININFO" preferences and sends a user who is not
 * logged in to LoginActivity instead. The AP entry also needs the "isWelcomeIp" flag from
 * SharedPreUtil; without it, it only shows a not-supported dialog. Every click, including the back
 * arrow, goes through the single onClick, which switches on the view id.
 */
package com.zenrevo.welcome.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.activity.wifipanel.UIHelper;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.util.DialogUtil;

public class GWSelectDesActivity extends Base2Activity implements View.OnClickListener {
    private ImageView mHeaderLeftIv;
    private RelativeLayout mDesApRl, mDesWifiRl;
    private boolean isConfig = true;
    private static final int REQUEST_CODE = 0x01;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwselect_des;
    }

    @Override
    protected void findViews() {
        mDesApRl = (RelativeLayout) findViewById(R.id.rl_setting_des_ap);
        mDesApRl.setOnClickListener(this);

        mDesWifiRl = (RelativeLayout) findViewById(R.id.rl_setting_des_wifi);
        mDesWifiRl.setOnClickListener(this);
        // Kept as a local because nothing else touches it; its clicks also go to onClick.
        RelativeLayout mDesIPRl = (RelativeLayout) findViewById(R.id.rl_setting_ip_Camera);
        mDesIPRl.setOnClickListener(this);
        initBar();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
    }

    private void initBar() {
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.network_hurdle_desap);
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setImageResource(R.drawable.back);
        mHeaderLeftIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login state is read again on every click, so logging in through LoginActivity and coming
        // back takes effect without recreating this screen.
        SharedPreferences preferences = getSharedPreferences("LOGININFO", Activity.MODE_PRIVATE);
        Boolean isLogin = preferences.getBoolean("IsLogin", false);
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;

            case R.id.rl_setting_des_ap:
                if (!isLogin) {
                    LoginActivity.start(this, false);
                } else {
                    // Defaults to false, so without a stored flag the AP entry only shows the
                    // dialog.
                    boolean isWelcomeIp = SharedPreUtil.getBoolean("isWelcomeIp", false);
                    if (isWelcomeIp) {
                        Intent intent = new Intent(GWSelectDesActivity.this, GWACNetworkSettingsActivity.class);
                        startActivity(intent);
                    } else {
                        DialogUtil.showDialog(mContext, mContext.getString(R.string.error_message_system_not_support), R.string.button_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    }
                }
                break;

            case R.id.rl_setting_ip_Camera:
                if (!isLogin) {
                    LoginActivity.start(this, false);
                } else {
                    startActivity(new Intent(GWSelectDesActivity.this, OnvifCameraDiscoveryActivity.class));
                }
                break;

            case R.id.rl_setting_des_wifi:
                if (!isLogin) {
                    LoginActivity.start(this, false);
                } else {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                    String deviceInfo = settings.getString("stored_discovery_payload", null);
                    String timeout = settings.getString("timeout", "0");
                    UIHelper.showConfigWifiList(mContext, "");
                }
                break;

            default:
                break;
        }
    }
}
