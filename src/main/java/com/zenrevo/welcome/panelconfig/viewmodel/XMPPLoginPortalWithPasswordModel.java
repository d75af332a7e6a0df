/*
 * Logs a device into a portal with username and password by blocking a worker thread on a response
 * that arrives through EventBus. login registers for events and starts a thread that sends
 * loginPortal over XMPP, then waits on mWait for up to TIME_OUT_LOGIN ms.
 * onResponseEventLoginPortal, running on the main thread, stores loginPortal responses in
 * mResponse and wakes the waiter, except for status 1, which leaves it waiting. The worker maps
 * the response to a PortalLoginError and hands it to callbackOnMainThread, which unregisters from
 * EventBus and calls the listener on the main thread.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import android.text.TextUtils;

import com.zenrevo.welcome.panelMVP.base.RequestParamUtil;
import com.zenrevo.welcome.panelconfig.model.PortalLoginError;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.wifipanelBean.MyBuildLoginBean;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XMPPLoginPortalWithPasswordModel extends XMPPLoginPortalModelBase{

    /**
     * Milliseconds, passed straight to Object.wait.
     */
    private static final int TIME_OUT_LOGIN = 30000;
    /**
     * Serves only as the monitor shared by the event handler and the worker thread.
     */
    private String mWait = "WaitSignal";
    /**
     * Hands the response from the event handler to the worker; read and written only while holding
     * mWait.
     */
    private BaseIQResponse mResponse;

    private void registerEventbus() {
        // EventBus
        EventBus.getDefault().register(this);
    }
    private void unregisterEventbus() {
        EventBus.getDefault().unregister(this);
    }

    // Wake up thread when login complete
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEventLoginPortal(BaseIQResponse bean) {
        LogUtil.d(TAG, "bean = " + bean.getMethod() + " status:" + bean.getStatus());
        // Responses for other methods are ignored, so they never wake the waiting login.
        if (bean.getMethod().equals("loginPortal")) {
            if (bean.getStatus() == 0) {
                // Data is deserialized untyped, so it is turned back into JSON to rebuild a
                // MyBuildLoginBean.
                String dataES = new Gson().toJson(bean.getData());
                MyBuildLoginBean loginBean = new Gson().fromJson(dataES, MyBuildLoginBean.class);
                LogUtil.d(TAG, "loginBean:" + loginBean.getUsername() + " uuid:" + loginBean.getUUID());
                // uuid
                this.mDeviceLoginInfo.mIPGWUUID = loginBean.getUUID();
                synchronized (mWait) {
                    this.mResponse = bean;
                    mWait.notify();
                }
            }else if (bean.getStatus() == 1){
            } else {
                // Any status other than 0 or 1 wakes the waiter with the failed response, which
                // becomes UnknownErrorFromDevice.
                LogUtil.e(TAG, "login failed " + bean.getStatus());
                synchronized (mWait) {
                    this.mResponse = bean;
                    mWait.notify();
                }
            }
        }
    }

    @Override
    public void login(DeviceLoginInfo info, LoginPortalListener listener) {
        mDeviceLoginInfo.copyValueFrom(info);
        final String username = mDeviceLoginInfo.mUserName;
        final String password = mDeviceLoginInfo.mPassword;
        final String friendlyName = mDeviceLoginInfo.mFriendlyName;

        // Registration happens before the request is sent so the reply cannot be missed; every
        // exit of the worker goes through callbackOnMainThread, which unregisters again.
        registerEventbus();
        final String jsonParam = RequestParamUtil.getPanelLoginMyBuildingParam("loginPortal",
                username,
                password,
                friendlyName,
                mDeviceLoginInfo.mGEO,
                mDeviceLoginInfo.mOTA);

        // Send login to device by xmpp
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseIQResponse response = null;
                // All three values are required here, unlike the CSR-based login, which checks
                // only the friendly name.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(friendlyName)) {
                    callbackOnMainThread(listener, PortalLoginError.InvalidInput, "null value");
                    return;
                }
                if (mXMPP == null) {
                    callbackOnMainThread(listener, PortalLoginError.XMPPConnectionError, "xmpp is null");
                    return;
                }
                // Clearing first keeps a response left over from an earlier login from being taken
                // as this one's.
                synchronized (mWait) {
                    mResponse = null;
                }
                // This overload takes no listener; the reply comes back only through the EventBus
                // handler.
                mXMPP.sendXMPPRequest("loginPortal", jsonParam);
                try {
                    synchronized (mWait) {
                        // The check covers a reply that arrived between the send and taking the
                        // lock; wait releases the lock so the handler can store the response. A
                        // reply after 30000 ms finds response still null.
                        if (mResponse == null) {
                            mWait.wait(TIME_OUT_LOGIN);
                        }
                        response = mResponse;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    LogUtil.e(TAG, "Program Error" + e.getMessage());
                }
                // Null here means the wait timed out or was interrupted.
                if (response == null) {// Timeout, can't get response
                    callbackOnMainThread(listener, PortalLoginError.LoginPortalTimeout, "");
                } else if (response.getStatus() == 0) {
                    callbackOnMainThread(listener, PortalLoginError.LoginSuccess, "");
                } else {
                    callbackOnMainThread(listener, PortalLoginError.UnknownErrorFromDevice, "");
                }
            }
        }).start();

    }

    /**
     * Unregisters on the calling worker thread, then posts the listener call to the main thread
     * through JobExecutor.
     */
    private void callbackOnMainThread(final LoginPortalListener listener, final PortalLoginError error, final String msg) {
        unregisterEventbus();
        JobExecutor.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoginResult(error, mDeviceLoginInfo, msg);
                }
            }
        });
    }
}
