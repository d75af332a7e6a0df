/*
 * Backs the gateway pairing screen. It forwards XMPP connection, get-all and user-expiry events
 * from EventBus to the callback on the main thread, fetches a JID over HTTPS, stores the paired
 * gateway and announces the pairing to other subscribers. The handlers only fire while the
 * instance is registered with EventBus.
 */
package com.zenrevo.welcome.sdk.model;

import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.http.HttpCallback;
import com.zenrevo.welcome.http.HttpsManager;
import com.zenrevo.welcome.sdk.bean.ACDedicateUserBean;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.contract.GWPairACContract;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAllEvent;
import com.zenrevo.welcome.xmpp.event.UserOutOfDateEvent;
import com.zenrevo.welcome.xmpp.event.XMPPConnectionEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GWPairACModel extends BaseModel implements GWPairACContract.Model {

    GWPairACContract.Model.ICallback mCallback;

    public GWPairACModel(GWPairACContract.Model.ICallback callback) {
        this.mCallback = callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXMPPConnectionEvent(XMPPConnectionEvent event) {
        LogUtil.d(TAG, "onXMPPConnectionEvent server="+event.server + " event="+event.action);
        // The connection event's server and action are passed on unchanged as the bound result.
        mCallback.onDeviceBound(event.server, event.action);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetAllEvent(ReceiveGetAllEvent getAll) {
        LogUtil.d(TAG, "onReceiveGetAllEvent wipSN："+getAll.wipSN);
        mCallback.onReceiveGetAll(getAll.wipSN);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUserOutOfDateEvent(UserOutOfDateEvent userOut) {
        LogUtil.d(TAG, "onReceiveUserExpiredEvent");
        mCallback.onReceiveUserOutOfDate(userOut.serialnumber);
    }

    @Override
    public void getJid(String userName, String serialNumber) {
        HttpsManager.getJid(userName, serialNumber, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                // The HTTPS body is parsed as JSON with Gson. Malformed JSON makes Gson throw
                // before the callback is reached.
                ACDedicateUserBean bean = new Gson().fromJson(response, ACDedicateUserBean.class);
                mCallback.onGetJidResult(bean, true);
            }

            @Override
            public void onException(Throwable t) {
                // Any HTTPS failure is reported as a null bean with the success flag false.
                mCallback.onGetJidResult(null, false);
            }
        });
    }

    @Override
    public void addDevice(DeviceBean bean) {
        // Stores the gateway record that DeviceMgrModel later reads through the same DAO.
        ACGatewayDAO.addDevice(bean);
    }

    @Override
    public void postLoginSuccessEvent(DeviceBean deviceBean) {
        // Announces the pairing of this gateway so that subscribers such as DeviceMgrModel refresh
        // their device lists.
        EventBus.getDefault().post(new ACPairedOrUnpairSuccessEvent(deviceBean.getSerialno(), deviceBean.getName(), true, false, true));

    }
}
