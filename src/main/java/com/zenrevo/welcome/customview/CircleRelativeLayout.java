/*
 * Paints a translucent filled circle behind its children and lets the user drag the whole layout
 * upward as a slide-to-unlock handle. onLayout records the first laid-out bounds. onTouchEvent
 * moves the view with layout() while the finger rises and snaps it back to those bounds on
 * release, on cancel or on any downward drag. When the top would pass above 700 px it is clamped
 * there and OnUnLockListener.UnLocked(true) is called, while offSpeed and onSpeed bracket each
 * touch. The circle's RGB comes from color via setColors, and its opacity comes from the separate
 * alpha field.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class CircleRelativeLayout extends RelativeLayout {

    private static final int ANIMATION_DURATION = 1000;

    private int viewheight;
    private int alpha;
    private int color;
    private int[] colors;
    private int lastY;
    int lastX;
    int offsetY;
    private int moveingY;
    private static final String TAG = "CircleRelativeLayout";
    private OnUnLockListener onUnLockListener;

    private int mCurrentLift = 0;
    private int mCurrentTop = 0;
    private int mCurrentRight = 0;
    private int mCurrentBottom = 0;
    private int mCurrentTop2 = 0;

    public CircleRelativeLayout(Context context) {
        this(context, null);
    }

    public CircleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        // ViewGroups skip onDraw by default; without this call the circle would not be painted.
        setWillNotDraw(false);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleRelativeLayoutLayout);
        // The default of -1 has every bit set, which setColors turns into white (255, 255, 255);
        // alpha defaults to 100 out of 255.
        color = a.getColor(1, -1);
        alpha = a.getInteger(0, 100);
        setColors();
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = this.getMeasuredWidth();

        Paint paint = new Paint();
        // The alpha bits of color are dropped by setColors, so opacity comes only from the alpha
        // field.
        paint.setARGB(alpha, colors[0], colors[1], colors[2]);
        paint.setAntiAlias(true);

        // Centre and radius both use the width, so the circle fills the top square of the layout;
        // children are drawn after onDraw, which keeps the circle behind them.
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        this.color = color;
        setColors();
        invalidate();
    }

    /**
     * Expects 0 to 255, as setARGB uses; color needs no recomputing, so only a redraw is
     * requested.
     */
    public void setAlhpa(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reused as the height of the moved view when a drag repositions it.
        viewheight = bottom - top;
        // 只记录首次布局的位置，用于复位
        if (mCurrentLift == 0) {
            mCurrentLift = left;
            mCurrentTop = top;
            mCurrentRight = right;
            mCurrentBottom = bottom;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        int x = (int) event.getX();
        // The horizontal bounds follow the current x on each event, so only the vertical position
        // is dragged or reset.
        mCurrentLift = Math.round(getX());
        mCurrentRight = Math.round(getX() + getWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (onUnLockListener != null) {
                    onUnLockListener.offSpeed();
                }
                // Event coordinates are relative to the view, which moves with the finger, so each
                // MOVE measures from the touch point inside the view rather than from the screen.
                lastY = y;
                lastX = x;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                offsetY = y - lastY;
                LogUtil.i(TAG, "\u8ddd\u79bb\u5dee \u7edd\u5bf9\u503c\uff1a" + Math.abs(offsetY) + "\u5b9e\u9645\u503c\uff1a" + offsetY);
                // Any downward or zero movement puts the view back at its recorded top instead of
                // moving it down.
                if (offsetY > 0 || offsetY == 0) {
                    layout(mCurrentLift, mCurrentTop, mCurrentRight, mCurrentBottom);
                } else {
                    // For example, top 900 with offsetY -50 gives 850. Top 720 with -40 would give
                    // 680, so it is clamped to 700 and UnLocked(true) fires, and it fires again on
                    // every further upward move while clamped.
                    if (getTop() + offsetY > 700) {
                        moveingY = getTop() + offsetY;
                    } else {
                        moveingY = 700;
                        if (onUnLockListener != null) {
                            onUnLockListener.UnLocked(true);
                        }
                    }
                    layout(mCurrentLift, moveingY, mCurrentRight, moveingY + viewheight);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (onUnLockListener != null) {
                    onUnLockListener.onSpeed();
                }
                // Snaps back without animation. ACTION_CANCEL is handled the same way as ACTION_UP.
                layout(mCurrentLift, mCurrentTop, mCurrentRight, mCurrentBottom);
                break;
            }
            default:
                break;
        }

        // Consuming every event, ACTION_DOWN included, keeps the MOVE and UP events coming to this
        // view.
        return true;
    }


    private void doAnimation(int currentY, final int lastY) {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        TranslateAnimation tAnimation = new TranslateAnimation(0, 0, 0,
                lastY - currentY);
        tAnimation.setDuration(Math.abs(lastY - currentY) * ANIMATION_DURATION
                / viewheight);
        tAnimation.setInterpolator(interpolator);
        tAnimation.setInterpolator(interpolator);
        tAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                CircleRelativeLayout.this.clearAnimation();
                layout(mCurrentLift, mCurrentTop, mCurrentRight, mCurrentBottom);
            }
        });
        this.startAnimation(tAnimation);

    }

    public void setColors() {
        // Splits out the RGB bytes; for example, 0xFF3366CC gives {51, 102, 204}.
        colors = new int[]{(color & 0xff0000) >> 16, (color & 0x00ff00) >> 8, (color & 0x0000ff)};
    }

    public interface OnUnLockListener {
        /**
         * 滑动解锁完成
         *
         * @param isUnlocked 是否已解锁
         */
        void UnLocked(boolean isUnlocked);

        /**
         * 手指抬起时回调
         */
        void onSpeed();

        /**
         * 手指按下时回调
         */
        void offSpeed();
    }

    /**
     * Only one listener is held; a new one replaces the old, and null stops the callbacks.
     */
    public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
        this.onUnLockListener = onUnLockListener;
    }
}
