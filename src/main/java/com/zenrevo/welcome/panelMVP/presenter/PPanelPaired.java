/*
 * Lists and removes pairings on the panel. getPairedClients and unpairClient are each sent with
 * the caller's param. Success goes to a separate view method for each request, while failures and
 * exceptions report the command name through vGetFail and vGetException, so the view can tell
 * which request went wrong.
 */
package com.zenrevo.welcome.panelMVP.presenter;

import android.util.Log;

import com.zenrevo.welcome.panelMVP.base.BasePresenter;
import com.zenrevo.welcome.panelMVP.base.XmppCallBack;
import com.zenrevo.welcome.panelMVP.contrant.CPanelPaired;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.wifipanelBean.BindAppBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public class PPanelPaired extends BasePresenter implements CPanelPaired.IPPanelPaired {
    private CPanelPaired.IVPanelPaired mView;

    public PPanelPaired(CPanelPaired.IVPanelPaired iVPanelPaired) {
        this.mView = iVPanelPaired;
    }

    @Override
    public void pGetBindPanelList(RoosterConnectionService.IService service, String param) {
        String[] params = {"getPairedClients", param};
        // The typed callback receives the reply as a BindAppBean, so no cast is needed before
        // vGetBindPanelList.
        mModel.sendXmpp(service, params, new XmppCallBack<BindAppBean>(false) {
            @Override
            public void onSuccess(BindAppBean obj) {
                LogUtil.d("czb", "获取配对列表成功");
                mView.vGetBindPanelList(obj);
            }

            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "获取配对列表失败");
                mView.vGetFail("getPairedClients");
            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "获取配对列表回调====");
                mView.vGetException("getPairedClients");
            }
        });

    }

    @Override
    public void pGetUnBindPanel(RoosterConnectionService.IService service, String param) {
        String[] params = {"unpairClient", param};
        // This callback is raw, so the Object passed to onSuccess is cast to PanelBaseResponse,
        // and that cast holds only if the reply was built as that type.
        mModel.sendXmpp(service, params, new XmppCallBack(false) {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("czb", "解除配对成功");
                mView.vGetUnBindPanel((PanelBaseResponse) obj);
            }

            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "解除配对失败");
                mView.vGetFail("unpairClient");
            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "解除配对异常");
                mView.vGetException("unpairClient");
            }

        });
    }
}
