/*
 * Pairs two requests, fetching the bound list and unbinding by uuid, with view callbacks. The list
 * arrives parsed as a BindAppBean and the unbind result as a raw PanelBaseResponse.
 */
package com.zenrevo.welcome.panelMVP.contrant;

import com.zenrevo.welcome.panelMVP.base.BaseView;
import com.zenrevo.welcome.wifipanelBean.BindAppBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public interface CPanelPaired {
    interface IPPanelPaired{
        /**
         * 获取绑定的列表
         * @param service
         */
        void pGetBindPanelList(RoosterConnectionService.IService service,String get_bindapp_list);

        /**
         * 根据uuid取消绑定
         * @param service
         */
        void pGetUnBindPanel(RoosterConnectionService.IService service,String uuid);
    }

    interface IVPanelPaired extends BaseView {
        /**
         * Shared by both requests; failures arrive as a String and exceptions as a message, not as
         * an Exception.
         */
        void vGetException(String message);
        void vGetFail(String unbindapp);
        /**
         * 获取当前绑定的列表
         * @param bindAppBean
         */
        void vGetBindPanelList(BindAppBean bindAppBean);

        /**
         * 根据uuid删除绑定关系
         * @param panelBaseResponse
         */
        void vGetUnBindPanel(PanelBaseResponse panelBaseResponse);
    }
}
