/*
 * Asks the user to choose between the two system types, stores the choice as the boolean
 * "isWelcomeIp" through SharedPreUtil, then opens LoginActivity and closes itself. A link in the
 * launching intent is passed to DialogUtil before any choice is made. On tablets the content
 * column is narrowed and centred.
 */
package com.zenrevo.welcome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DensityUtil;
import com.zenrevo.welcome.util.DialogUtil;

import de.buschjaeger.welcome_ispf.R;

public class SystemSelectionActivity extends Base2Activity implements View.OnClickListener {

    private TextView titleView;

    private LinearLayout backLayout;

    private Button welcomeButton;

    private Button welcomeIpButton;

    private LinearLayout contentLayout;

    @Override
    protected void findViews() {
        backLayout = findViewById(R.id.layout_back);
        titleView = findViewById(R.id.tv_header_title);
        welcomeButton = findViewById(R.id.btn_welcome);
        welcomeIpButton = findViewById(R.id.btn_welcome_ip);
        contentLayout = findViewById(R.id.ll);
        // setupLayout uses titleView, backLayout and contentLayout, so it runs only after all of
        // them are found.
        setupLayout();
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            final String link = intent.getStringExtra(MainActivity.EXTRA_LINK);
            // TextUtils.isEmpty skips both a missing extra (null) and an empty string.
            if (!TextUtils.isEmpty(link)) {
                DialogUtil.handleLink(SystemSelectionActivity.this, link, null);
            }
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_selection;
    }

    private void setupLayout() {
        titleView.setText(R.string.general_hurdle_settings);
        // INVISIBLE hides the back control but keeps its space in the header.
        backLayout.setVisibility(View.INVISIBLE);
        if (ActivityUtil.isTabletDevice(SystemSelectionActivity.this)) {
            // Tablets get a fixed column 400 dp wide, converted to pixels by DensityUtil, that
            // fills the height and is centred horizontally; phones keep the layout params from
            // XML.
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(this, 400), FrameLayout.LayoutParams.MATCH_PARENT);
            lParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentLayout.setLayoutParams(lParams);
        }
    }

    @Override
    protected void setListener() {
        welcomeButton.setOnClickListener(this);
        welcomeIpButton.setOnClickListener(this);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, SystemSelectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * The Welcome button passes false and the Welcome IP button true. finish() keeps this screen
     * out of the back stack once login opens.
     */
    public void saveModeAndLogin(boolean isWelcomeIp) {
        SharedPreUtil.saveBoolean("isWelcomeIp", isWelcomeIp);
        LoginActivity.start(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_welcome:
                saveModeAndLogin(false);
                break;
            case R.id.btn_welcome_ip:
                saveModeAndLogin(true);
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initData() {
    }
}
