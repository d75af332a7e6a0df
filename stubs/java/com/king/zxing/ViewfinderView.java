/*
 * Stand-in for ZXingLite 1.x's ViewfinderView: darkens the camera preview around a centred square scan frame.
 */
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint mMask = new Paint();
    private final Paint mFrame = new Paint();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMask.setColor(0x60000000);
        mFrame.setColor(Color.WHITE);
        mFrame.setStyle(Paint.Style.STROKE);
        mFrame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Draws only a mask and a plain square at three-fifths of the shorter side, and reads no
     * attributes, unlike ZXingLite, whose view also draws corner marks and a moving scan line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 3 / 5;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        canvas.drawRect(0, 0, w, top, mMask);
        canvas.drawRect(0, top, left, top + side, mMask);
        canvas.drawRect(left + side, top, w, top + side, mMask);
        canvas.drawRect(0, top + side, w, h, mMask);
        canvas.drawRect(left, top, left + side, top + side, mFrame);
    }
}
