/*
 * Answers the programmable-button update locally. Gson parses the JSON string from
 * CallBackData.returnUpdateProgram() into a PanelBaseResponse, which goes straight to the view on
 * the calling thread, and nothing is sent through mModel.
 */
package com.zenrevo.welcome.panelMVP.presenter;

import com.zenrevo.welcome.panelMVP.base.BasePresenter;
import com.zenrevo.welcome.panelMVP.base.CallBackData;
import com.zenrevo.welcome.panelMVP.contrant.CEditProgramButton;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.google.gson.Gson;

public class PEditProgramButton  extends BasePresenter implements CEditProgramButton.IPEditProgramButton {
    private CEditProgramButton.IVEditProgramButton mView;

    public PEditProgramButton(CEditProgramButton.IVEditProgramButton iVEditProgramButton) {
        this.mView = iVEditProgramButton;
    }
    @Override
    public void pGetUpdateProgramButton(RoosterConnectionService.IService service, String param) {
        mView.vGetUpdateProgramButton(new Gson().fromJson(CallBackData.returnUpdateProgram(),PanelBaseResponse.class));

    }


}
