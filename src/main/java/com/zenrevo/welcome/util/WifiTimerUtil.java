package com.zenrevo.welcome.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One timer at a time, on the main thread (the callbacks touch the UI): a single delayed run or a
 * run every interval. Starting again or killTimer drops what was pending.
 */
public class WifiTimerUtil {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPending;

    /**
     * Runs task once, after delayMs.
     */
    public synchronized void startTimer(long delayMs, final Runnable task) {
        killTimer();
        mPending = new Runnable() {
            @Override
            public void run() {
                synchronized (WifiTimerUtil.this) {
                    if (mPending != this) {
                        return;
                    }
                    mPending = null;
                }
                task.run();
            }
        };
        mHandler.postDelayed(mPending, delayMs);
    }

    /**
     * Runs task every intervalMs, the first time after intervalMs, until killTimer.
     */
    public synchronized void startInterval(final long intervalMs, final Runnable task) {
        killTimer();
        mPending = new Runnable() {
            @Override
            public void run() {
                synchronized (WifiTimerUtil.this) {
                    if (mPending != this) {
                        return;
                    }
                    mHandler.postDelayed(this, intervalMs);
                }
                task.run();
            }
        };
        mHandler.postDelayed(mPending, intervalMs);
    }

    public synchronized void killTimer() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }
}
