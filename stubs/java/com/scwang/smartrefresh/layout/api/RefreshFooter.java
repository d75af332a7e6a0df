/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter: the view shown below the content while pulling up and
 * loading more; the layout tells it each state change.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
