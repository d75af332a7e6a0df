/*
 * Sends keepDeviceSettingAlive with the caller's param and forwards the outcome to one of three
 * view methods, one each for success, failure and exception.
 */
package com.zenrevo.welcome.panelMVP.presenter;

import com.zenrevo.welcome.panelMVP.base.BasePresenter;
import com.zenrevo.welcome.panelMVP.base.XmppCallBack;
import com.zenrevo.welcome.panelMVP.contrant.CKeepDevice;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public class PKeepDevice extends BasePresenter implements CKeepDevice.IPKeepDevice {
   private CKeepDevice.IVKeepDevice mView;


    public PKeepDevice(CKeepDevice.IVKeepDevice iVKeepDevice){
       this.mView=iVKeepDevice;
   }

    @Override
    public void pGetKeepDeviceActive(RoosterConnectionService.IService service, String param) {
        String[] params = {"keepDeviceSettingAlive",param};
        // The typed callback receives the success reply as a PanelBaseResponse, so it reaches
        // vGetKeepDeviceActive without a cast.
        mModel.sendXmpp(service, params, new XmppCallBack<PanelBaseResponse>() {
            @Override
            public void onSuccess(PanelBaseResponse obj) {
              mView.vGetKeepDeviceActive(obj);
            }
            @Override
            public void onFail(PanelBaseResponse obj) {
                // A failure reaches the view only as an empty string and the PanelBaseResponse in
                // obj is dropped, whereas onError passes the exception itself on.
                mView.vGetKeepDeviceActiveFail("");
            }

            @Override
            public void onError(Exception e) {
                mView.vGetKeepDeviceActiveExecption(e);

            }

        });

    }
}
