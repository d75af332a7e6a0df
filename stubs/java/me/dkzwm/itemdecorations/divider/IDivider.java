/*
 * Stand-in for dkzwm ItemDecorations' IDivider: one divider between grid cells.
 */
package me.dkzwm.itemdecorations.divider;

import android.graphics.Canvas;

public interface IDivider {
    /** Thickness of the gap, in px. */
    int getSize();

    /** Paints the divider into the given gap. */
    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
