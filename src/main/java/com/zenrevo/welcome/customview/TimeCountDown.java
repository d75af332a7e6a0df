/*
 * Text view that counts down once a second. A java.util.Timer thread reads the shared count on
 * each tick and posts a message. MyHandler, on the main thread, then updates the text, notifies
 * the listener and decrements the count. The count is read on the timer thread and changed only by
 * the handler, which is why it is volatile. Ticks reach the view only while it is attached,
 * because the handler exists only between onAttachedToWindow and onDetachedFromWindow.
 */
package com.zenrevo.welcome.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenrevo.welcome.sdk.util.LogLinphone;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TimeCountDown extends AppCompatTextView {
    private static final String TAG = TimeCountDown.class.getSimpleName();

    private static final int COUNT_DOWN_START = 1;
    private static final int COUNT_DOWN_LOADING = 2;
    private static final int COUNT_DOWN_FINISH = 3;
    private static final int COUNT_DOWN_ERROR = 4;

    private Timer mTimer;
    private TimerTask mTimerTask;
    private Handler mHandler;
    private volatile int mCount;
    private OnTimerCountDownListener onTimerCountDownListener;
    /**
     * Value the count is reset to after a finish; it is also the count before initTimer is first
     * called.
     */
    private int countTime = 0;
    /**
     * Idle text, set at construction and restored when the countdown finishes.
     */
    private String beforeCount = "0";
    private String afterCount = "S";

    public TimeCountDown(Context context) {
        super(context);
        init();
    }

    public TimeCountDown(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mCount = countTime;
        setText(beforeCount);
    }


    @SuppressLint("SetTextI18n")
    public void initTimer(int time) {
        this.mCount = time;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogLinphone.d(TAG, "当前count:" + mCount);
                // Only exactly -1 ends the count and only exactly 60 sends the start message. The
                // count moves only when a message is handled, so while the view is detached every
                // tick sees the same value.
                switch (mCount) {
                    case -1:
                        sendMessage(COUNT_DOWN_FINISH, 0);
                        break;
                    case 60:
                        sendMessage(COUNT_DOWN_START, 0);
                        break;
                    default:
                        sendMessage(COUNT_DOWN_LOADING, mCount);
                        break;
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void sendMessage(int what, int mCount) {
        Message message = new Message();
        if (what == COUNT_DOWN_LOADING) {
            message.arg1 = mCount;
        }
        message.what = what;
        // the handler is cleared once the view is detached while the timer may still be running
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler = new MyHandler(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops ticks already queued, so none are delivered after detach.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDetachedFromWindow();
    }

    public void setOnTimerCountDownListener(OnTimerCountDownListener onTimerCountDownListener) {
        this.onTimerCountDownListener = onTimerCountDownListener;
    }

    public interface OnTimerCountDownListener {

        void onCountDownStart();

        void onCountDownLoading(int currTime);

        void onCountDownFinish();

        void onCountDownError();
    }


    /**
     * Holds the view weakly so queued messages do not keep it alive; a cleared reference turns the
     * message into a no-op.
     */
    static final class MyHandler extends Handler {
        WeakReference<TimeCountDown> mView;

        MyHandler(TimeCountDown view) {
            mView = new WeakReference<>(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            TimeCountDown view = mView.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case COUNT_DOWN_START:
                    if (view.onTimerCountDownListener != null) {
                        view.onTimerCountDownListener.onCountDownStart();
                    }
                    // The start tick still consumes one second of the count.
                    view.mCount--;
                    break;
                case COUNT_DOWN_LOADING:
                    if (view.onTimerCountDownListener != null) {
                        view.onTimerCountDownListener.onCountDownLoading(view.mCount);
                    }
                    // The text uses the number captured at tick time, while the listener above
                    // received the current mCount.
                    view.setText(msg.arg1 + view.afterCount);
                    view.mCount--;

                    break;
                case COUNT_DOWN_FINISH:
                    if (view.onTimerCountDownListener != null) {
                        view.onTimerCountDownListener.onCountDownFinish();
                    }
                    // The reset happens only if the count is below zero when this message is
                    // handled.
                    if (view.mCount < 0) {
                        if (view.mTimer != null) {
                            view.mTimer.cancel();
                        }

                        view.setText(view.beforeCount);
                        view.mCount = view.countTime;
                    }
                    break;

                case COUNT_DOWN_ERROR:
                    if (view.onTimerCountDownListener != null) {
                        view.onTimerCountDownListener.onCountDownError();
                    }
                    break;
            }

        }
    }
}
