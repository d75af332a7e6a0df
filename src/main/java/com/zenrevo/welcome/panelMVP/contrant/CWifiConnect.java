package com.zenrevo.welcome.panelMVP.contrant;

import com.zenrevo.welcome.panelMVP.base.BaseView;
import com.zenrevo.welcome.wifipanelBean.DeviceInfoBean;
import com.zenrevo.welcome.wifipanelBean.MyBuildLoginBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

/**
 * 设备连接wifi
 */

public interface CWifiConnect {
    /**
     * Wi-Fi setup steps: connect, building account login, device info and pairing. Each is sent
     * over the given service.
     */
    interface IPWifiConnect{
        /**
         * 设备连接wifi
         *
         * @param connect_panel_to_wifi
         */
        void pGetPannelConnectWifi(RoosterConnectionService.IService service,String connect_panel_to_wifi);
        /**
         * 通过我的楼宇账号登录
         * @param service
         */
        void pGetLoginMybuilding(RoosterConnectionService.IService service,String login_panel_to_mybuilding);

        /**
         * 获取设备信息
         *
         * @param service
         */
        void pGetDeviceInfo(RoosterConnectionService.IService service,String get_sys_info);


        /**
         * 设置门口机已配对
         */
        void pGetPaireClient(RoosterConnectionService.IService service,String mac);
    }

    /**
     * Only the Wi-Fi connect step has a failure callback. Failed login and device-info requests
     * reach it too, with their own method in the response.
     */
    interface IVWifiConnect extends BaseView{
        /**
         * 设备连接wifi
         * @param panelBaseResponse
         */
        void vGetPannelConnectWifiSuccess(PanelBaseResponse panelBaseResponse);
        /**
         * Failure passes the whole response, so its status and method stay available.
         */
        void vGetPannelConnectWifiFail(PanelBaseResponse panelBaseResponse);

        /**
         * 通过我的楼宇账号登录
         * @param loginBean
         */
        void vGetLoginMybuilding(MyBuildLoginBean loginBean);

        /**
         * 获取设备信息
         *
         * @param deviceInfo
         */
        void vGetDeviceInfo(DeviceInfoBean deviceInfo);
    }
}
