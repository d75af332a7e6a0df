/*
 * Sends three camera-device requests and routes each reply to the view. Every method packs a
 * command name and the caller's param string into a two-element array and hands it to the
 * inherited mModel with an anonymous XmppCallBack. Failures and exceptions pass that same command
 * name to mView.vGetFail or mView.vGetException, so one view handler can tell which request went
 * wrong. Only the search request picks its own timeout, and it chooses it from the cached QR-code
 * scan info.
 */
package com.zenrevo.welcome.panelMVP.presenter;

import android.util.Log;

import com.zenrevo.welcome.panelMVP.base.BasePresenter;
import com.zenrevo.welcome.panelMVP.base.XmppCallBack;
import com.zenrevo.welcome.panelMVP.contrant.CCameraList;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.util.PanelCache;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.wifipanelBean.WifiPanelScanBean;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public class PCameraList extends BasePresenter implements CCameraList.IPCameraList {
    private CCameraList.IVCameraList mView;
    private static final String TAG = "PCameraList";

    public PCameraList(CCameraList.IVCameraList iVCameraList) {
        this.mView = iVCameraList;
    }

    /**
     * Success on getCIDevice is only logged, so the view hears about this request only when it
     * fails or throws.
     */
    @Override
    public void pGetCameraList(RoosterConnectionService.IService service, String param) {
        String[] params = {"getCIDevice",param};
        mModel.sendXmpp(service, params, new XmppCallBack<PanelBaseResponse>(true) {
            @Override
            public void onSuccess(PanelBaseResponse obj) {
                LogUtil.d("czb", "获取CameraInterface设备成功");
            }
            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "获取CameraInterface设备失败");
                mView.vGetFail("getCIDevice");

            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "获取CameraInterface设备异常");
                mView.vGetException("getCIDevice");
            }

        });
    }
    /**
     * Both timeouts are in milliseconds: 15000 is the default and the fallback when no scan info
     * is cached, and 30000 applies to any other scan type.
     */
    private final long SEARCHCITIMEOUT_MRANGE = 15000;
    private final long SEARCHCITIMEOUT_ALLEGRO = 30000;
    @Override
    public void pGetSearchCameraList(RoosterConnectionService.IService service, String param) {
        String[] params = {"searchCIDevice",param};

        // Example: a cached bean whose getSt() returns 2 gives 30000, while a null bean, a null st
        // or an st of 1 each give 15000. The null checks run before the comparison with 1, so a
        // missing st is never unboxed.
        long timeoutMs = SEARCHCITIMEOUT_MRANGE;
        String hashUuid = SharedPreUtil.getString("configUuid", "");
        WifiPanelScanBean bean = PanelCache.instance().getQRcodeInfo();
        if (bean == null || bean.getSt() == null || bean.getSt() == 1) {
            timeoutMs = SEARCHCITIMEOUT_MRANGE;
        }else {
            timeoutMs = SEARCHCITIMEOUT_ALLEGRO;
        }
        Log.d(TAG, "set time out = " + timeoutMs);
        // The raw XmppCallBack delivers an Object, which onSuccess casts to PanelBaseResponse
        // before passing it to vGetSearchCameraList.
        mModel.sendXmppWithTimeout(service, params, new XmppCallBack(true) {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("czb", "搜索CameraInterface设备成功");
                mView.vGetSearchCameraList((PanelBaseResponse) obj);
            }
            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "搜索CameraInterface设备失败");
                mView.vGetFail("searchCIDevice");

            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "搜索CameraInterface设备异常");
                mView.vGetException("searchCIDevice");
            }

        },timeoutMs);
    }

    /**
     * The update goes through sendXmpp with no timeout argument, unlike the search, and its raw
     * callback casts the success Object to PanelBaseResponse.
     */
    @Override
    public void pGetUpdateCameraList(RoosterConnectionService.IService service, String param) {
        String[] params = {"setCIDevice", param};
        mModel.sendXmpp(service, params, new XmppCallBack() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("czb", "更新CameraInterface设备成功");
                mView.vGetUpdateCameraList((PanelBaseResponse) obj);
            }
            @Override
            public void onFail(PanelBaseResponse obj) {
                Log.e("czb", "更新CameraInterface设备失败");
                mView.vGetFail("setCIDevice");

            }

            @Override
            public void onError(Exception e) {
                Log.e("czb", "更新CameraInterface设备异常");
                mView.vGetException("setCIDevice");
            }

        });
    }
}
