/*
 * Sends a keep-alive request through the XMPP service every 10 seconds while the app is in the
 * foreground. startRunning registers with the EventBus and starts the timer. A background event
 * stops the timer and saves the time; a foreground event restarts it only if the app came back
 * within two minutes. Requests go through the PKeepDevice presenter, which answers through the
 * three view callbacks. A failure stops the timer, and so does a second matching timeout
 * exception, which also posts an EvenbusBean with code 1.
 */
package com.zenrevo.welcome.util;

import com.zenrevo.welcome.event.AppBackgroundEvent;
import com.zenrevo.welcome.event.AppForegroundEvent;
import com.zenrevo.welcome.panelMVP.base.RequestParamUtil;
import com.zenrevo.welcome.panelMVP.contrant.CKeepDevice;
import com.zenrevo.welcome.panelMVP.presenter.PKeepDevice;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.wifipanelBean.EvenbusBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiKeepDeviceUtil implements CKeepDevice.IVKeepDevice {

    private final String     TAG = "WifiKeepDeviceUtil";
    private CKeepDevice.IPKeepDevice mPresenter;
    private WifiTimerUtil  timerUtil;
    /**
     * Process-wide instance, created lazily by getInstance.
     */
    private static WifiKeepDeviceUtil utils;

    private static final String XMPP_HB_TIMEOUT_KEY = "XMPP_HB_TIMEOUT_KEY";
    /**
     * Two minutes in milliseconds (120,000). After a longer background stay the heartbeat stays
     * off when the app comes back.
     */
    private static final long XMPP_HB_TIMEOUT = 2 * 60 * 1000L;
    /**
     * Counts matching exceptions toward the two needed to give up, and is reset only when that
     * threshold is reached.
     */
    private int timeOutCount = 0;

    /**
     * Stays null until setXMPPService is called; while it is null each tick skips the request, but
     * the timer keeps running.
     */
    public RoosterConnectionService.IService mXMPPService;

    public static WifiKeepDeviceUtil getInstance(){
        if(utils == null){
            synchronized (WifiKeepDeviceUtil.class){
                if(utils == null)
                    utils = new WifiKeepDeviceUtil();
            }
        }
        return utils;
    }

    public WifiKeepDeviceUtil(){
        init();
    }

    private void init(){
        mPresenter = new PKeepDevice(this);
        timerUtil = new WifiTimerUtil();
    }

    public void setXMPPService(RoosterConnectionService.IService service) {
        LogUtil.d(TAG, "setXMPPService " + service);
        mXMPPService = service;
    }

    public void startRunning(){
        // timerUtil is set in the constructor, so this always stops the timer and unregisters
        // first. That keeps a repeated startRunning from registering the same subscriber twice
        // with the EventBus, which would throw.
        if(timerUtil != null)
            stopRunning();

        EventBus.getDefault().register(this);
        startTimer();
    }

    public void stopRunning(){
        LogUtil.d(TAG, "stopRunning");
        stopTimer();
        EventBus.getDefault().unregister(this);
    }

    private void saveTime2Background(){
        SharedPreUtil.saveLong(XMPP_HB_TIMEOUT_KEY, System.currentTimeMillis());
    }

    private boolean isTimeoutAfterSwitch2Background(){
        // A missing key reads as 0, so the difference is the whole epoch time and counts as a
        // timeout. Example: background saved at t and foreground at t+90 s gives 90,000, which is
        // not above 120,000, so it is not timed out.
        return (System.currentTimeMillis() - SharedPreUtil.getLong(XMPP_HB_TIMEOUT_KEY, 0L)) > XMPP_HB_TIMEOUT;
    }

    private void resetTime2Background(){
        SharedPreUtil.deleteKey(XMPP_HB_TIMEOUT_KEY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForegroundEvent(AppForegroundEvent event) {
        LogUtil.d(TAG, "onAppForegroundEvent mXMPPService=" + mXMPPService);
        // Example: coming back after 90 s restarts the heartbeat; after 3 minutes (180,000 ms) it
        // stays stopped until startRunning is called again.
        if(!isTimeoutAfterSwitch2Background()){
            startTimer();
        }
        // The key is removed in both cases, so a later foreground event with no new background
        // event reads the missing key and is treated as timed out.
        resetTime2Background();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        LogUtil.d(TAG, "onAppBackgroundEvent mXMPPService=" + mXMPPService);
        stopTimer();
        saveTime2Background();
    }

    private void sendHeartBeat(){
        LogUtil.d(TAG,"Wifi Panel HeartBeat " + mXMPPService );
        if(mXMPPService != null) {
            mPresenter.pGetKeepDeviceActive(mXMPPService, RequestParamUtil.getKeepDeviceActiveParam("keepDeviceSettingAlive"));
        }
    }

    private void startTimer(){
        try {
            // Stopping first keeps two intervals from running at once when startTimer is called
            // while one is already active.
            stopTimer();

            LogUtil.d(TAG, "start keepalive");
            // One heartbeat goes out at once; the interval then sends one every 10,000 ms.
            sendHeartBeat();
            timerUtil.startInterval(10000, ()-> sendHeartBeat());//10s
        }catch(Exception e){
            LogUtil.d(TAG, "timer exception==>" + e);
        }
    }

    private void stopTimer(){
        LogUtil.d(TAG, "stop keepalive");
        // Logs the caller's stack trace on every stop, so each stop can be traced back to its call
        // site in the log.
        LogUtil.printException(new Exception("Stack trace"));
        if(timerUtil != null){
            timerUtil.killTimer();
        }
    }

    @Override
    public void vGetKeepDeviceActive(PanelBaseResponse resp) {
    }

    @Override
    public void vGetKeepDeviceActiveFail(String error) {
        stopTimer();
    }

    @Override
    public void vGetKeepDeviceActiveExecption(Exception e) {
        // Short-circuit evaluation means the counter only goes up for messages containing
        // "timeout" or equal to "service-unavailable". The second such exception, consecutive or
        // not, resets the count, posts the event and stops the timer.
        if(e.getMessage() != null && (e.getMessage().contains("timeout")
                || e.getMessage().equals("service-unavailable"))
                && ++timeOutCount>=2){
            timeOutCount = 0;
            EventBus.getDefault().post(new EvenbusBean(1, ""));
            stopTimer();
        }
    }
}
