/*
 * Pairs the request that marks a client as paired, keyed by a mac String, with view callbacks that
 * get a DeviceInfoBean on success and the whole PanelBaseResponse on failure.
 */
package com.zenrevo.welcome.panelMVP.contrant;

import com.zenrevo.welcome.panelMVP.base.BaseView;
import com.zenrevo.welcome.wifipanelBean.DeviceInfoBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public interface CPanelList {
    interface IPPanelList{
        void pGetPaireClient(RoosterConnectionService.IService service, String mac);
    }

    interface IVPanelList extends BaseView
    {
        void vGetPaireClientSuccess(DeviceInfoBean deviceInfoBean);
        void vGetPaireClientFail(PanelBaseResponse panelBaseResponse);
    }
}
