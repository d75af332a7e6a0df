/*
 * Searches the local network over UPnP for the device whose serial number equals the given one,
 * and reports either that device or a failure to the listener. A Timer runs one TimerTask every
 * five seconds, and each tick starts a new UPnPDeviceFinder stream. That stream downloads each
 * found device's specs on an io thread and delivers devices on the Android main thread, where the
 * serial number is compared. The tick and the subscriber share mTimerTask, and whichever reaches a
 * result first cancels and clears it. stopSearch cancels any pending task.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import com.zenrevo.welcome.sdk.util.LogUtil;
import com.dgmltn.upnpbrowser.UPnPDevice;
import com.dgmltn.upnpbrowser.UPnPDeviceFinder;

import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UPNPSearchingModel {
    /**
     * Fourth tick: with a limit of three, the tick counts run 1, 2, 3 (searches at 0, 5 and 10
     * seconds), and count 4 at 15 seconds reports failure.
     */
    private final String TAG = getClass().getSimpleName();
    private int mUPNPSearchCount = 0;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private final int MAX_UPNP_SEARCH_COUNT = 3;
    private final int SEARCH_INTERVAL = 5000;
    private boolean mFoundDevice = false;

    public interface IUPNPSearchListener {
        void onSearchResult(boolean result, UPnPDevice upnPDevice);
    }

    /**
     * Cancels the current polling task and drops the Timer reference, so the next searchForDevice
     * creates a fresh Timer.
     */
    public void stopSearch() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer = null;
        }

    }

    public void searchForDevice(String serialNo, IUPNPSearchListener listener) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Reset so that every new search gets the full number of attempts, even when the timer is
        // reused.
        mUPNPSearchCount = 0;

        // Cancelling the earlier task keeps only one polling task scheduled on the shared Timer.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mUPNPSearchCount++;
                if (mUPNPSearchCount > MAX_UPNP_SEARCH_COUNT) {
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                    }
                    mTimerTask = null;
                    // The failure result is delivered on the Timer's thread, not the main thread,
                    // unlike the success result.
                    if (listener != null) {
                        listener.onSearchResult(false, null);
                    }
                    return;
                }
                LogUtil.d(TAG, "searching UPNP device...");
                UPnPDeviceFinder finder = new UPnPDeviceFinder();
                finder.observe()
                        .filter(device -> {
                            LogUtil.d(TAG, "UPnP filter: found device " + device.getHost() + " " + device.getFriendlyName());
                            boolean ret = true;
                            // A device whose spec download throws is dropped here rather than
                            // ending the whole stream.
                            try {
                                device.downloadSpecs();
                            } catch (Exception e) {
                                ret = false;
                                LogUtil.e(TAG,  "Error: " + e);
                            }
                            return  ret;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(e -> null)
                        .subscribe(device -> {
                            // A device with a null serial number never matches, and the null item
                            // produced by onErrorReturn is ignored here.
                            if (device != null && device.getSerialNumber() != null && device.getSerialNumber().equals(serialNo)) {
                                LogUtil.d(TAG, "find device:" + device.getHost() + " name:" + device.getFriendlyName());
                                mFoundDevice = true;
                                if (mTimerTask != null) {
                                    mTimerTask.cancel();
                                }
                                mTimerTask = null;
                                if (listener != null) {
                                    listener.onSearchResult(true, device);
                                }
                            }
                        });

            }
        };
        mTimer.schedule(mTimerTask, 0, SEARCH_INTERVAL);
    }
}
