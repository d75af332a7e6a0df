/*
 * Sends the requests that take a panel through Wi-Fi setup: device info, Wi-Fi connection, portal
 * login and pairing. Each method sends its command name plus the caller's param through mModel.
 * Success goes to a separate view method for each request, but every failure of the first three
 * lands in vGetPannelConnectWifiFail, with the reply from onFail and null from onError, so that
 * handler must cope with null and with replies from any of these requests. The pairClient call
 * discards every outcome.
 */
package com.zenrevo.welcome.panelMVP.presenter;

import android.util.Log;

import com.zenrevo.welcome.panelMVP.base.BasePresenter;
import com.zenrevo.welcome.panelMVP.base.XmppCallBack;
import com.zenrevo.welcome.panelMVP.contrant.CWifiConnect;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.wifipanelBean.DeviceInfoBean;
import com.zenrevo.welcome.wifipanelBean.MyBuildLoginBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public class PWifiConnect extends BasePresenter implements CWifiConnect.IPWifiConnect {
    private CWifiConnect.IVWifiConnect mView;

    public PWifiConnect(CWifiConnect.IVWifiConnect iVWifiConnect) {
        this.mView = iVWifiConnect;
    }

    @Override
    public void pGetDeviceInfo(RoosterConnectionService.IService service, String param) {
        String[] params = {"getDeviceInfo", param};
        // A getDeviceInfo failure is reported through the Wi-Fi connect failure handler, because
        // there is no separate device-info failure method.
        mModel.sendXmpp(service, params, new XmppCallBack<DeviceInfoBean>() {
            @Override
            public void onSuccess(DeviceInfoBean obj) {
                //获取设备信息
                 mView.vGetDeviceInfo(obj);
            }
            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "获取设备信息失败");
                mView.vGetPannelConnectWifiFail(obj);
            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "设备信息异常回调====");
                mView.vGetPannelConnectWifiFail(null);
            }

        });
    }

    @Override
    public void pGetPannelConnectWifi(RoosterConnectionService.IService service, String param) {
        String[] params = {"connectWiFi",param};
        // The raw callback casts the success Object to PanelBaseResponse before calling
        // vGetPannelConnectWifiSuccess.
        mModel.sendXmpp(service, params, new XmppCallBack(false) {
            @Override
            public void onSuccess(Object obj) {
                mView.vGetPannelConnectWifiSuccess((PanelBaseResponse) obj);

            }

            @Override
            public void onFail(PanelBaseResponse obj) {
                mView.vGetPannelConnectWifiFail(obj);
            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "设备连接wifi异常回调====");
                mView.vGetPannelConnectWifiFail(null);
            }

        });
    }

    @Override
    public void pGetLoginMybuilding(RoosterConnectionService.IService service, String param) {
        String[] params = {"loginPortal",param};
        // Success arrives typed as MyBuildLoginBean, and onError logs the exception message before
        // passing null to the shared failure handler.
        mModel.sendXmpp(service, params, new XmppCallBack<MyBuildLoginBean>(false) {
            @Override
            public void onSuccess(MyBuildLoginBean obj) {
                LogUtil.d("czb", "loginPortal" + "成功回调");
                mView.vGetLoginMybuilding(obj);

            }

            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "loginPortal" + "失败");
                mView.vGetPannelConnectWifiFail(obj);
            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "设备登录mybuilding异常回调==" + "==" + e.getMessage());
                mView.vGetPannelConnectWifiFail(null);
            }

        });
    }

    @Override
    public void pGetPaireClient(RoosterConnectionService.IService service, String param) {
        String[] params = {"pairClient", param};
        // The request is sent, but all three callbacks are empty, so no reply, failure or
        // exception reaches the view.
        mModel.sendXmpp(service, params, new XmppCallBack(false) {
            @Override
            public void onSuccess(Object obj) {


            }
            @Override
            public void onFail(PanelBaseResponse obj) {

            }

            @Override
            public void onError(Exception e) {

            }

        });
    }
}
