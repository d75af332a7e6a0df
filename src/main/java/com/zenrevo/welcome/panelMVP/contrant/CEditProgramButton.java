/*
 * Pairs one request, updating the program button list through a RoosterConnectionService.IService
 * with a String argument, with a view callback that takes the raw PanelBaseResponse.
 */
package com.zenrevo.welcome.panelMVP.contrant;

import com.zenrevo.welcome.panelMVP.base.BaseView;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public interface CEditProgramButton {
    interface IPEditProgramButton{
        /**
         * 更新按钮列表
         * @param service
         * @param params
         */
        void pGetUpdateProgramButton(RoosterConnectionService.IService service, String params);
    }

    interface IVEditProgramButton extends BaseView {
        void vGetUpdateProgramButton(PanelBaseResponse panelBaseResponse);
    }
}
