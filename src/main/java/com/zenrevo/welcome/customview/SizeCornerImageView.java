/*
 * ImageView that always measures as a square whose side is the width the parent allows.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SizeCornerImageView extends AppCompatImageView {

    public SizeCornerImageView(Context context) {
        super(context);
    }

    public SizeCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives 0 for an UNSPECIFIED spec and the spec size otherwise, so an
        // unspecified width yields a 0 by 0 view.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSize = getMeasuredWidth();
        // square: height follows the measured width
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The height spec is replaced by the width spec: a width of at most 300 and a height of
        // exactly 500 end as 300 by 300.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
