/*
 * LinearLayout that clips its children to a rounded rectangle, using an outline provider over the
 * view's current bounds.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * LinearLayout whose content is clipped to rounded corners of 8 dp.
 */
public class CornerLayout extends LinearLayout {

    public CornerLayout(Context context) {
        this(context, null);
    }

    public CornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius converted from dp to px once; for example, density 2.0 gives 16 px.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The size is read at each outline query, so the rounding follows resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline shapes only shadows, not the children's drawing.
        setClipToOutline(true);
    }
}
