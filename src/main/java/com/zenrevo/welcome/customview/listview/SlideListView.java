package com.zenrevo.welcome.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 侧滑列表: a horizontal drag on a row moves its front view and shows a back view. Dragging to the
 * right shows the left back view, dragging to the left the right one, as far as the adapter's
 * getSlideModeInPosition allows. A row released past half its back view's width stays open;
 * otherwise it closes. While a row is open, a touch anywhere but its back view closes it and is
 * used up.
 */
public class SlideListView extends ListView {

    /**
     * NONE: the row does not slide. LEFT: the left back view can be shown. RIGHT: the right back
     * view can be shown. BOTH: either.
     */
    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    /**
     * SCROLL: the back view sits beside the front and moves in with it. REVEAL: the back view
     * lies under the front and is uncovered as the front moves away.
     */
    public enum SlideAction {
        SCROLL, REVEAL
    }

    private SlideMode mSlideMode = SlideMode.BOTH;
    private SlideAction mSlideLeftAction = SlideAction.SCROLL;
    private SlideAction mSlideRightAction = SlideAction.SCROLL;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** Row being dragged, and the offset it had when the drag began. */
    private SlideItemWrapLayout mSlidingItem;
    private int mSlidingPosition = INVALID_POSITION;
    private float mStartOffset;
    /** The open row, or null. */
    private SlideItemWrapLayout mOpenedItem;
    /** True from a down that closed the open row until its up: the gesture is used up. */
    private boolean mConsumeGesture;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A recycled row must come back closed.
        setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view instanceof SlideItemWrapLayout) {
                    if (view == mOpenedItem) {
                        mOpenedItem = null;
                    }
                    setItemOffset((SlideItemWrapLayout) view, 0);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof SlideBaseAdapter) {
            ((SlideBaseAdapter) adapter).setSlideMode(mSlideMode);
            ((SlideBaseAdapter) adapter).setSlideActions(mSlideLeftAction, mSlideRightAction);
        }
        closeOpenedItem();
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSlidingItem = null;
                mConsumeGesture = false;
                if (mOpenedItem != null && !isOnBackView(mOpenedItem, ev)) {
                    closeOpenedItem();
                    mConsumeGesture = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSlideIfHorizontal(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mConsumeGesture) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mConsumeGesture = false;
            }
            return true;
        }
        if (mSlidingItem == null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startSlideIfHorizontal(ev);
        }
        if (mSlidingItem == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setItemOffset(mSlidingItem, clampOffset(mSlidingItem, mSlidingPosition,
                        mStartOffset + ev.getX() - mDownX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle(mSlidingItem);
                mSlidingItem = null;
                mSlidingPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts a drag once the finger has moved past the touch slop, more sideways than up or
     * down, on a row whose mode lets it slide.
     */
    private boolean startSlideIfHorizontal(MotionEvent ev) {
        if (mSlidingItem != null) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        int position = pointToPosition((int) mDownX, (int) mDownY);
        if (position == INVALID_POSITION || !(getAdapter() instanceof SlideBaseAdapter)) {
            return false;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (!(child instanceof SlideItemWrapLayout)
                || ((SlideBaseAdapter) getAdapter()).getSlideModeInPosition(position) == SlideMode.NONE) {
            return false;
        }
        mSlidingItem = (SlideItemWrapLayout) child;
        mSlidingPosition = position;
        mStartOffset = mSlidingItem.getFrontView().getTranslationX();
        // Start from the current finger position so the row does not jump by the slop.
        mDownX = ev.getX() - (dx > 0 ? mTouchSlop : -mTouchSlop);
        if (mOpenedItem != null && mOpenedItem != mSlidingItem) {
            closeOpenedItem();
        }
        // The list's own tap and long-press tracking of this gesture is cancelled.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * Keeps the offset within the back view that the row's mode allows: positive up to the left
     * back view's width, negative down to minus the right back view's width.
     */
    private float clampOffset(SlideItemWrapLayout item, int position, float offset) {
        SlideMode mode = ((SlideBaseAdapter) getAdapter()).getSlideModeInPosition(position);
        float max = 0;
        float min = 0;
        if ((mode == SlideMode.LEFT || mode == SlideMode.BOTH) && item.getLeftBackView() != null) {
            max = item.getLeftBackView().getWidth();
        }
        if ((mode == SlideMode.RIGHT || mode == SlideMode.BOTH) && item.getRightBackView() != null) {
            min = -item.getRightBackView().getWidth();
        }
        return Math.max(min, Math.min(max, offset));
    }

    /**
     * Opens the row to the side it was dragged to when more than half of that back view shows,
     * else closes it.
     */
    private void settle(SlideItemWrapLayout item) {
        float offset = item.getFrontView().getTranslationX();
        View left = item.getLeftBackView();
        View right = item.getRightBackView();
        if (offset > 0 && left != null && offset > left.getWidth() / 2f) {
            setItemOffset(item, left.getWidth());
            mOpenedItem = item;
        } else if (offset < 0 && right != null && -offset > right.getWidth() / 2f) {
            setItemOffset(item, -right.getWidth());
            mOpenedItem = item;
        } else {
            setItemOffset(item, 0);
            if (mOpenedItem == item) {
                mOpenedItem = null;
            }
        }
    }

    private void setItemOffset(SlideItemWrapLayout item, float offset) {
        item.getFrontView().setTranslationX(offset);
        if (item.getLeftBackView() != null && mSlideLeftAction == SlideAction.SCROLL) {
            item.getLeftBackView().setTranslationX(offset);
        }
        if (item.getRightBackView() != null && mSlideRightAction == SlideAction.SCROLL) {
            item.getRightBackView().setTranslationX(offset);
        }
        item.setLeftBackViewShow(offset > 0);
        item.setRightBackViewShow(offset < 0);
    }

    private boolean isOnBackView(SlideItemWrapLayout item, MotionEvent ev) {
        float offset = item.getFrontView().getTranslationX();
        View back = offset > 0 ? item.getLeftBackView() : item.getRightBackView();
        if (back == null || ev.getY() < item.getTop() || ev.getY() >= item.getBottom()) {
            return false;
        }
        float x = ev.getX() - item.getLeft();
        float backLeft = back.getLeft() + back.getTranslationX();
        return x >= backLeft && x < backLeft + back.getWidth();
    }

    private void closeOpenedItem() {
        if (mOpenedItem != null) {
            setItemOffset(mOpenedItem, 0);
            mOpenedItem = null;
        }
    }
}
