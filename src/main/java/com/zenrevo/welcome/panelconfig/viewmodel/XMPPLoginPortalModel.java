/*
 * Logs a device into a portal in three chained steps: it asks the device over XMPP for a
 * certificate signing request, forwards the decoded request to the portal through PortalManager to
 * get a certificate and portal UUID, then sends that certificate back to the device over XMPP.
 * Each step starts only from the previous step's success callback. Every outcome, including input
 * and connection checks, ends in one onLoginResult call carrying a PortalLoginError and the shared
 * mDeviceLoginInfo. mXMPP must be set through setXMPPConnectionModel before login is called.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import android.text.TextUtils;
import android.util.Base64;

import com.zenrevo.welcome.panelMVP.base.RequestParamUtil;
import com.zenrevo.welcome.panelconfig.model.PortalLoginError;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.wifipanelBean.RequestLoginBean;
import com.zenrevo.welcome.wifipanelBean.RequestLoginResultBean;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.AbbResponseListenerEx;
import org.linphone.abb.PortalManager;

public class XMPPLoginPortalModel extends XMPPLoginPortalModelBase{

    @Override
    public void login(DeviceLoginInfo info, LoginPortalListener listener) {
        // Later callbacks read these copied values from the shared mDeviceLoginInfo rather than
        // from the caller's object.
        mDeviceLoginInfo.copyValueFrom(info);
        // The friendly name, not mUserName, identifies the client in this first request; mUserName
        // is used only in the final step.
        String userName = mDeviceLoginInfo.mFriendlyName;

        // A null or empty friendly name ends the login with InvalidInput before anything is sent.
        if (TextUtils.isEmpty( mDeviceLoginInfo.mFriendlyName )) {
            if (listener != null) {
                listener.onLoginResult(PortalLoginError.InvalidInput, mDeviceLoginInfo, "");
            }
            return;
        }

        if (mXMPP == null) {
            LogUtil.e(TAG, "xmpp is null");
            if (listener != null) {
                listener.onLoginResult(PortalLoginError.XMPPConnectionError, mDeviceLoginInfo, "");
            }
            return;
        }

        String method = "requestLoginPortal";
        String param = RequestParamUtil.getRequestLoginPortalParam(method, userName);
        mXMPP.sendXMPPRequest(method, param, new XMPPConnectionModel.IRequestListener() {
            @Override
            public void onRequestResponse(String jsonResponse) {
                // The TypeToken keeps the generic parameter, so Gson builds a RequestLoginBean for
                // data instead of a plain map.
                Type type = new TypeToken<BaseIQResponse<RequestLoginBean>>(){}.getType();
                BaseIQResponse<RequestLoginBean> response = new Gson().fromJson(jsonResponse, type);
                // Only status 0 with a data payload continues; anything else is reported below,
                // with 513 singled out.
                if (response.getStatus() == 0 && response.getData() != null) {
                    RequestLoginBean data = response.getData();
                    String clientcsr = data.getClientcsr();
                    String clienttype = data.getClienttype();
                    String clientname = data.getClientname();
                    try {
                        String decodedCsr = null;
                        // The CSR arrives Base64-encoded; malformed input makes Base64.decode
                        // throw, and that exception, or any thrown while the portal request is
                        // sent, becomes UnknownErrorFromDevice.
                        decodedCsr = new String(Base64.decode(clientcsr, Base64.DEFAULT));
                        _requestCertificateForIPGW(clienttype, clientname, decodedCsr,listener);
                    }catch (Exception e) {
                        LogUtil.d(TAG, "xmpp data exception:" + e);
                        if (listener != null) {
                            listener.onLoginResult(PortalLoginError.UnknownErrorFromDevice, mDeviceLoginInfo, "");
                         }
                    }
                } else {
                    LogUtil.w(TAG, "LoginPortal: failed: res:" + response);
                    if (listener != null) {
                        // status 513: the device is already logged in to a portal
                        listener.onLoginResult((response.getStatus() == 513) ? PortalLoginError.AlreadyLogin
                                : PortalLoginError.UnknownErrorFromDevice, mDeviceLoginInfo, "");
                    }
                }
            }

            @Override
            public void onAbnormal(XMPPConnectionModel.REQUEST_ERR error, String msg) {
                // Transport-level failures of the first request are reported with the same error
                // as a rejecting device.
                LogUtil.d(TAG, "LoginPortal:" + method + " error:" + error + " msg:" + msg);
                if (listener != null) {
                    listener.onLoginResult(PortalLoginError.UnknownErrorFromDevice, mDeviceLoginInfo, "");
                }
            }
        });
    }

    /**
     * Second step: sends the decoded CSR, client name and type to the portal, and on success
     * passes the returned certificate on to _requestLoginPortalResult.
     */
    private void _requestCertificateForIPGW(String clienttype, String clientname,String clientcsr,LoginPortalListener listener) {
        AbbRequest request = AbbRequestFactory.createPortalPairingWithCSR(clientcsr, clientname,clienttype);
        PortalManager.getInstance().sendRequest(request, new AbbResponseListenerEx() {
            @Override
            public void onOK(AbbResponse response) {
                // A response that arrives but carries a non-success code is reported as
                // LoginPortalError, the same as onError.
                if(response.getCode() != AbbResponse.SUCCESS_CODE) {
                    if (listener != null) {
                        listener.onLoginResult(PortalLoginError.LoginPortalError, mDeviceLoginInfo, "");
                    }
                }else {
                    String portalUuid = response.getOwnPortalUuid();
                    String certificate = response.getRawBody();
                    // The UUID is stored in the shared info so the final listener call can expose
                    // it to the caller.
                    mDeviceLoginInfo.mIPGWUUID = portalUuid;
                    // The raw response body is treated as the certificate and sent to the device
                    // together with the portal UUID.
                    _requestLoginPortalResult(certificate, mDeviceLoginInfo.mIPGWUUID, mDeviceLoginInfo.mUserName, clientname,listener);
                }
            }

            @Override
            public void onError(AbbRequest request) {
                LogUtil.d(TAG, "dbg******LoginPortal onError" + request);
                if (listener != null) {
                    listener.onLoginResult(PortalLoginError.LoginPortalError, mDeviceLoginInfo, "");
                }
            }

            @Override
            public void onTimeout(AbbRequest request) {
                LogUtil.d(TAG, "dbg******LoginPortal onTimeout");
                if (listener != null) {
                    // Timeouts get their own error so callers can tell them apart from portal
                    // rejections.
                    listener.onLoginResult(PortalLoginError.LoginPortalTimeout, mDeviceLoginInfo, "");
                }
            }
        });
    }

    /**
     * Final step: hands the certificate, portal UUID, names and the GEO and OTA URLs to the
     * device; only the response status decides success.
     */
    private void _requestLoginPortalResult(String certificate,String portalUuid,String username,String clientname,LoginPortalListener listener){
        String method = "requestLoginPortalResult";
        String param = RequestParamUtil.getRequestLoginPortalResultParam(method,portalUuid,username,clientname,certificate,mDeviceLoginInfo.mGEO,mDeviceLoginInfo.mOTA);
        mXMPP.sendXMPPRequest(method, param, new XMPPConnectionModel.IRequestListener() {
            @Override
            public void onRequestResponse(String jsonResponse) {
                Type type = new TypeToken<BaseIQResponse<RequestLoginResultBean>>(){}.getType();
                BaseIQResponse<RequestLoginResultBean> response = new Gson().fromJson(jsonResponse, type);
                // The response data is parsed but not read; status 0 alone means LoginSuccess.
                if (response.getStatus() == 0) {
                    if (listener != null) {
                        listener.onLoginResult(PortalLoginError.LoginSuccess, mDeviceLoginInfo, "");
                    }
                } else {
                    if (listener != null) {
                        listener.onLoginResult(PortalLoginError.UnknownErrorFromDevice, mDeviceLoginInfo, "");
                    }
                }
            }

            @Override
            public void onAbnormal(XMPPConnectionModel.REQUEST_ERR error, String msg) {
                LogUtil.d(TAG, "LoginPortal:" + method + " error:" + error + " msg:" + msg);
                if (listener != null) {
                    listener.onLoginResult(PortalLoginError.UnknownErrorFromDevice, mDeviceLoginInfo, "");
                }
            }
        });
    }

}
