/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: a spinner and a line of text that follows the refresh state,
 * from the static REFRESH_HEADER_* strings (an app may replace them, e.g. with its own translations).
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_UPDATE = "Last update M-d HH:mm";

    private final ProgressBar mProgress;
    private final TextView mTitle;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        mTitle = new TextView(context);
        mTitle.setPadding(pad, 0, 0, 0);
        mTitle.setText(REFRESH_HEADER_PULLING);
        addView(mTitle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        mProgress.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        if (newState == RefreshState.PullDownToRefresh) {
            mTitle.setText(REFRESH_HEADER_PULLING);
        } else if (newState == RefreshState.ReleaseToRefresh) {
            mTitle.setText(REFRESH_HEADER_RELEASE);
        } else if (newState == RefreshState.Refreshing) {
            mTitle.setText(REFRESH_HEADER_REFRESHING);
        } else if (oldState == RefreshState.Refreshing) {
            mTitle.setText(REFRESH_HEADER_FINISH);
        }
    }
}
