/*
 * Stand-in for seachal's BubblePopupWindow: a PopupWindow that shows a given view in a bubble above (Gravity.TOP) or
 * below the anchor, centred on it, the given number of px away; a tap outside closes it.
 */
package com.seachal.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    private final FrameLayout mBubble;

    public BubblePopupWindow(Context context) {
        super(context);
        mBubble = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        float density = context.getResources().getDisplayMetrics().density;
        background.setColor(Color.WHITE);
        background.setStroke((int) density, Color.GRAY);
        background.setCornerRadius(8 * density);
        mBubble.setBackground(background);
        int pad = (int) (8 * density);
        mBubble.setPadding(pad, pad, pad, pad);
        setContentView(mBubble);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new GradientDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setBubbleView(View view) {
        mBubble.removeAllViews();
        mBubble.addView(view);
    }

    public void show(Activity activity, View anchor, int gravity, int offset) {
        if (activity.isFinishing()) {
            return;
        }
        mBubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - mBubble.getMeasuredWidth()) / 2;
        int y = gravity == Gravity.TOP ? -(anchor.getHeight() + mBubble.getMeasuredHeight() + offset) : offset;
        showAsDropDown(anchor, x, y);
    }
}
