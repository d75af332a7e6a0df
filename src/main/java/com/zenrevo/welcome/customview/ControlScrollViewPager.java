/*
 * ViewPager subclass whose code only forwards its two constructors, so paging and scrolling work
 * exactly as in a plain ViewPager.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the history tabs (fragment_home_tab_history).
 */
public class ControlScrollViewPager extends ViewPager {

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    /**
     * Constructor used by layout inflation; the XML attributes pass to ViewPager unchanged.
     */
    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
