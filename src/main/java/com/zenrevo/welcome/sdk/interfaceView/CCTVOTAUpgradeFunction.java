/*
 * Contract for CCTV firmware upgrades through an XMPP stub. setFirmwareUpdateList submits one
 * firmware bean, and getFirmwareProgressInfo asks for progress on a bean; each answers through its
 * own callback.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.SetFirmwareUpdateListResponse;

import java.util.List;
import java.util.Map;

public interface CCTVOTAUpgradeFunction {
    void setFirmwareUpdateList(RoosterConnectionService.IService xmppStub, CCTVFirmwaresBean cctvFirmwaresBean, OnSetFirmwareUpdateListCallback callback);

    void getFirmwareProgressInfo(RoosterConnectionService.IService xmppStub, CCTVFirmwaresBean cctvFirmwaresBean,OnGetFirmwareProgressInfoCallback callback);

    interface OnGetAllUpgradeListCallback {
        /**
         * Batch result split into a list of successful beans and a string-keyed map of exceptions.
         */
        void onResponse(List<CCTVFirmwaresBean> cctvOnvifsuccessList, Map<String, Exception> cctvOnvifExceptionMap);
    }

    interface OnUpgradeCallback {
        /**
         * Single-bean result in which any failure is carried by the exception argument.
         */
        void onResponse(CCTVFirmwaresBean firmwaresBean, Exception e);
    }

    interface OnSetFirmwareUpdateListCallback {
        /**
         * Hands back the submitted bean together with the server's response.
         */
        void onResponse(CCTVFirmwaresBean firmwaresBean, SetFirmwareUpdateListResponse setFirmwareUpdateListResponse);

        /**
         * Called instead of onResponse when the request throws.
         */
        void onException(Exception e);
    }

    interface OnGetFirmwareProgressInfoCallback {
        /**
         * Progress can end three ways: a list of beans, one failed bean through onUpgradeFail, or
         * an exception.
         */
        void onResponse(List<CCTVFirmwaresBean> firmwaresBeanList);

        void onUpgradeFail(CCTVFirmwaresBean cctvFirmwaresBean);
        void onException(Exception e);
    }
}
