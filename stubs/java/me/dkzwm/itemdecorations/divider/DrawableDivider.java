/*
 * Stand-in for dkzwm ItemDecorations' DrawableDivider: a divider as thick as the drawable's intrinsic size (width
 * between columns, height between rows). isSpace true keeps only the gap and paints nothing.
 */
package me.dkzwm.itemdecorations.divider;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableDivider implements IDivider {
    private final Drawable mDrawable;
    private final boolean mIsSpace;

    public DrawableDivider(Drawable drawable, boolean isSpace) {
        mDrawable = drawable;
        mIsSpace = isSpace;
    }

    @Override
    public int getSize() {
        return mDrawable == null ? 0 : Math.max(0, Math.max(mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight()));
    }

    @Override
    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        if (!mIsSpace && mDrawable != null) {
            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(canvas);
        }
    }
}
