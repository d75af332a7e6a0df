/*
 * Pairs the door password request, sent through a RoosterConnectionService.IService with a String
 * argument, with view callbacks for its PanelBaseResponse, a failure String and an exception
 * message.
 */
package com.zenrevo.welcome.panelMVP.contrant;

import com.zenrevo.welcome.panelMVP.base.BaseView;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

/**
 * 设置门外机密码
 */
public interface CSetOutDoor {
    interface IPSetOutDoor{
        /**
         * 设置门外机密码
         * @param service
         */
        void pGetSetOutDoorPwd(RoosterConnectionService.IService service,String setOutDoorPwd);
    }

    interface IVSetOutDoor extends BaseView {
        void vGetException(String message);
        /**
         * Takes a String, not the failed response.
         */
        void vGetFail(String setOutDoorPwd);

        /**
         * 设置门外机密码 返回
         * @param panelBaseResponse
         */
        void vGetSetOutDoorPwd(PanelBaseResponse panelBaseResponse);
    }
}
