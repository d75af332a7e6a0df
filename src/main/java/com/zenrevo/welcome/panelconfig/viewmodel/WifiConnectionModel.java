/*
 * Waits for the phone to join a given Wi-Fi network after the screen hands off to the system Wi-Fi
 * settings. startCheckWifiConnectionStatus sets the status to STATUS_2_SYS_WIFI and schedules a
 * check every two seconds. onResume moves the status to STATUS_BACK, and only then do the ticks
 * start counting down 30 seconds and comparing the current SSID. Success or timeout is posted to
 * the main thread through JobExecutor, and the task then cancels itself. onResume has an effect
 * only after the check has started, and stopCheck resets the status and cancels the task.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import android.content.Context;

import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.WifiUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WifiConnectionModel {
    private final static String TAG = "WifiConnectionModel";

    private Timer mTimer;
    private TimerTask mTimerCheckTask;
    private int mTimeoutCountDown = 0;

    private final int CHECK_INTERVAL = 2000;
    private final int WIFI_CHECK_TIME_OUT = 30000;

    /**
     * STATUS_2_SYS_WIFI is set when checking starts, and STATUS_BACK is set once the screen
     * resumes after that.
     */
    public enum WifiSettingStatus {
        STATUS_NONE,
        STATUS_2_SYS_WIFI,
        STATUS_BACK
    }
    private WifiSettingStatus mStatus = WifiSettingStatus.STATUS_NONE;

    public interface IWifiConnection {
        void onWifiConnectTimeout(final String ssid);
        void onWifiConnectSuccess(final String ssid);
    }

    public void onResume() {
        // Locked because the timer thread reads mStatus under the same monitor.
        synchronized (this){
            if (mStatus == WifiSettingStatus.STATUS_2_SYS_WIFI) {
                mStatus = WifiSettingStatus.STATUS_BACK;
            }
        }
    }

    public void stopCheck() {
        mStatus = WifiSettingStatus.STATUS_NONE;
        if (mTimerCheckTask != null) {
            mTimerCheckTask.cancel();
            mTimerCheckTask = null;
        }
    }

    /**
     * Calling this again replaces any earlier check and restarts the countdown at the full
     * timeout.
     */
    public void startCheckWifiConnectionStatus(final Context ctx, final String ssid, final IWifiConnection listener) {
        mTimeoutCountDown = WIFI_CHECK_TIME_OUT;
        mStatus = WifiSettingStatus.STATUS_2_SYS_WIFI;

        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerCheckTask != null) {
            mTimerCheckTask.cancel();
            mTimerCheckTask = null;
        }
        mTimerCheckTask = new TimerTask() {
            @Override
            public void run() {
                boolean isBack;
                synchronized (WifiConnectionModel.this) {
                    isBack = mStatus == WifiSettingStatus.STATUS_BACK;
                }

                if (isBack) {
                    // The countdown only runs once the user is back, so time spent in the settings
                    // screen does not count. Starting from 30000 and subtracting 2000 per tick,
                    // the timeout fires on the 15th tick after return, about 30 seconds.
                    mTimeoutCountDown -= CHECK_INTERVAL;
                    String currentSSID = WifiUtils.getInstance(ctx).getSSID();
                    LogUtil.d(TAG, "currentSSID is " + currentSSID);
                    // The SSID match is tested before the timeout, so a match on the last tick
                    // still counts as success.
                    if (currentSSID != null && ssid != null && currentSSID.equals(ssid)) {
                        // With no listener, the outcome is only logged, but the task still stops.
                        if (null != listener) {
                            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onWifiConnectSuccess(ssid);
                                }
                            });
                        } else {
                            LogUtil.d(TAG, "Wifi connect successful. " + ssid);
                        }
                        // Cancels this TimerTask itself, so no further checks run. A later
                        // stopCheck cancelling it again does no harm.
                        cancel();
                    } else if (mTimeoutCountDown <= 0) {
                        if (null != listener) {
                            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onWifiConnectTimeout(ssid);
                                }
                            });
                        } else {
                            LogUtil.d(TAG, "Wifi connect timeout. " + ssid);
                        }
                        cancel();
                    }
                }
            }
        };
        // The first check runs after one interval, not immediately.
        mTimer.schedule(mTimerCheckTask, CHECK_INTERVAL, CHECK_INTERVAL);
    }
}
