/*
 * Shows a fixed notice with a checkbox, a button that opens TrafficActivity, and a cancel button.
 * onCreate sets the window width and the content view, then initView binds the views and texts
 * before initListener makes this class the click handler for three views; both steps need the
 * content view in place first. When the checkbox is ticked, either button saves a time value under
 * the "LicenseDialog" preference key. Either button then notifies the optional listener and
 * dismisses.
 */
package com.zenrevo.welcome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.TrafficActivity;
import com.zenrevo.welcome.customview.DrawableCenterTextView;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.util.DensityUtil;

/**
 * <pre>
 *     description : 安全使用相关说明
 * </pre>
 */
public class LicenseDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_dialog_title;
    private TextView tv_content;
    private CheckBox radio_button;
    private RelativeLayout layoutCancel;
    private DrawableCenterTextView dct_confirm;
    private RelativeLayout layout_confirm;
    /**
     * Optional; set through setOnClickListener and told whenever either button closes the dialog.
     */
    private onClickListener mListener;

    public LicenseDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the notice closes only through its buttons, which are where the
        // listener gets notified.
        setCancelable(false);
        // A fixed width of 320 dp, converted to pixels for the device's density.
        int screenWidth = DensityUtil.dip2px(mContext, 320);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = screenWidth;
        // Writing the attributes back is what applies the width.
        getWindow().setAttributes(layoutParams);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent and then used as the dialog's content view.
        View rootView = inflater.inflate(R.layout.dialog_license, null);
        setContentView(rootView);
        initView();
        initListener();
    }

    private void initListener() {
        layoutCancel.setOnClickListener(this);
        dct_confirm.setOnClickListener(this);
        layout_confirm.setOnClickListener(this);
    }

    private void initView() {
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_content = findViewById(R.id.tv_content);
        radio_button = findViewById(R.id.radio_button);
        layoutCancel = findViewById(R.id.layout_cancel);
        dct_confirm = findViewById(R.id.dct_confirm);
        layout_confirm = findViewById(R.id.layout_confirm);

        tv_dialog_title.setText(mContext.getResources().getString(R.string.dialog_title_default));
        tv_content.setText(mContext.getResources().getString(R.string.license_limit));
        dct_confirm.setText(mContext.getResources().getString(R.string.button_detail));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The confirm row and the text inside it share one branch, so tapping either opens the
            // activity.
            case R.id.layout_confirm:
            case R.id.dct_confirm:
                // With the box ticked, saves what StringUtils.getOldDateByMonth returns for the
                // current time and 1 under "LicenseDialog", then logs the stored value read back.
                if (radio_button.isChecked()) {
                    // 点击”详见相关说明“，就不再提示一个月了
                    SharedPreUtil.saveLong("LicenseDialog", StringUtils.getOldDateByMonth(System.currentTimeMillis(), 1));
                    LogUtil.d("License相关功能", "点击一个月不再提示 --> " + SharedPreUtil.getLong("LicenseDialog", 0L));
                }
                // Starts the activity from the dialog's context before the dialog is dismissed.
                TrafficActivity.start(mContext);
                if (mListener != null) {
                    mListener.onDismiss();
                }
                dismiss();
                break;
            // Cancel does the same optional save and notification but opens no activity.
            case R.id.layout_cancel:
                if (radio_button.isChecked()) {
                    // 点击”一个月内不再提示“，就不再提示一个月了
                    SharedPreUtil.saveLong("LicenseDialog", StringUtils.getOldDateByMonth(System.currentTimeMillis(), 1));
                    LogUtil.d("License相关功能", "点击一个月不再提示 --> " + SharedPreUtil.getLong("LicenseDialog", 0L));
                }
                if (mListener != null) {
                    mListener.onDismiss();
                }
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener; null turns the notification off.
     */
    public void setOnClickListener(onClickListener listener) {
        mListener = listener;
    }

    public interface onClickListener {
        void onDismiss();
    }
}
