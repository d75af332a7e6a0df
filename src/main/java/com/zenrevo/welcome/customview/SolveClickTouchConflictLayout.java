package com.zenrevo.welcome.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the door-station video, kept by the call screen and its fragment.
 */
public class SolveClickTouchConflictLayout extends FrameLayout {

    public SolveClickTouchConflictLayout(Context context) {
        super(context);
    }

    public SolveClickTouchConflictLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
