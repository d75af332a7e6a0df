/*
 * Sends a pairClient request and reports the result to the panel-list view: success arrives as a
 * DeviceInfoBean, and both failure and exception go through vGetPaireClientFail.
 */
package com.zenrevo.welcome.panelMVP.presenter;

import android.util.Log;

import com.zenrevo.welcome.panelMVP.base.BasePresenter;
import com.zenrevo.welcome.panelMVP.base.XmppCallBack;
import com.zenrevo.welcome.panelMVP.contrant.CPanelList;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.wifipanelBean.DeviceInfoBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public class PPanelList extends BasePresenter implements CPanelList.IPPanelList {
    private CPanelList.IVPanelList mView;

    public PPanelList(CPanelList.IVPanelList iVPanelList) {
        this.mView = iVPanelList;
    }

    @Override
    public void pGetPaireClient(RoosterConnectionService.IService service, String param){
        String[] params = {"pairClient", param};
        // Success is typed as DeviceInfoBean while onFail still receives a PanelBaseResponse, so
        // the two callbacks hand the view objects of different shapes.
        mModel.sendXmpp(service, params, new XmppCallBack<DeviceInfoBean>(true) {
            @Override
            public void onSuccess(DeviceInfoBean obj) {
                LogUtil.d("czb","请求配对超时发送pairClient成功回调");
              mView.vGetPaireClientSuccess(obj);
            }
            @Override
            public void onFail(PanelBaseResponse obj) {
                LogUtil.d("czb","请求配对超时发送pairClient失败回调");
                mView.vGetPaireClientFail(obj);
            }

            @Override
            public void onError(Exception e) {
                Log.e("czb","请求配对超时发送pairClient异常回调");
                // Exceptions reuse the failure path with null in place of a response, so
                // vGetPaireClientFail must accept null.
                mView.vGetPaireClientFail(null);
            }

        });
    }

}
