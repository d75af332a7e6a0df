/*
 * Reads and updates programmable-button settings. Both requests pair a command name with the
 * caller's param, and failures or exceptions are reported to the view by that command name. On
 * success the read only logs the reply, turned back into JSON by Gson, while the update forwards
 * its reply to vGetUpdateProgramButton.
 */
package com.zenrevo.welcome.panelMVP.presenter;

import android.util.Log;

import com.zenrevo.welcome.panelMVP.base.BasePresenter;
import com.zenrevo.welcome.panelMVP.base.XmppCallBack;
import com.zenrevo.welcome.panelMVP.contrant.CProgramButton;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.wifipanelBean.ProgramButtonBackBean;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.google.gson.Gson;

public class PProgramButton extends BasePresenter implements CProgramButton.IPProgramButton {
    private CProgramButton.IVProgramButton mView;

    public PProgramButton(CProgramButton.IVProgramButton iVProgramButton) {
        this.mView = iVProgramButton;
    }

    @Override
    public void pGetProgramButton(RoosterConnectionService.IService service, String param) {
        String[] params = {"getProgrammableButton", param};
        mModel.sendXmpp(service, params, new XmppCallBack<ProgramButtonBackBean>(true) {
            @Override
            public void onSuccess(ProgramButtonBackBean obj) {
                // The reply is turned back into JSON by a new Gson instance only for this log
                // line, and nothing here passes it to mView.
                LogUtil.d("czb", "获取可编辑按键成功==>" + new Gson().toJson(obj));
            }
            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "获取可编辑按键失败");
                // vGetFail receives the command string rather than obj, so the contents of the
                // failed reply never reach the view.
                mView.vGetFail("getProgrammableButton");

            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "获取可编辑按键异常");
                mView.vGetException("getProgrammableButton");
            }

        });
    }

    @Override
    public void pGetUpdateProgramButton(RoosterConnectionService.IService service, String param) {
        String[] params = {"setProgrammableButton", param};
        // This is a raw callback, so onSuccess gets an Object and casts it to PanelBaseResponse
        // before passing it on.
        mModel.sendXmpp(service, params, new XmppCallBack(true) {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("czb", "更新可编辑按键成功");
                mView.vGetUpdateProgramButton((PanelBaseResponse) obj);
            }
            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "更新可编辑按键失败");
                mView.vGetFail("setProgrammableButton");

            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "更新可编辑按键异常");
                mView.vGetException("setProgrammableButton");
            }
        });
    }
}
