/*
 * A fixed-width alert with confirm and cancel buttons that shows either a text message or a single
 * input field, built from stored values when onCreate runs. Three of the four constructors
 * register the dialog with DialogManager, and dismiss removes it again. setInputTitle and
 * showOrHideInputLayout only store values, so they take effect only if called before the dialog is
 * first shown. setContent, setTextViewIcon and getInputText touch views, so they need onCreate to
 * have run. Confirm clicks pass which 0 and cancel clicks pass which 1 to their DialogInterface
 * listeners.
 */
package com.zenrevo.welcome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;
import com.zenrevo.welcome.util.DensityUtil;
import com.zenrevo.welcome.util.DialogManager;

public class DialogCommon extends AlertDialog {

    private DialogInterface.OnClickListener mOnPositiveListener;
    private DialogInterface.OnClickListener mOnNegativeListener;
    private TextView mContentTv;
    /**
     * String resource for the confirm button label. The value -1 or 0 keeps the label from the
     * layout.
     */
    private int positiveTextId;
    private DrawableCenterTextView mTv_Title;
    private Context mContext;
    private String title;
    private String content;
    /**
     * Both buttons are visible by default. Constructors without a cancel flag leave
     * isCancelButtonVisible true.
     */
    private boolean isConfirmButtonVisible = true;
    private boolean isCancelButtonVisible = true;


    public DialogCommon(Context context, String title, String content, int positiveTextId,
                        DialogInterface.OnClickListener onPositiveListener, boolean isConfirmButtonVisible,
                        DialogInterface.OnClickListener onNegativeListener, boolean isCancelButtonVisible) {
        super(context);
        DialogManager.getInstance().add(this);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.positiveTextId = positiveTextId;
        this.mOnPositiveListener = onPositiveListener;
        this.isConfirmButtonVisible = isConfirmButtonVisible;
        this.mOnNegativeListener = onNegativeListener;
        this.isCancelButtonVisible = isCancelButtonVisible;
    }

    /**
     * When isConfirmButtonVisible is false, the single listener is attached to the cancel button
     * instead, because the confirm button will be hidden.
     */
    public DialogCommon(Context context, String title, String content, int positiveTextId, DialogInterface.OnClickListener listener, boolean isConfirmButtonVisible) {
        super(context);
        DialogManager.getInstance().add(this);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.positiveTextId = positiveTextId;
        setListenerByConfirmVisvble(isConfirmButtonVisible, listener);
        this.isConfirmButtonVisible = isConfirmButtonVisible;
    }

    public DialogCommon(Context context, String content, int positiveTextId, DialogInterface.OnClickListener listener, boolean isConfirmButtonVisible) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.positiveTextId = positiveTextId;
        setListenerByConfirmVisvble(isConfirmButtonVisible, listener);
        this.isConfirmButtonVisible = isConfirmButtonVisible;
    }

    /**
     * Resolves the title and content string resources right away. The listener goes to the confirm
     * button whatever isConfirmButtonVisible is, and no cancel listener is set.
     */
    public DialogCommon(Context context, int title, int content, int positiveTextId, DialogInterface.OnClickListener listener, boolean isConfirmButtonVisible) {
        super(context);
        DialogManager.getInstance().add(this);
        this.mContext = context;
        this.title = mContext.getResources().getString(title);
        this.content = mContext.getResources().getString(content);
        this.positiveTextId = positiveTextId;
        this.mOnPositiveListener = listener;
        this.isConfirmButtonVisible = isConfirmButtonVisible;
    }

    private String inputTitle;

    public void setInputTitle(String inputTitle) {
        this.inputTitle = inputTitle;
    }

    /**
     * When true, onCreate shows the input row instead of the message, and confirm clicks leave the
     * dialog open.
     */
    private boolean isShowInput;

    public void showOrHideInputLayout(boolean isShow) {
        this.isShowInput = isShow;
    }

    private TextView mInputTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int width;
        // Messages shorter than 100 characters get a 280dp window and longer ones 320dp, converted
        // to pixels for the screen density. content must be non-null at this point.
        if (content.length() < 100) {
            width = DensityUtil.dip2px(mContext, 280);
        } else {
            width = DensityUtil.dip2px(mContext, 320);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null));

        TextView title_tv = (TextView) findViewById(R.id.tv_dialog_title);
        mTv_Title = (DrawableCenterTextView) findViewById(R.id.dct_confirm);
        // A missing title, or a title equal to the message, falls back to the default title so the
        // same text is not shown twice.
        if (TextUtils.isEmpty(title) || title.equals(content)) {
            title_tv.setText(mContext.getResources().getString(
                    R.string.dialog_title_default));
        } else {
            title_tv.setText(title);
        }
        mContentTv = (TextView) findViewById(R.id.content_dialog);
        mContentTv.setText(content);


        cancelLayout = (RelativeLayout) findViewById(R.id.layout_cancel);


        mInputRl = (RelativeLayout) findViewById(R.id.rl_input);
        mInputEt = (EditText) findViewById(R.id.et_input);
        mInputTv = (TextView) findViewById(R.id.tv_input);
        mInputTv.setText(inputTitle);

        mInputRl.setVisibility(isShowInput ? View.VISIBLE : View.GONE);
        mContentTv.setVisibility(isShowInput ? View.GONE : View.VISIBLE);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard show for the EditText in this
        // dialog window.
        if (isShowInput) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNegativeListener != null) {
                    // The listener is called before dismiss, so it runs while the dialog is still
                    // showing.
                    mOnNegativeListener.onClick(DialogCommon.this, 1);
                }
                dismiss();
            }
        });

        confirmLayout = (RelativeLayout) findViewById(R.id.layout_confirm);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPositiveListener != null) {
                    mOnPositiveListener.onClick(DialogCommon.this,
                            0);
                }
                if (!isShowInput) {
                    dismiss();
                }
            }
        });
        // Both -1 and 0 mean no label was supplied, so the layout's default text stays.
        if (positiveTextId != -1 && positiveTextId != 0) {
            mTv_Title.setText(positiveTextId);
        }
        // With confirm hidden, the cancel button is stretched to the full row width so the
        // remaining button fills the bar.
        if (!isConfirmButtonVisible) {
            confirmLayout.setVisibility(View.GONE);
            setCancelLayoutMarchParent();
        }
        if (!isCancelButtonVisible) {
            cancelLayout.setVisibility(View.GONE);
        }
        // From here on, back presses and touches outside do not close the dialog; only the buttons
        // or an explicit dismiss do.
        setCancelable(false);
    }

    private void setCancelLayoutMarchParent() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancelLayout.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        cancelLayout.setLayoutParams(layoutParams);
    }

    /**
     * Updates both the stored text and the shown message. mContentTv is only set in onCreate, so
     * this needs onCreate to have run.
     */
    public void setContent(String content) {
        this.content = content;
        mContentTv.setText(content);
    }

    public void setTextViewIcon(Drawable drawable) {
        // Bounds are set to the drawable's minimum size first, because setCompoundDrawables draws
        // nothing for a drawable without bounds. The icon goes to the left of the confirm button
        // label.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTv_Title.setCompoundDrawables(drawable, null, null, null);
    }

    private RelativeLayout cancelLayout;
    //input table is EditText
    private RelativeLayout mInputRl;
    private EditText mInputEt;

    public String getInputText() {
        return mInputEt.getText().toString();
    }

    private RelativeLayout confirmLayout;

    /**
     * Also runs for the button clicks, which call this method, so every button close removes the
     * dialog from DialogManager.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        DialogManager.getInstance().remove(this);
    }

    /**
     * Puts one listener on whichever button will be visible: confirm if it is shown, otherwise
     * cancel.
     */
    private void setListenerByConfirmVisvble(boolean isConfirmButtonVisible, DialogInterface.OnClickListener listener) {
        if (isConfirmButtonVisible) {
            mOnPositiveListener = listener;
        } else {
            mOnNegativeListener = listener;
        }
    }
}
