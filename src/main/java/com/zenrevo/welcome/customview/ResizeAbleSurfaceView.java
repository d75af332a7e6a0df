/*
 * SurfaceView whose size can be fixed in code; until resize is called, it measures like a normal
 * SurfaceView.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ResizeAbleSurfaceView extends SurfaceView
{
    /**
     * -1 in either field means no fixed size.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    public ResizeAbleSurfaceView(Context context) {
        super(context);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once both fields are set, the parent's measure specs are ignored.
        if (-1 != mWidth && -1 != mHeight) {
            setMeasuredDimension(mWidth, mHeight);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resize(int width, int height) {
        mWidth = width;
        mHeight = height;

        // Sets the surface buffer to the same size, and then requestLayout reruns onMeasure with
        // the new values.
        getHolder().setFixedSize(mWidth, mHeight);
        requestLayout();
        invalidate();
    }
}
