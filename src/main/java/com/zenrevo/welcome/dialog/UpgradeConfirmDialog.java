/*
 * Builds a fixed-width, non-cancelable alert dialog that shows an upgrade message. It can also
 * show a "not show again" checkbox, rows for the EULA, open-source notice and privacy policy, and
 * confirm and cancel areas. The constructor chosen sets the content, the confirm label, the
 * listeners and which optional rows appear, and onCreate then applies all of it. Confirm is
 * accepted only when every visible terms checkbox is ticked. The checkbox state is written to
 * default shared preferences whenever it changes.
 */
package com.zenrevo.welcome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DensityUtil;
import com.zenrevo.welcome.webview.WebViewActivity;

/**
 * 更新时，显示升级信息的对话框
 */
public class UpgradeConfirmDialog extends AlertDialog {

    private static final String TAG = "UpgradeConfirmDialog";
    /**
     * Kept to inflate the layout, read resources and start the web view activity.
     */
    private Context mContext;
    private LinearLayout mEULALayout;
    private TextView mContentTv;
    private String title;
    private String content;
    private DialogInterface.OnClickListener mOnPositiveListener;
    private DialogInterface.OnClickListener mOnNegativeListener;
    /**
     * The values 0 and -1 leave the confirm label as the layout defines it.
     */
    private int positiveTextId;

    // ---------------- 是否显示的控制逻辑 ----------
    private boolean isConfirmButtonVisible = true ;
    private boolean isCancelButtonVisible = true;
    /**
     * Defaults to false, as do the other row flags. The shortest constructor therefore shows no
     * optional rows and needs no boxes ticked to confirm.
     */
    private boolean isNotSowTimeCheckBoxVisible;
    private boolean isEULALayoutVisible;
    private boolean isOSSLayoutVisible;
    private boolean isPolicyLayoutVisible;
    // 定义两个按钮的显示控件。
    private RelativeLayout cancelLayout;
    private RelativeLayout confirmLayout;

    private int licenseTextId;

    /**
     * Only a positive listener is given. Cancel stays visible with no negative listener, so it
     * just dismisses.
     */
    public UpgradeConfirmDialog(Context context, String content, int showButtonTextId,
                                OnClickListener onPositiveListener) {
        super(context);
        mContext = context;
        this.content = content;
        positiveTextId = showButtonTextId;
        mOnPositiveListener = onPositiveListener;
    }

    /**
     * Adds control over the "not show again" row and the EULA row. With the EULA row visible,
     * confirm requires its box to be ticked.
     */
    public UpgradeConfirmDialog(Context context, String content, int showButtonTextId,
                                OnClickListener onPositiveListener,
                                boolean isNotSowTimeCheckBoxVisible, boolean isEULALayoutVisible) {
        super(context);
        mContext = context;
        this.content = content;
        positiveTextId = showButtonTextId;
        mOnPositiveListener = onPositiveListener;
        this.isNotSowTimeCheckBoxVisible = isNotSowTimeCheckBoxVisible;
        this.isEULALayoutVisible = isEULALayoutVisible;
    }

    /**
     * Full form: it also sets the negative listener, the OSS and policy rows and whether cancel is
     * shown.
     */
    public UpgradeConfirmDialog(Context context, String content, int showButtonTextId,
                                OnClickListener onPositiveListener, OnClickListener onNegativeListener,
                                boolean isNotSowTimeCheckBoxVisible,
                                boolean isEULALayoutVisible, boolean isOSSLayoutVisible,
                                boolean isPolicyLayoutVisible, boolean isCancelButtonVisible) {
        super(context);
        mContext = context;
        this.content = content;
        positiveTextId = showButtonTextId;
        mOnPositiveListener = onPositiveListener;
        mOnNegativeListener = onNegativeListener;
        this.isNotSowTimeCheckBoxVisible = isNotSowTimeCheckBoxVisible;
        this.isEULALayoutVisible = isEULALayoutVisible;
        this.isOSSLayoutVisible = isOSSLayoutVisible;
        this.isPolicyLayoutVisible = isPolicyLayoutVisible;
        this.isCancelButtonVisible = isCancelButtonVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With cancelling off, the back key and outside touches do not close the dialog. Only the
        // cancel or confirm handlers do.
        setCancelable(false);
        // 320 dp is converted to pixels so the dialog keeps the same physical width across screen
        // densities.
        int screenWidth = DensityUtil.dip2px(mContext, 320);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = screenWidth;
        getWindow().setAttributes(params);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_upgrade_confirm, null));
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        // Falls back to the default title string when title is null or empty.
        tvTitle.setText(TextUtils.isEmpty(title) ? mContext.getResources().getString(R.string.dialog_title_default) : title);
        mContentTv = findViewById(R.id.content_dialog);
        mContentTv.setText(content);
        LinearLayout mNotShowTimeLayout = findViewById(R.id.layout_not_show_time);
        mNotShowTimeLayout.setVisibility(isNotSowTimeCheckBoxVisible ? View.VISIBLE : View.GONE);
        mEULALayout = findViewById(R.id.layout_eula);
        mEULALayout.setVisibility(isEULALayoutVisible ? View.VISIBLE : View.GONE);
        LinearLayout mOSSLayout = findViewById(R.id.layout_oss);
        mOSSLayout.setVisibility(isOSSLayoutVisible ? View.VISIBLE : View.GONE);
        LinearLayout mPolicyLayout = findViewById(R.id.layout_policy);
        mPolicyLayout.setVisibility(isPolicyLayoutVisible ? View.VISIBLE : View.GONE);

        cancelLayout = findViewById(R.id.layout_cancel);
        final CheckBox mNotShowChk = findViewById(R.id.chk_not_show);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNegativeListener != null) {
                    // Both button handlers pass 0 as the which argument, so a listener shared by
                    // both cannot tell them apart by that value.
                    mOnNegativeListener.onClick(UpgradeConfirmDialog.this, 0);
                }
                dismiss();
            }
        });

        mNotShowChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                // Every toggle writes 1 for checked or 0 for unchecked under "upgrade_show".
                // commit writes synchronously, so the value is stored even if the dialog closes
                // right after.
                sp.edit().putLong("upgrade_show", isChecked ? 1 : 0).commit();
            }
        });

        final CheckBox checkBoxEula = findViewById(R.id.chk_eula);
        TextView textView = findViewById(R.id.tv_eula);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // mContext may not be an Activity, and starting an activity from any other context
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uri", "file:///android_asset/EULA.htm");
                mContext.startActivity(intent);
            }
        });

        TextView ossTextView = findViewById(R.id.tv_oss);
        ossTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uri", "file:///android_asset/OSS.htm");
                mContext.startActivity(intent);
            }
        });

        final CheckBox checkBoxPolicy = findViewById(R.id.chk_policy);
        TextView tvPolicy = findViewById(R.id.tv_policy);
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike the EULA and OSS pages, which are bundled assets, the policy page opens
                // from a URL held in a string resource.
                intent.putExtra("uri", mContext.getString(R.string.privacy_url));
                mContext.startActivity(intent);
            }
        });

        confirmLayout = findViewById(R.id.layout_confirm) ;
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: EULA row visible and ticked, policy row visible and unticked. This
                // returns false, so a toast is shown and the dialog stays open.
                if (!isAllVisibleTermsChecked(checkBoxEula, checkBoxPolicy)) {
                    ToastUtil.show(R.string.dialog_please_accept_terms);
                    return;
                }
                if (mOnPositiveListener != null) {
                    mOnPositiveListener.onClick(UpgradeConfirmDialog.this, 0);
                    dismiss();
                }
            }
        });

        if (positiveTextId != 0 && positiveTextId != -1 ) {
            ((DrawableCenterTextView) findViewById(R.id.dct_confirm)).setText(positiveTextId);
            // 确认按钮上面的文字。
        }


        // isConfirmButtonVisible is set to true and no constructor takes it, so this branch keeps
        // confirm showing.
        if (!isConfirmButtonVisible)
            confirmLayout.setVisibility(View.GONE);

        // Only the full constructor can set this flag to false. Hiding cancel leaves confirm as
        // the only way out of the dialog.
        if (!isCancelButtonVisible)
            cancelLayout.setVisibility(View.GONE);

    }

    // 如果option可见。本身没有勾选，就不能进行下一步。
    private boolean isAllVisibleTermsChecked(CheckBox eulaCheckBox, CheckBox policyCheckBox) {
        // 现在假设所有的checkbox都选择了。
        // 判断一下 可见界面的选项是否全选了。
        boolean isEulaAccept = true;

        // Hidden rows are skipped, so their boxes never block confirm. For the example above, the
        // result goes true, then true after the EULA check, then false after the policy check.
        if (isEULALayoutVisible) {
            isEulaAccept &= eulaCheckBox.isChecked();
        }

        if (isPolicyLayoutVisible) {
            isEulaAccept &= policyCheckBox.isChecked();
        }

        return isEulaAccept;
    }
}
