package com.zenrevo.welcome.customview.listview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 前景布局包装对象: holds the front view of a slide row. SlideListView moves this wrapper
 * sideways to show the back views beneath or beside it.
 */
public class FrontViewWrapLayout extends FrameLayout {

    public FrontViewWrapLayout(Context context) {
        super(context);
    }
}
