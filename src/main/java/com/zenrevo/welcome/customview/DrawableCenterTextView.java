package com.zenrevo.welcome.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that centres its left compound drawable and its text together as one block, where a
 * plain TextView keeps the drawable at the left edge.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            if (getGravity() != gravity) {
                setGravity(gravity);
            }
            // For example, a 600 px wide view without padding and a 200 px body moves by 200 px.
            float space = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            canvas.translate(Math.max(0, space / 2), 0);
        }
        super.onDraw(canvas);
    }
}
