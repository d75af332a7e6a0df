/*
 * Settings screen with one checkbox that turns Bugly crash reporting on or off. findViews sets up
 * the header and reads the saved switch from the default shared preferences, treating a missing
 * value as on. Each tap on the checkbox saves its new state and passes it to
 * CrashReport.enableBugly. A button that forces a test crash is wired to onClick but hidden.
 */
package com.zenrevo.welcome.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.tencent.bugly.crashreport.CrashReport;

public class GWCrashReportActivity extends Base2Activity implements  View.OnClickListener {

    /**
     * Public preference key for the crash-report switch; a missing value reads as true.
     */
    public static final String CrashReportSwitchKey = "crash_report_switch";

    private ImageView mHeaderLeftIv;

    private AppCompatCheckBox mEnableCrashReportBtn;

    private SharedPreferences mPref;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.setting_test_crash:
                // Throws a Java crash through Bugly to check that reporting works.
                CrashReport.testJavaCrash();
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_crash_report;
    }

    @Override
    protected void findViews() {
        TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
        titleTv.setText(R.string.STACK_CRASH_MENU_Title);

        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setImageResource(R.drawable.back);
        mHeaderLeftIv.setOnClickListener(this);

        mEnableCrashReportBtn = (AppCompatCheckBox)findViewById(R.id.btn_enable_crash);
        // The checkbox starts checked unless a saved false value is found.
        boolean enable = true;
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        if (mPref != null) {
            enable = mPref.getBoolean(CrashReportSwitchKey, true);
        }
        mEnableCrashReportBtn.setChecked(enable);

        mEnableCrashReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "check " + mEnableCrashReportBtn.isChecked());
                // commit() writes synchronously, so the stored switch is updated before the SDK is
                // told the new state.
                mPref.edit().putBoolean(CrashReportSwitchKey, mEnableCrashReportBtn.isChecked()).commit();

                CrashReport.enableBugly(mEnableCrashReportBtn.isChecked());
            }
        });

        // The listener is attached, but the button is hidden on the next line, so the test-crash
        // case in onClick cannot be reached from this screen.
        findViewById(R.id.setting_test_crash).setOnClickListener(this);

        // 隐藏这个crash测试按钮
        findViewById(R.id.setting_test_crash).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }


}
