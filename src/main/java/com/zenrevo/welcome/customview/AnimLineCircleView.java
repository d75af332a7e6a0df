/*
 * Draws a straight line that crosses the view at the configured angle and ends at the edge of a
 * small ring, which sits against the opposite edge, with a text label centred in the ring.
 * onMeasure derives all line and ring coordinates from the measured size, the padding and mAngle.
 * The first onDraw then starts one animation, chosen by mStatus. In STATUS_ON an AnimatorSet
 * shifts the ring centre and the line end back along the line and returns them, repeating every
 * three seconds. In any other status the line is hidden and the ring circles a 2 px orbit driven
 * by mRotateDegrees. Animators reach the fields through the setMCircleX-style setters, each of
 * which calls invalidate so onDraw repaints.
 */
package com.zenrevo.welcome.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.util.DensityUtil;

public class AnimLineCircleView extends View {

    private static final String TAG = "AnimLineCircleView";

    //需要去测量整个view的宽高
    private int mWidth;
    private int mHeight;

    private Paint mLinePaint;
    private Paint mCirclePaint;
    private Paint mInnerCirclePaint;
    private Paint mTextPaint;

    private int mLineWidth;
    private int mLineColor;

    private int mCircleRadius;
    private int mRingColor;

    // 视图状态
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;

    /**
     * Either STATUS_ON or STATUS_OFF; onDraw tests only for STATUS_ON, so any other value behaves
     * like STATUS_OFF.
     */
    private int mStatus;

    //运动动画距离
    private int mAnimDistance;

    // 文本颜色
    private int mTextColor;
    // 文本大小
    private int mTextSize;
    // 文本
    private String mText;
    // 文本的中点位置
    private int mTextX;
    private int mTextY;

    //初始坐标
    private int startLineX = 0;
    private int startLineY = 0;
    /**
     * Ring centre, first placed by onMeasure and then moved by the animators through setMCircleX
     * and setMCircleY.
     */
    private int mCircleX;
    private int mCircleY;
    //结束坐标
    private int endLineX = 0;
    /**
     * End of the line, placed on the ring's outline on the side facing the line start, so the line
     * stops at the ring instead of running to its centre.
     */
    private int endLineY = 0;

    private int mCircleRingWidth;

    private ObjectAnimator rotateAnimator;

    private int mAngle;//倾斜角度
    /**
     * For a 200 x 100 view this is atan(0.5), about 26.6 degrees, the slope of the diagonal;
     * angles shallower than it reach a side edge, steeper ones reach the top or bottom edge.
     */
    private double mDivAngle;//根据宽高所得角度
    private int mDistanceX;//x方向的分量
    private int mDistanceY;//y方向的分量
    private int mAnimStartDelay;//动画开始前延迟时间

    /**
     * One flag covers both modes, so the animation that the first draw starts is the only one
     * started; a later setStatus changes what is painted but starts nothing.
     */
    private boolean isAnim;//动画是否已启动

    public AnimLineCircleView(Context context) {
        this(context, null);
    }

    public AnimLineCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimLineCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index into the styleable array; the defaults are 45 degrees, no
        // delay, 14 px text and STATUS_ON.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimLineCircleView);
        mAngle = a.getInt(0, 45);
        mAnimStartDelay = a.getInt(1, 0);
        mTextSize = a.getDimensionPixelSize(10, 14);
        mText = a.getString(8);
        mStatus = a.getInt(7, STATUS_ON);

        // 8 dp of travel for the STATUS_ON bounce, split into x and y parts by
        // calculateDistanceXAndDistanceY.
        mAnimDistance = DensityUtil.dip2px(context, 8);

        mLineWidth = DensityUtil.dip2px(context, 1);
        mLineColor = ContextCompat.getColor(context, R.color.white);

        mCircleRadius = DensityUtil.dip2px(context, 16);
        mCircleRingWidth = DensityUtil.dip2px(context, 2);
        mRingColor = mLineColor;

        mTextColor = mRingColor;

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);

        //小圆点为空心圆环
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mCircleRingWidth);
        mCirclePaint.setColor(mRingColor);

        //内心圆点画笔用于覆盖文字连接线
        mInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCirclePaint.setColor(ContextCompat.getColor(context, R.color.black));
        mInnerCirclePaint.setStrokeWidth(mCircleRingWidth);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        // Centre alignment makes the x passed to drawText the middle of the text, which onDraw
        // sets to the ring centre.
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size chosen by super.onMeasure is replaced straight away by setMeasuredDimension
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = measureWidth(widthMeasureSpec);
        mHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);

        //获取内容区的具体信息
        int mPaddingLeft = getPaddingLeft();
        int mPaddingTop = getPaddingTop();
        int mPaddingRight = getPaddingRight();
        int mPaddingBottom = getPaddingBottom();
        //宽、高、中心点、角度
        int cntWidth = (mWidth - mPaddingLeft - mPaddingRight) / 2;
        int cntHeight = (mHeight - mPaddingTop - mPaddingBottom) / 2;
        mDivAngle = Math.toDegrees(Math.atan((float) mHeight / mWidth));

        // Angles in (0, 90] slope down to the right, starting on the left edge or, when steeper
        // than the diagonal, on the top edge, with the ring against the right or bottom edge.
        // Angles of 0, of (180, 270] or of 360 and above match no branch and leave the coordinates
        // from the previous pass, which are zero at first.
        if (0 < mAngle && mAngle <= 90) {
            if (mAngle < mDivAngle) {
                startLineY = cntHeight - (int) (Math.tan(Math.PI * mAngle / 180) * cntWidth) + mPaddingTop;
                startLineX = mPaddingLeft;

                mCircleX = cntWidth * 2 - mCircleRadius + mPaddingLeft;
                mCircleY = (int) (Math.tan(Math.PI * mAngle / 180) * (mCircleX - cntWidth)) + cntHeight + mPaddingTop;

                // Steps back from the ring centre by the radius along the line direction, which
                // puts the end point on the ring's outline.
                endLineX = (int) (mCircleX - mCircleRadius * Math.cos(Math.PI * mAngle / 180)); //把角度转成弧度进行计算
                endLineY = (int) (mCircleY - mCircleRadius * Math.sin(Math.PI * mAngle / 180));

                //获取x、y方向的动画距离
                calculateDistanceXAndDistanceY(mAngle);
            } else {//mAngle的接近90度，接近垂线
                // Example at 100 x 100, no padding, 45 degrees and a 16 px radius: mDivAngle is
                // 45, so this branch runs. The start is (0, 0), the ring centre is y = 84 and x =
                // tan45 * (84 - 50) + 50 = 84, and the line end is 84 - (int)(16 * 0.707) = 73 on
                // both axes.
                startLineY = mPaddingTop; //初始线的起点
                startLineX = cntWidth - (int) (Math.tan(Math.PI * (90 - mAngle) / 180) * cntHeight) + mPaddingLeft;

                mCircleY = cntHeight * 2 - mCircleRadius + mPaddingTop;
                mCircleX = (int) (Math.tan(Math.PI * (90 - mAngle) / 180) * (mCircleY - cntHeight)) + cntWidth + mPaddingLeft; //小圆点的中心点

                endLineY = mCircleY - (int) (mCircleRadius * Math.sin(Math.PI * mAngle / 180));
                endLineX = mCircleX - (int) (mCircleRadius * Math.cos(Math.PI * mAngle / 180));

                calculateDistanceXAndDistanceY(mAngle);
            }
        } else if (90 < mAngle && mAngle <= 180) {
            if (mAngle < 180 - mDivAngle) {
                startLineY = mPaddingTop; //初始线的起点
                startLineX = cntWidth + (int) (Math.tan(Math.PI * (mAngle - 90) / 180) * cntHeight) + mPaddingLeft;

                mCircleY = cntHeight * 2 - mCircleRadius + mPaddingTop;
                mCircleX = cntWidth - (int) (Math.tan(Math.PI * (mAngle - 90) / 180) * (mCircleY - cntHeight)) + mPaddingLeft; //小圆点的中心点

                endLineY = mCircleY - (int) (mCircleRadius * Math.cos(Math.PI * (mAngle - 90) / 180));
                endLineX = mCircleX + (int) (mCircleRadius * Math.sin(Math.PI * (mAngle - 90) / 180));

                // Passing 180 - mAngle gives the acute angle to the horizontal; startAnimation
                // later flips the x part for this quadrant.
                calculateDistanceXAndDistanceY(180 - mAngle);
            } else {//mAngle的接近180度，接近水平线
                startLineX = mWidth - mPaddingRight;

                startLineY = cntHeight - (int) (Math.tan(Math.PI * (180 - mAngle) / 180) * cntWidth) + mPaddingTop;

                mCircleX = mCircleRadius + mPaddingLeft;
                mCircleY = cntHeight + (int) (Math.tan(Math.PI * (180 - mAngle) / 180) * (cntWidth - mCircleRadius)) + mPaddingTop; //小圆点处于直线上

                endLineY = mCircleY - (int) (Math.sin(Math.PI * (180 - mAngle) / 180) * mCircleRadius);
                endLineX = mCircleX + (int) (Math.cos(Math.PI * (180 - mAngle) / 180) * mCircleRadius);

                //获取x、y方向的动画距离
                calculateDistanceXAndDistanceY(180 - mAngle);
            }
        } else if (270 < mAngle && mAngle < 360) {
            if (mAngle < 270 + 90 - mDivAngle) {
                startLineY = mHeight - mPaddingBottom;
                startLineX = cntWidth - (int) (Math.tan(Math.PI * (mAngle - 270) / 180) * cntHeight) + mPaddingLeft;

                mCircleY = mCircleRadius + mPaddingTop;
                mCircleX = (int) (cntWidth + (Math.tan(Math.PI * (mAngle - 270) / 180) * cntHeight - mCircleRadius * Math.tan(Math.PI * (mAngle - 270) / 180))) + mPaddingLeft; //小圆点的中心点

                endLineY = mCircleY + (int) (mCircleRadius * Math.cos(Math.PI * (mAngle - 270) / 180));
                endLineX = mCircleX - (int) (mCircleRadius * Math.sin(Math.PI * (mAngle - 270) / 180));

                calculateDistanceXAndDistanceY(360 - mAngle);
            } else {
                startLineX = mPaddingLeft;
                startLineY = cntHeight + (int) (Math.tan(Math.PI * (360 - mAngle) / 180) * cntWidth) + mPaddingTop;

                mCircleX = mWidth - mCircleRadius - mPaddingRight; //小圆点的中心点
                mCircleY = (int) (cntHeight - Math.tan(Math.PI * (360 - mAngle) / 180) * (mCircleX - cntWidth)) + mPaddingTop;

                endLineY = (int) (mCircleY + mCircleRadius * Math.sin(Math.PI * (360 - mAngle) / 180));
                endLineX = (int) (mCircleX - mCircleRadius * Math.cos(Math.PI * (360 - mAngle) / 180));

                calculateDistanceXAndDistanceY(360 - mAngle);
            }
        }
    }

    /**
     * 根据mAngle计算出动画x，y轴移动的距离
     *
     * @param mAngle 角度
     */
    private void calculateDistanceXAndDistanceY(int mAngle) {
        //x距离 = mAnimDistance * cos(mAnimAngle * PI / 180) ;
        mDistanceX = (int) (mAnimDistance * Math.cos(Math.PI * mAngle / 180));
        //y距离 = mAnimDistance * sin(mAnimAngle * PI / 180)
        mDistanceY = (int) (mAnimDistance * Math.sin(Math.PI * mAngle / 180));
    }

    /**
     * EXACTLY uses the given size, AT_MOST takes the smaller of 30 px and the limit, and
     * UNSPECIFIED gets 30 px; wrap_content inside a 500 px parent therefore yields 30.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result;
        int defaultSize = 30;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = defaultSize;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Height follows the same rule, so an unconstrained view is a 30 x 30 px square.
     */
    private int measureHeight(int heightMeasureSpec) {
        return measureWidth(heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offsets stay zero in STATUS_ON; otherwise they put the ring on a 2 px orbit. At 90
        // degrees offsetX is 0 and offsetY is 2, and at 45 degrees both are (int) 1.41 = 1.
        int offsetX = 0;
        int offsetY = 0;
        if (mStatus == STATUS_ON) {
            // The animations start lazily on the first draw because they read the ring and
            // line-end coordinates that onMeasure must already have set.
            if (!isAnim) {
                startAnimation();
                isAnim = true;
            }
        } else {
            double offset = 2;
            offsetX = (int) (offset * Math.cos(Math.PI * mRotateDegrees / 180));
            offsetY = (int) (offset * Math.sin(Math.PI * mRotateDegrees / 180));

            if (!isAnim) {
                startRotateAnimation();
                isAnim = true;
            }
        }

        // The line is drawn only in STATUS_ON; otherwise a filled disc in the inner paint's colour
        // is drawn at radius r - w. The ring is then stroked at r - w/2, so with the stroke
        // centred on its path the outer edge lands exactly on mCircleRadius and the disc fills up
        // to the inner edge.
        if (mStatus == STATUS_ON) {
            canvas.drawLine(startLineX, startLineY, endLineX, endLineY, mLinePaint);
        } else {
            //先画黑色的小圆点，用于覆盖其他线条
            canvas.drawCircle(mCircleX + offsetX, mCircleY + offsetY, mCircleRadius - mCircleRingWidth, mInnerCirclePaint);
        }
        //再画空心小圆点
        canvas.drawCircle(mCircleX + offsetX, mCircleY + offsetY, mCircleRadius - mCircleRingWidth / 2, mCirclePaint);
        //绘制文本, 注意文本的top和bottom计算方式与图形不同 另外drawText 是以中心左基准点绘制的
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        Rect rect = new Rect(mCircleX + offsetX - mCircleRadius, mCircleY + offsetY - mCircleRadius, mCircleX + offsetX + mCircleRadius, mCircleY + offsetY + mCircleRadius);
        // Centres the glyph box vertically in the ring; fontMetrics.top is negative and bottom is
        // positive. For example, a rect from 68 to 100 with top -15 and bottom 4 gives (168 - 4 +
        // 15) / 2 = 89.
        int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        mTextX = rect.centerX();
        mTextY = baseline;
        canvas.drawText(mText, mTextX, mTextY, mTextPaint);
    }


    /**
     * 开始动画
     */
    public void startAnimation() {
        //如果角度在第三象限和第四象限，那么需要取负数
        if (180 < mAngle && mAngle < 360) {
            // The distances come from an acute angle, so the y part is negated for (180, 360) and
            // the x part for (90, 180]; this makes each from-value lie toward the line start.
            mDistanceY = -mDistanceY;
        } else if (90 < mAngle && mAngle < 270) {
            mDistanceX = -mDistanceX;
        }

        //小圆点x方向
        ObjectAnimator oa1_x = ObjectAnimator.ofInt(this, "mCircleX", new int[]{mCircleX - mDistanceX, mCircleX});
        // The property name "mCircleX" resolves to setMCircleX and getMCircleX, which is why the
        // accessors carry that spelling.
        oa1_x.setInterpolator(new AccelerateInterpolator());//在动画开始加速
        // One REVERSE repeat makes each cycle run from the offset value to the measured value and
        // back, so between cycles the ring and the line end rest displaced by the bounce distance.
        oa1_x.setRepeatCount(1);
        oa1_x.setRepeatMode(ValueAnimator.REVERSE);
        //小圆点y方向
        ObjectAnimator oa1_y = ObjectAnimator.ofInt(this, "mCircleY", new int[]{mCircleY - mDistanceY, mCircleY});
        oa1_y.setInterpolator(new AccelerateInterpolator());//在动画开始加速
        oa1_y.setRepeatCount(1);
        oa1_y.setRepeatMode(ValueAnimator.REVERSE);
        //线终点x方向
        ObjectAnimator oa2_x = ObjectAnimator.ofInt(this, "endLineX", new int[]{endLineX - mDistanceX, endLineX});
        oa2_x.setInterpolator(new AccelerateInterpolator());//在动画开始加速
        oa2_x.setRepeatCount(1);
        oa2_x.setRepeatMode(ValueAnimator.REVERSE);
        //线终点y方向
        ObjectAnimator oa2_y = ObjectAnimator.ofInt(this, "endLineY", new int[]{endLineY - mDistanceY, endLineY});
        oa2_y.setInterpolator(new AccelerateInterpolator());//在动画开始加速
        oa2_y.setRepeatCount(1);
        oa2_y.setRepeatMode(ValueAnimator.REVERSE);

        // 联合前面的组成一个动画集合
        animSet = new AnimatorSet();
        animSet.addListener(new Animator.AnimatorListener() {
            // Set on cancel because an Animator also calls onAnimationEnd after a cancel; without
            // this flag, clearAnim would restart the loop.
            boolean isCancel;

            @Override
            public void onAnimationStart(Animator animation) {
                isCancel = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isCancel) {
                    // Re-arms the same set with a 3000 ms delay, so only the first run waits
                    // mAnimStartDelay and every later bounce is 3 s apart.
                    animSet.setStartDelay(3000);
                    animSet.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
            }
        });
        // All four animators run together; the set's 200 ms duration is applied to each child, so
        // a cycle including its reverse takes 400 ms.
        animSet.play(oa1_x).with(oa1_y).with(oa2_x).with(oa2_y).after(0);
        animSet.setDuration(200);
        animSet.setStartDelay(mAnimStartDelay);
        animSet.start();
    }

    /**
     * Kept so that clearAnim can cancel the set and the end listener can restart it.
     */
    private AnimatorSet animSet;

    private void startRotateAnimation() {
        // Drives setMRotateDegrees from 0 to 360, and its invalidate moves the STATUS_OFF ring
        // once around its orbit every 5 s, repeating until clearAnim.
        rotateAnimator = ObjectAnimator.ofFloat(this, "mRotateDegrees", 0, 360);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setDuration(5000);
        rotateAnimator.start();
    }

    private float mRotateDegrees;

    /**
     * Target of rotateAnimator; onDraw turns this angle into the ring offset.
     */
    public void setMRotateDegrees(float mRotateDegrees) {
        this.mRotateDegrees = mRotateDegrees;
        invalidate();
    }

    public float getMRotateDegrees() {
        return mRotateDegrees;
    }

    public int getMCircleX() {
        return mCircleX;
    }

    public int getMCircleY() {
        return mCircleY;
    }

    /**
     * Cancels whichever animators exist; isAnim stays true, so a later draw does not start them
     * again.
     */
    public void clearAnim() {

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (animSet != null) {
            animSet.cancel();
        }
    }

    /**
     * Animator target: stores the value and invalidates so the next frame shows it.
     */
    public void setMCircleX(int mCircleX) {
        this.mCircleX = mCircleX;
        invalidate();
    }

    public void setMCircleY(int mCircleY) {
        this.mCircleY = mCircleY;
        invalidate();
    }

    public int getEndLineX() {
        return endLineX;
    }

    public void setEndLineX(int endLineX) {
        this.endLineX = endLineX;
        invalidate();
    }

    public int getEndLineY() {
        return endLineY;
    }

    public void setEndLineY(int endLineY) {
        this.endLineY = endLineY;
        invalidate();
    }

    /**
     * Only the label changes; the view is not remeasured.
     */
    public void setText(String text) {
        this.mText = text;
        invalidate();
    }

    /**
     * Changes what onDraw paints; the animation already running stays as it is (see isAnim).
     */
    public void setStatus(int status) {
        this.mStatus = status;
        invalidate();
    }
}
