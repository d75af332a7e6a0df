/*
 * Shows one configuration step as a row of text plus a status mark. While the step is running the
 * mark is a progress bar, once it succeeds or fails it is a yes or no icon, and in the none state
 * it is nothing. Each constructor inflates a layout into the row itself and finds its three child
 * views through the protected ID getters, so a subclass can supply a different layout by
 * overriding them. Every setter stores its value and then redraws the text and the mark together
 * from the stored status and text.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.model.CONFIGSTATUS;

/**
 * 将一项config进度，合并到一个Layout里面.
 */
public class ConfigStatusItemLayout extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;
    private ProgressBar mProgressBar;

    /**
     * These are only defaults: nothing is drawn from them until a setter runs, so the row starts
     * out as the inflated XML defines it.
     */
    private CONFIGSTATUS mStatus = CONFIGSTATUS.CONFIGSTATUS_NONE;
    private String mText = "";

    public ConfigStatusItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _initViews(context);
    }

    public ConfigStatusItemLayout(Context context) {
        super(context);
        _initViews(context);
    }

    public ConfigStatusItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _initViews(context);
    }

    public ConfigStatusItemLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _initViews(context);
    }

    /**
     * These getters are called from the constructor, before any subclass constructor body runs, so
     * overrides must return constants and must not read subclass fields.
     */
    protected int getInflateViewID() { return R.layout.view_config_status_item; }

    protected int getImageViewID() { return R.id.imageView_item; }

    protected int getTextViewID() { return R.id.textview_item; }

    protected int getProgressBarID() { return R.id.status_progress; }

    private void _initViews(Context context) {
        // The layout has to be attached to this view, because the findViewById lookups below
        // search only this view's descendants.
        LayoutInflater.from(context).inflate(getInflateViewID(),
                this, //LinearLayout is the parent
                true);
        mImageView = findViewById(getImageViewID());
        mTextView = findViewById(getTextViewID());
        mProgressBar = findViewById(getProgressBarID());

    }

    /**
     * The progress bar is null-checked because a layout may leave it out; the image and text views
     * are assumed to be present.
     */
    private void _updateStatus() {
        mTextView.setText(mText);
        switch (mStatus) {
            case CONFIGSTATUS_NONE:
                if (mProgressBar != null)
                    mProgressBar.setVisibility(GONE);
                mImageView.setImageResource(R.drawable.icon_empty);
                mImageView.setVisibility(GONE);
                break;

            case CONFIGSTATUS_DOING:
                if (mProgressBar != null)
                    mProgressBar.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.icon_empty);
                mImageView.setVisibility(GONE);
                break;

            case CONFIGSTATUS_SUCC:
                if (mProgressBar != null)
                    mProgressBar.setVisibility(GONE);
                mImageView.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.icon_yes);

                break;

            case CONFIGSTATUS_FAILED:
                if (mProgressBar != null)
                    mProgressBar.setVisibility(GONE);
                mImageView.setVisibility(VISIBLE);
                mImageView.setImageResource(R.drawable.icon_no);
                break;
            default:
                break;
        }
    }

    public void setStatus(final CONFIGSTATUS status, final String text) {
        mStatus = status;
        mText = text;
        _updateStatus();
    }

    public void setText(final String text) {
        mText = text;
        _updateStatus();
    }

    public void setStatus(final CONFIGSTATUS status) {
        mStatus = status;
        _updateStatus();
    }
}
