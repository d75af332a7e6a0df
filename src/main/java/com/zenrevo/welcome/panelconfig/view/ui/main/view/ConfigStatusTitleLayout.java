/*
 * Title-row variant of the status item: it inflates a title layout with its own image, text and
 * progress-bar IDs and keeps all of the parent's status handling. The parent looks these IDs up
 * through the overridden getters during construction.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrevo.welcome.R;

public class ConfigStatusTitleLayout extends ConfigStatusItemLayout {
    public ConfigStatusTitleLayout(Context context) {
        super(context);
    }

    public ConfigStatusTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigStatusTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConfigStatusTitleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The parent tolerates a missing progress bar here, but the image and text IDs must resolve in
     * this layout.
     */
    protected int getInflateViewID() { return R.layout.view_config_status_title; }

    protected int getImageViewID() { return R.id.imageView_title; }

    protected int getTextViewID() { return R.id.textview_title; }

    protected int getProgressBarID() { return R.id.status_progress_title; }
}
