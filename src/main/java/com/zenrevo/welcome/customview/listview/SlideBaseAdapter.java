package com.zenrevo.welcome.customview.listview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 侧滑列表适配器基类. Each row is built by createConvertView from a front layout and a left and a
 * right back layout. SlideListView hands its slide mode and actions to the adapter in setAdapter;
 * a subclass may narrow the mode per row through getSlideModeInPosition.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {

    protected Context mContext;

    private SlideListView.SlideMode mSlideMode = SlideListView.SlideMode.BOTH;
    private SlideListView.SlideAction mSlideLeftAction = SlideListView.SlideAction.SCROLL;
    private SlideListView.SlideAction mSlideRightAction = SlideListView.SlideAction.SCROLL;

    public SlideBaseAdapter(Context context) {
        mContext = context;
    }

    void setSlideMode(SlideListView.SlideMode slideMode) {
        mSlideMode = slideMode;
    }

    void setSlideActions(SlideListView.SlideAction leftAction, SlideListView.SlideAction rightAction) {
        mSlideLeftAction = leftAction;
        mSlideRightAction = rightAction;
    }

    /**
     * The sides a row may open to: LEFT shows the left back view, RIGHT the right one. The
     * default is the list's mode.
     */
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return mSlideMode;
    }

    /**
     * Both back layouts are inflated whatever the mode, so a row's buttons can be looked up and
     * changed even on a side that cannot open.
     */
    protected View createConvertView(int position) {
        return new SlideItemWrapLayout(mContext, mSlideLeftAction, mSlideRightAction,
                getFrontViewId(position), getLeftBackViewId(position), getRightBackViewId(position));
    }

    public abstract int getFrontViewId(int position);

    /**
     * @return the left back layout, or 0 for none
     */
    public abstract int getLeftBackViewId(int position);

    /**
     * @return the right back layout, or 0 for none
     */
    public abstract int getRightBackViewId(int position);
}
