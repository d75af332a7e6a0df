/*
 * Pairs the program button fetch and update requests, each sent with a String argument, with view
 * callbacks. The view declares a success callback for the update, taking the raw
 * PanelBaseResponse, plus String callbacks for failures and exception messages.
 */
package com.zenrevo.welcome.panelMVP.contrant;

import com.zenrevo.welcome.panelMVP.base.BaseView;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

/**
 * 编程按钮
 */
public interface CProgramButton {

    interface IPProgramButton{
        /**
         * 获取编程按钮
         * @param service
         */
        void pGetProgramButton(RoosterConnectionService.IService service,String get_button_list_by_uuid);

        /**
         * 编辑按钮
         * @param service
         */
        void pGetUpdateProgramButton(RoosterConnectionService.IService service,String programButtonList);

    }

    interface IVProgramButton extends BaseView {
        void vGetException(String message);
        /**
         * One failure callback serves both requests.
         */
        void vGetFail(String programButtonList);

        /**
         * 编辑按钮返回
         * @param panelBaseResponse
         */
        void vGetUpdateProgramButton(PanelBaseResponse panelBaseResponse);
    }
}
