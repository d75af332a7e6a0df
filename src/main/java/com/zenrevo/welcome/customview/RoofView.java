/*
 * Draws a small roof: two thick colored strokes crossing near the top center, with a white filled
 * triangle under them. The constructor reads the colors from resources and derives the stroke
 * width and padding in pixels. onMeasure records the size and center, and onDraw places every
 * shape from those fields.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.util.DensityUtil;

public class RoofView extends View {

    private Paint mRoofPaint;
    private int mRoofColor;
    /**
     * Stroke width in pixels, from 5 dp.
     */
    private int mRoofWidth;

    private Paint mSolidPaint;
    private int mSolidColor;

    private int mHeight;
    private int mWidth;

    /**
     * A fifth of the stroke width, so a 10 px stroke gives 2 px.
     */
    private int mAutoPadding;
    private float mTopCenterX;

    public RoofView(Context context) {
        this(context,null);
    }

    public RoofView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoofView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoofColor = ContextCompat.getColor(context, R.color.login_button_pressed);
        mRoofWidth = DensityUtil.dip2px(context,5);
        mSolidColor = ContextCompat.getColor(context, R.color.white);
        mAutoPadding = mRoofWidth/5;
        initPaint();
    }

    private void initPaint(){
        mRoofPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRoofPaint.setColor(mRoofColor);
        mRoofPaint.setStrokeWidth(mRoofWidth);
        mRoofPaint.setStyle(Paint.Style.STROKE);

        mSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSolidPaint.setColor(mSolidColor);
        mSolidPaint.setStrokeWidth(mRoofWidth);
        mSolidPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = measureWidth(widthMeasureSpec);
        mHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(mWidth,mHeight);
        // Integer division, so a width of 31 gives 15.
        mTopCenterX = mWidth/2;
    }

    private int measureWidth(int measureSpec) {
        // Any mode other than EXACTLY, such as AT_MOST or UNSPECIFIED, gives 30 px.
        int result = 30;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if(mode == MeasureSpec.EXACTLY){
            result = size;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        // Height follows the same rule on the height spec, so a view with no exact size measures
        // 30 by 30.
        return measureWidth(measureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each stroke starts just past the center and ends near the opposite bottom corner, so the
        // two cross just above the triangle's apex. At 30 by 30 with padding 2, this one runs from
        // (13,4) to (28,26), and the next from (17,4) to (2,26).
        canvas.drawLine(mTopCenterX-mAutoPadding,mAutoPadding*2,mWidth-mAutoPadding,mHeight-mAutoPadding*2,mRoofPaint);
        canvas.drawLine(mTopCenterX+mAutoPadding,mAutoPadding*2,mAutoPadding,mHeight-mAutoPadding*2,mRoofPaint);
        Path path = new Path();
        // The apex sits four paddings down, 8 px in that example, and the base runs along the
        // bottom edge.
        path.moveTo(mTopCenterX,mAutoPadding*4);
        path.lineTo(mWidth-mAutoPadding,mHeight);
        path.lineTo(mAutoPadding,mHeight);
        path.close();
        // Drawn after the strokes, so the white fill covers them where the shapes overlap.
        canvas.drawPath(path,mSolidPaint);
    }
}
