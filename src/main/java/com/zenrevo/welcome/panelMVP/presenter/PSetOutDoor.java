/*
 * Sends setOSPassword with the caller's param. On success the reply is cast to PanelBaseResponse
 * and handed to vGetSetOutDoorPwd, while failure and exception pass only the command name to
 * vGetFail and vGetException.
 */
package com.zenrevo.welcome.panelMVP.presenter;

import android.util.Log;

import com.zenrevo.welcome.panelMVP.base.BasePresenter;
import com.zenrevo.welcome.panelMVP.base.XmppCallBack;
import com.zenrevo.welcome.panelMVP.contrant.CSetOutDoor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public class PSetOutDoor extends BasePresenter implements CSetOutDoor.IPSetOutDoor {
    private CSetOutDoor.IVSetOutDoor mView;

    public PSetOutDoor(CSetOutDoor.IVSetOutDoor iVSetOutDoor) {
        this.mView = iVSetOutDoor;
    }
    @Override
    public void pGetSetOutDoorPwd(RoosterConnectionService.IService service, String param) {
        String[] params = {"setOSPassword",param};
        // param goes unchanged into the second slot of the array, so any formatting of the
        // password has to be done by the caller. A raw callback is used, which is why onSuccess
        // casts its Object.
        mModel.sendXmpp(service, params, new XmppCallBack(true) {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("czb", "设置门口机密码成功");
                mView.vGetSetOutDoorPwd((PanelBaseResponse) obj);
            }
            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "设置门口机密码失败");
                mView.vGetFail("setOSPassword");

            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "设置门口机密码异常");
                mView.vGetException("setOSPassword");
            }

        });
    }

}
