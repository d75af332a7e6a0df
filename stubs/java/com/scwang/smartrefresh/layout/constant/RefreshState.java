/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshState: where a SmartRefreshLayout is in a refresh or a load-more.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    /** finishLoadMoreWithNoMoreData(): nothing more to load until the next refresh. */
    NoMoreData
}
