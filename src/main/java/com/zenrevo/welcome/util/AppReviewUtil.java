/*
 * Counts review triggers, persists the count through SharedPreUtil, and starts the Google Play
 * in-app review flow at set counts; showReview starts it unconditionally. The review info is
 * requested from MyApp's application context. Launching needs an Activity from the listener
 * registered with setGetActivityListener; without one, the info is fetched but nothing is shown.
 */
package com.zenrevo.welcome.util;

import android.app.Activity;

import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class AppReviewUtil {
    private final static String TAG = "AppReviewUtil";
    private static AppReviewUtil _instance;
    private int mCount = 0;
    private OnGetActivityListener mListener;
    private final static String ReviewKey = "AppReviewUtil_TriggerCount";

    private AppReviewUtil() {
        // The stored count is read once, when the singleton is created.
        mCount = SharedPreUtil.getInt(ReviewKey, 0);
    }

    public static AppReviewUtil getInstance() {
        synchronized (AppReviewUtil.class) {
            if (_instance == null) {
                _instance = new AppReviewUtil();
            }
            return _instance;
        }
    }

    public void triggerForOneTime() {
        mCount++;
        LogUtil.d(TAG, "triggerForOneTime count:" + mCount);
        boolean show = false;
        // 从安装以后，第7次，第57次，第157次触发
        if (mCount == 7 || mCount == 57 || mCount ==157) {
            show = true;
        }

        // After the 157th trigger, go back to 57 so the review is asked every 100 triggers
        if (mCount == 157){
            mCount = 57;
        }

        // Saved on every trigger, so the count survives restarts.
        SharedPreUtil.saveInt(ReviewKey, mCount);

        if (show) {
            startReviewFlow();
        }
    }

    public void showReview() {
        startReviewFlow();
    }

    private void startReviewFlow() {
        LogUtil.d(TAG, "startReviewFlow");
        ReviewManager manager = ReviewManagerFactory.create(MyApp.mApplicationContext);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The listener runs after the request completes; the Activity is read from mListener at
        // that time, not when the flow was started.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                LogUtil.d(TAG, "request info:" + reviewInfo.toString());
                try {
                    // Without a listener or Activity the launch is skipped, and any exception from
                    // launching is caught and logged.
                    if (mListener != null && mListener.getActivity() != null) {
                        Task<Void> flow = manager.launchReviewFlow(mListener.getActivity(), reviewInfo);
                        flow.addOnCompleteListener(task1 -> {
                            // The flow has finished.
                            LogUtil.d(TAG, "launchReview Flow");
                        });
                    }
                } catch (Exception ex) {
                    LogUtil.e(TAG, "exception: " + ex.getMessage());
                }
            } else {
                // There was some problem, log the error.
                LogUtil.d(TAG, "message:" + task.getException().getMessage());
            }
        });
    }

    public void setGetActivityListener(OnGetActivityListener listener) {
        mListener = listener;
    }

    public interface OnGetActivityListener {
        Activity getActivity();
    }
}
