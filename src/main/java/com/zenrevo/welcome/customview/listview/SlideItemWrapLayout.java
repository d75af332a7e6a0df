/*
 * Builds one swipeable list row as a RelativeLayout that holds a front view and optional left and
 * right back views, each inflated from a layout id. The front view is wrapped in a
 * FrontViewWrapLayout with a fixed id that the back views' position rules point at. Back views
 * start invisible and are shown or hidden through setLeftBackViewShow and setRightBackViewShow.
 * Each side's SlideAction decides placement: SCROLL puts the back view just outside the front
 * view's edge, REVEAL pins it to the row's edge beneath the front. onMeasure and onLayout correct
 * the back views' size and position after RelativeLayout's own pass.
 */
package com.zenrevo.welcome.customview.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenrevo.welcome.R;

/**
 * 条目包装布局对象
 */
public class SlideItemWrapLayout extends RelativeLayout {

    private SlideListView.SlideAction mSlideLeftAction;
    private SlideListView.SlideAction mSlideRightAction;

    private View mLeftBackView;
    private View mRightBackView;
    private FrontViewWrapLayout mFrontView;

    public SlideItemWrapLayout(Context context, SlideListView.SlideAction slideLeftAction, SlideListView.SlideAction
            slideRightAction, int frontViewId, int leftBackViewId, int rightBackViewId) {

        // The actions are stored before init because the add methods read them to choose layout
        // rules.
        super(context);

        this.mSlideLeftAction = slideLeftAction;
        this.mSlideRightAction = slideRightAction;

        init(frontViewId, leftBackViewId, rightBackViewId);
    }

    private void init(int frontViewId, int leftBackViewId, int rightBackViewId) {

        // 阻止子控件获取焦点
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        View leftBackView = null;
        View frontView = null;
        View rightBackView = null;

        // 加载前景布局
        if(frontViewId != 0) {
            // Inflating against this with attachToRoot false gives the view RelativeLayout params
            // from its XML without adding it, so the add methods can adjust them first.
            frontView = LayoutInflater.from(getContext()).inflate(frontViewId, this, false);
        }
        // The front view is required: an id of 0 ends here in a NullPointerException, while a back
        // id of 0 just means that side has no back view.
        if(frontView == null) {
            throw new NullPointerException("frontView can not be null");
        }

        // 加载左后景布局
        if(leftBackViewId != 0) {
            leftBackView = LayoutInflater.from(getContext()).inflate(leftBackViewId, this, false);
        }

        // 加载右后景布局
        if(rightBackViewId != 0) {
            rightBackView = LayoutInflater.from(getContext()).inflate(rightBackViewId, this, false);
        }

        // Back views are added before the front so the front, as the last child, is drawn on top
        // of them.
        addLeftBackView(leftBackView);
        addRightBackView(rightBackView);
        addFrontView(frontView);
    }

    private void addFrontView(View frontView) {

        RelativeLayout.LayoutParams frontViewParams = (LayoutParams) frontView.getLayoutParams();
        if(frontViewParams == null) {
            // Without params from XML the front fills the row and is centered; the same params
            // object is used both inside the wrapper and for the wrapper itself.
            frontViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frontViewParams.addRule(CENTER_IN_PARENT, TRUE);
        }

        FrontViewWrapLayout frontViewWrap = new FrontViewWrapLayout(getContext());
        frontViewWrap.addView(frontView, frontViewParams);
        // The id is set on the wrapper, not the inflated view, because the back views' LEFT_OF and
        // RIGHT_OF rules look for it among this layout's direct children.
        frontViewWrap.setId(R.id.slide_id_front_view);

        addView(frontViewWrap, frontViewParams);

        mFrontView = frontViewWrap;
    }

    private void addLeftBackView(View leftBackView) {
        if(leftBackView == null) {
            return;
        }

        RelativeLayout.LayoutParams leftBackViewParams = (LayoutParams) leftBackView.getLayoutParams();
        if(leftBackViewParams == null) {
            leftBackViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // SCROLL places the view just left of the front view, outside the row while the front
        // covers it; REVEAL aligns it to the row's left edge behind the front. Any other action
        // adds no rule.
        switch (mSlideLeftAction) {
            case SCROLL: {
                leftBackViewParams.addRule(LEFT_OF, R.id.slide_id_front_view);
                break;
            }
            case REVEAL: {
                leftBackViewParams.addRule(ALIGN_PARENT_LEFT, TRUE);
                break;
            }
            default: break;
        }

        leftBackView.setLayoutParams(leftBackViewParams);
        leftBackView.setId(R.id.slide_id_left_back_view);
        addView(leftBackView);

        mLeftBackView = leftBackView;

        // Back views stay hidden until a slide shows them.
        setLeftBackViewShow(false);
    }

    private void addRightBackView(View rightBackView) {
        if(rightBackView == null) {
            return;
        }

        RelativeLayout.LayoutParams rightBackViewParams = (LayoutParams) rightBackView.getLayoutParams();
        if(rightBackViewParams == null) {
            rightBackViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        switch (mSlideRightAction) {
            case SCROLL: {
                rightBackViewParams.addRule(RIGHT_OF, R.id.slide_id_front_view);
                break;
            }
            case REVEAL: {
                rightBackViewParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
                break;
            }
            default: break;
        }

        rightBackView.setLayoutParams(rightBackViewParams);
        rightBackView.setId(R.id.slide_id_right_back_view);
        addView(rightBackView);

        mRightBackView = rightBackView;

        setRightBackViewShow(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // super sizes back views by their rules, which for SCROLL leave no space beside a
        // full-width front view. So each back view is measured again against the row's own exact
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

        if(mLeftBackView != null) {
            final RelativeLayout.LayoutParams lp = (LayoutParams) mLeftBackView.getLayoutParams();
            // For example, in a 1080 by 200 row with no padding or margins, a WRAP_CONTENT width
            // gives AT_MOST 1080 and a MATCH_PARENT height gives EXACTLY 200.
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            mLeftBackView.measure(childWidthSpec, childHeightSpec);
        }

        if(mRightBackView != null) {
            final RelativeLayout.LayoutParams lp = (LayoutParams) mRightBackView.getLayoutParams();
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            mRightBackView.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // super positions every child by its rules; the back views are then moved so they sit
        // vertically centered in the row.
        super.onLayout(changed, l, t, r, b);

        if(mLeftBackView != null) {
            int left = 0;
            // A 200-pixel row with a 160-pixel back view gives top = (200 - 160) / 2 = 20.
            int top = (b - t - mLeftBackView.getMeasuredHeight()) / 2;
            int right = 0;
            int bottom = 0;
            if(mSlideLeftAction == SlideListView.SlideAction.SCROLL) {
                // The left edge sits one back-view width before the front's left, e.g. front at 0
                // and width 300 give left -300; the right edge keeps what super assigned.
                left = mFrontView.getLeft() - mLeftBackView.getMeasuredWidth();
                right = mLeftBackView.getRight();
                bottom = mLeftBackView.getMeasuredHeight() + top;
            }
            else {
                // REVEAL keeps super's horizontal edges, already pinned to the row edge, and only
                // recenters vertically.
                left = mLeftBackView.getLeft();
                right = mLeftBackView.getRight();
                bottom = mLeftBackView.getMeasuredHeight() + top;
            }

            mLeftBackView.layout(left, top,  right, bottom);
        }

        if(mRightBackView != null) {
            int left = 0;
            int top = (b - t - mRightBackView.getMeasuredHeight()) / 2;
            int right = 0;
            int bottom = 0;
            if(mSlideRightAction == SlideListView.SlideAction.SCROLL) {
                // The view starts at the front's right edge, e.g. front right 1080 and width 300
                // give 1080 to 1380, outside the row's bounds.
                left = mFrontView.getRight();
                right = mFrontView.getRight() + mRightBackView.getMeasuredWidth();
                bottom = mRightBackView.getMeasuredHeight() + top;
            }
            else {
                left = mRightBackView.getLeft();
                right = mRightBackView.getRight();
                bottom = mRightBackView.getMeasuredHeight() + top;
            }

            mRightBackView.layout(left, top,  right, bottom);
        }
    }

    public void setLeftBackViewShow(boolean isShow) {
        setViewShow(mLeftBackView, isShow);
    }

    public void setRightBackViewShow(boolean isShow) {
        setViewShow(mRightBackView, isShow);
    }

    /**
     * A null view means that side has no back view, so the call does nothing.
     */
    private void setViewShow(View view, boolean isShow) {
        if(view == null) {
            return;
        }

        if(isShow) {
            if(view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
        else {
            // INVISIBLE rather than GONE keeps the view in measure and layout, so its size and
            // position stay known while hidden.
            if(view.getVisibility() != View.INVISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public FrontViewWrapLayout getFrontView() {
        return mFrontView;
    }

    /**
     * Null when the row was built with a left back id of 0.
     */
    public View getLeftBackView() {
        return mLeftBackView;
    }

    /**
     * Null when the row was built with a right back id of 0.
     */
    public View getRightBackView() {
        return mRightBackView;
    }
}
