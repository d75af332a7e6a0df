package com.zenrevo.welcome.panelMVP.model;

import android.content.Intent;

import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.panelMVP.base.XmppCallBack;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

/**
 * Sends panel requests over XMPP. Every request goes to the same JID and method; param[0] names
 * the command and the target host comes from the stored "deviceIp".
 */
public class PanelBaseModel {
    public void sendXmpp(RoosterConnectionService.IService iService,String[] param, XmppCallBack xmppCallBack){
        String wifiJid = SharedPreUtil.getString("wifi_jid", "");
        String configUuid = SharedPreUtil.getString("deviceIp", "192.168.2.116");

        // When the host is not connected, only a reconnect to that host is started: param is not
        // sent and xmppCallBack only closes its progress.
        if (configUuid != null && !iService.isConnected(configUuid)){
            xmppCallBack.hideProgress();

            LogUtil.d(PanelBaseModel.class.getSimpleName(),"sendXmpp"+" start"+" RoosterConnectionService");
            Intent intent = new Intent(MyApp.mApplicationContext, RoosterConnectionService.class);
            intent.setAction("reconnect_host");
            intent.putExtra("host", configUuid);
            MyApp.mApplicationContext.startService(intent);
        }else {
            String ipJid = "qxmpp@vendor.example/desaprpc";
            String method = "CommonInterface.sendStringRequest";
            iService.sendIQMessageWithResCallback(ipJid, method, param,xmppCallBack,configUuid);
        }

    }

    /**
     * Unlike sendXmpp, this never checks the connection first. timeout is passed through unchanged,
     * and PCameraList supplies it in milliseconds.
     */
    public void sendXmppWithTimeout(RoosterConnectionService.IService iService,String[] param, XmppCallBack xmppCallBack,long timeout) {
        String wifiJid = SharedPreUtil.getString("wifi_jid", "");
        String ipJid= "qxmpp@vendor.example/desaprpc";
        String configUuid = SharedPreUtil.getString("deviceIp", "192.168.2.116");
        String method = "CommonInterface.sendStringRequest";
        iService.sendIQMessageWithResCallbackAndTimeout(ipJid, method, param,xmppCallBack,configUuid,timeout);
    }
}
