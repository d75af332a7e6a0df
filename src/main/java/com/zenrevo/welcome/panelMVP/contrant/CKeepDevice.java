/*
 * Pairs the keep-active request, sent through a RoosterConnectionService.IService, with three view
 * callbacks for its outcomes: the Exception itself, a PanelBaseResponse on success and a String on
 * failure.
 */
package com.zenrevo.welcome.panelMVP.contrant;

import com.zenrevo.welcome.panelMVP.base.BaseView;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

/**
 * 保持设备连接中 的 通信参数
 */

public interface CKeepDevice {

    interface IPKeepDevice{
        /**
         * 保持设备连接中
         * @param service
         * @param keep_active
         */
        void pGetKeepDeviceActive(RoosterConnectionService.IService service,String keep_active);
    }

    interface IVKeepDevice extends BaseView {

        /**
         * 返回异常
         * @param e
         */
        void vGetKeepDeviceActiveExecption(Exception e);
        /**
         * The success result arrives as the raw PanelBaseResponse, with no typed data bean.
         */
        void vGetKeepDeviceActive(PanelBaseResponse panelBaseResponse);
        void vGetKeepDeviceActiveFail(String keepdeviceactive);
    }
}
