/*
 * An image button that throttles clicks: after each accepted click, further clicks and
 * pressed-state changes are ignored until a one-second delayed reset runs. Every click passes the
 * private gate listener first, because the public setter only stores the caller's listener.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public class DelayButton extends AppCompatImageButton {
    private static final String TAG = "DelayButton";
    private boolean mIsWaiting;

    synchronized boolean isWaiting() {
        return mIsWaiting;
    }

    synchronized void setWaiting(boolean isWaiting) {
        mIsWaiting = isWaiting;
    }

    private OnClickListener mOnClickListener;
    private OnClickListener mPrivateClickListener;

    private void createPrivateClickListener() {
        if (mPrivateClickListener == null) {
            mPrivateClickListener = v -> {
                if (isWaiting()) {
                    return;
                }
                setWaiting(true);
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                // The one-second window starts when the listener returns, since the reset is
                // posted afterward.
                v.postDelayed(() -> resetSuperState(), 1000);
            };
        }
        // Registered through super because this class's own setOnClickListener only stores the
        // caller's listener.
        super.setOnClickListener(mPrivateClickListener);
    }

    private void resetSuperState() {
        // Goes through super because the override ignores false while waiting.
        super.setPressed(false);
        setWaiting(false);
    }

    public DelayButton(Context context) {
        super(context);
        createPrivateClickListener();
    }

    public DelayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        createPrivateClickListener();
    }

    public DelayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createPrivateClickListener();
    }

    @Override
    public void setPressed(boolean pressed) {
        // While waiting, both true and false are ignored, so the button keeps whatever pressed
        // state it had when the click fired.
        if (isWaiting()) {
            return;
        }
        if (!pressed) {
            super.setPressed(false);
            return;
        }
        super.setPressed(true);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }
}
