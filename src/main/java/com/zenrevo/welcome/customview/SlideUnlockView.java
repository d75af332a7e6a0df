package com.zenrevo.welcome.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenrevo.welcome.R;

/**
 * Slide-to-unlock control of the door: a block on a track, which runs along the view's longer
 * side (top to bottom when the view is taller than wide, else left to right). Dragging the block
 * from the start and letting go at least UNLOCK_RATIO of the way along unlocks: the block stays
 * at the end and setUnLocked(true) is called; reset() brings it back. Let go earlier, the block
 * returns and setUnLocked(false) is called. With setPressToUnlock(true) a tap unlocks instead.
 * onSpeed and offSpeed bracket each touch on the block.
 */
public class SlideUnlockView extends View {

    public interface OnUnLockListener {
        void setUnLocked(boolean isUnlocked);

        void onSpeed();

        void offSpeed();
    }

    /** Share of the track the block must travel to unlock. */
    static final float UNLOCK_RATIO = 0.8f;

    private Drawable mBackground;
    private Drawable mBlock;
    private OnUnLockListener mListener;
    private boolean mPressToUnlock;
    /** Distance of the block from the start of the track, in px. */
    private float mOffset;
    private float mDownPos;
    private boolean mTracking;
    private boolean mUnlocked;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlideUnlockBackground(R.drawable.jiesuo_bg);
        setSlideUnlockBlock(R.drawable.jiesuo_button);
    }

    public void setOnUnLockListener(OnUnLockListener listener) {
        mListener = listener;
    }

    public void setPressToUnlock(boolean pressToUnlock) {
        mPressToUnlock = pressToUnlock;
    }

    public void setSlideUnlockBackground(int drawableRes) {
        mBackground = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    public void setSlideUnlockBlock(int drawableRes) {
        mBlock = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    /**
     * @return the block's size along the track in px: the view's shorter side, as the block is
     * square
     */
    public int getSlideUnlockBlock() {
        return Math.min(getWidth(), getHeight());
    }

    /**
     * Puts the block back at the start, ready for the next unlock.
     */
    public void reset() {
        mOffset = 0;
        mTracking = false;
        mUnlocked = false;
        invalidate();
    }

    private boolean isVertical() {
        return getHeight() > getWidth();
    }

    /** How far the block can travel, in px. */
    private float getTrackLength() {
        return Math.max(getWidth(), getHeight()) - getSlideUnlockBlock();
    }

    private float along(MotionEvent event) {
        return isVertical() ? event.getY() : event.getX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mListener == null || mUnlocked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float pos = along(event);
                // A slide must start on the block; a press may land anywhere on the control.
                if (!mPressToUnlock && (pos < mOffset || pos > mOffset + getSlideUnlockBlock())) {
                    return false;
                }
                mTracking = true;
                mDownPos = pos - mOffset;
                mListener.onSpeed();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mPressToUnlock) {
                    mOffset = Math.max(0, Math.min(getTrackLength(), along(event) - mDownPos));
                    invalidate();
                }
                return mTracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mTracking) {
                    return false;
                }
                mTracking = false;
                mListener.offSpeed();
                boolean unlocked;
                if (mPressToUnlock) {
                    unlocked = event.getActionMasked() == MotionEvent.ACTION_UP;
                } else {
                    unlocked = event.getActionMasked() == MotionEvent.ACTION_UP
                            && getTrackLength() > 0 && mOffset >= getTrackLength() * UNLOCK_RATIO;
                    mOffset = unlocked ? getTrackLength() : 0;
                    invalidate();
                }
                mUnlocked = unlocked;
                mListener.setUnLocked(unlocked);
                return true;
            default:
                return mTracking;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBackground != null) {
            mBackground.setBounds(0, 0, getWidth(), getHeight());
            mBackground.draw(canvas);
        }
        if (mBlock != null) {
            int size = getSlideUnlockBlock();
            int start = (int) mOffset;
            if (isVertical()) {
                mBlock.setBounds(0, start, size, start + size);
            } else {
                mBlock.setBounds(start, 0, start + size, size);
            }
            mBlock.draw(canvas);
        }
    }
}
