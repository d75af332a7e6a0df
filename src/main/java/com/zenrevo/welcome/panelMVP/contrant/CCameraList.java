/*
 * Pairs the camera requests, each sent through a RoosterConnectionService.IService with a String
 * argument, with the view callbacks that take their results. Results arrive as raw
 * PanelBaseResponse objects, and exceptions arrive as a message String rather than an Exception.
 */
package com.zenrevo.welcome.panelMVP.contrant;

import com.zenrevo.welcome.panelMVP.base.BaseView;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public interface CCameraList {
    interface IPCameraList{
        /**
         * 搜索监控列表
         * @param service
         * @param userName
         */
        void pGetSearchCameraList(RoosterConnectionService.IService service,String userName);

        /**
         * 摄像头列表
         * @param service
         * @param userName
         */
        void pGetCameraList(RoosterConnectionService.IService service,String userName);

        /**
         * 编辑摄像头
         * @param service
         * @param userName
         */
        void pGetUpdateCameraList(RoosterConnectionService.IService service,String userName);
    }

    interface IVCameraList extends BaseView {
        void vGetException(String message);
        /**
         * Gets a String rather than the failed response, unlike the result callbacks.
         */
        void vGetFail(String panelMethod);

        /**
         * 搜索摄像机列表 返回值
         * @param panelBaseResponse
         */
        void vGetSearchCameraList(PanelBaseResponse panelBaseResponse);

        /**
         * 更新摄像头列表返回
         * @param panelBaseResponse
         */
        void vGetUpdateCameraList(PanelBaseResponse panelBaseResponse);
    }
}
