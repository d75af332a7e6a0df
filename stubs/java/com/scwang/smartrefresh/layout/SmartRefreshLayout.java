/*
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: a vertical layout around one content view (e.g. a
 * RecyclerView) with a header above and a footer below. Pulling down at the top of the content past a threshold and
 * releasing refreshes (OnRefreshListener); pulling up at the bottom, or a RecyclerView scrolled to its end, loads
 * more (OnLoadMoreListener) unless load-more is off or finishLoadMoreWithNoMoreData() said there is no more (until
 * the next refresh). A layout without a header or footer child gets them from the default creators, else
 * ClassicsHeader/ClassicsFooter. Header and footer show only while they are in use.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A LinearLayout that shows or hides its header and footer, where the library's own ViewGroup
 * shifts the content by the pull distance and takes part in nested scrolling.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mDownY;
    /** +1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60dp pull threshold, where the library derives it from the header height, so a
        // taller custom header changes it there but not here.
        mTriggerDistance = 60 * getResources().getDisplayMetrics().density;
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header, footer and content are found only after inflation, so a layout built in code
        // gets no header or footer, unlike the library, which creates them when attached to a
        // window.
        setUpParts();
    }

    /** Finds header, footer and content among the children, creates what is missing and orders them. */
    private void setUpParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null && child != viewOf(mHeader) && child != viewOf(mFooter)) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            // Without a creator this stub falls back to ClassicsHeader, where the library uses
            // BezierRadarHeader.
            setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext()));
        }
        if (mFooter == null) {
            // Without a creator this stub falls back to ClassicsFooter, where the library uses
            // BallPulseFooter.
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
        }
        place(viewOf(mHeader), 0);
        if (mContent != null) {
            if (mContent.getLayoutParams() == null
                    || mContent.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // fills what header and footer leave
                mContent.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            if (mContent instanceof RecyclerView) {
                ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        place(viewOf(mFooter), getChildCount());
        showParts();
    }

    private void place(View view, int index) {
        if (view.getParent() == this) {
            removeView(view);
        }
        addView(view, Math.min(index, getChildCount()),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static View viewOf(Object part) {
        if (part instanceof RefreshHeader) {
            return ((RefreshHeader) part).getView();
        }
        return part instanceof RefreshFooter ? ((RefreshFooter) part).getView() : null;
    }

    private void showParts() {
        boolean headerShown = mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                || mState == RefreshState.Refreshing;
        boolean footerShown = mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad
                || mState == RefreshState.Loading || mState == RefreshState.NoMoreData;
        if (mHeader != null) {
            mHeader.getView().setVisibility(headerShown ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            mFooter.getView().setVisibility(footerShown ? VISIBLE : GONE);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (old != state) {
            if (mHeader != null) {
                mHeader.onStateChanged(this, old, state);
            }
            if (mFooter != null) {
                mFooter.onStateChanged(this, old, state);
            }
        }
        showParts();
    }

    private boolean idle() {
        return mState == RefreshState.None || mState == RefreshState.NoMoreData;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mState == RefreshState.None;
    }

    private void startRefresh() {
        mNoMoreData = false;
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private RefreshState restingState() {
        return mNoMoreData ? RefreshState.NoMoreData : RefreshState.None;
    }

    // ---- touch: pull down to refresh, pull up to load more ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mContent != null && idle()) {
                    if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
                        mPull = 1;
                    } else if (dy < -mTouchSlop && canLoadMore() && !mContent.canScrollVertically(1)) {
                        mPull = -1;
                    }
                }
                break;
            default:
                break;
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = (ev.getY() - mDownY) * mPull;
                if (mPull > 0) {
                    setState(distance >= mTriggerDistance ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (mPull < 0) {
                    setState(distance >= mTriggerDistance ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPull = 0;
                if (mState == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else if (mState != RefreshState.Refreshing && mState != RefreshState.Loading) {
                    setState(restingState());
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null && mHeader.getView().getParent() == this) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        place(header.getView(), 0);
        showParts();
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(restingState());
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(restingState());
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        if (mState != RefreshState.Refreshing) {
            setState(RefreshState.NoMoreData);
        }
        return this;
    }

    /** Starts a refresh as if the user had pulled (the callback runs from the message queue); false if busy. */
    @Override
    public boolean autoRefresh() {
        if (!idle()) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        post(() -> {
            if (mState == RefreshState.PullDownToRefresh) {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }
}
