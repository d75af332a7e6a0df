/*
 * Logs in to a portal by building a certificate signing request from the key files in saveDir and
 * sending it, with the user name and password, as a portal pairing request. The work runs in an
 * AsyncTask background thread. The listener learns the outcome from the PortalManager response
 * callbacks, not from the task's result.
 */
package com.zenrevo.welcome.sdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.zenrevo.welcome.api.OpenSSLJni;
import com.zenrevo.welcome.sdk.interfaceView.LoginFuntion;
import com.zenrevo.welcome.sdk.listener.LoginListener;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;

import java.io.File;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.AbbResponseListenerEx;
import org.linphone.abb.PortalManager;

/**
 * 发送登录portal请求
 */
public class LoginModel implements LoginFuntion {
    private static final String TAG = "LoginModel";
    @Override
    public void login(final String userName, final String pwd, final String portalUrl, final String saveDir,final LoginListener loginListener) {

        // doInBackground returns true as soon as the request is handed to PortalManager, and
        // onPostExecute is empty. Success or failure reaches the caller only through
        // loginListener.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                LogUtil.d(TAG, "login request");
                String type;
                // With the isWelcomeIp preference set, the client type is read from the
                // APP_DEVICE_TYPE manifest meta-data. A fixed string is used when that entry is
                // missing or the package lookup fails. Without the preference, a different fixed
                // string is used.
                if(SharedPreUtil.getBoolean("isWelcomeIp",false)){//这里需要灵活适配
                    try {
                        Context context = GlobalIpHelper.getInstance().getContext();
                        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        type = appInfo.metaData != null ? appInfo.metaData.getString("APP_DEVICE_TYPE") : null;
                    } catch (PackageManager.NameNotFoundException e) {
                        type = null;
                        e.printStackTrace();
                    }
                    if(type == null){
                        type = "com.zenrevo.ispf.client.globalip.app.abb.android";
                    }
                }else {
                    type = "com.zenrevo.ispf.client.welcome.app";
                }

                // The private key file name comes from PortalManager for saveDir, and the public
                // key is expected as rsa_pub.pem in the same directory. The native OpenSSL binding
                // signs a CSR with the user name and the literal portal.
                String key = PortalManager.getClientKeyFilename(new File(saveDir));
                String pub = saveDir + "/rsa_pub.pem";
                OpenSSLJni opensslJni = new OpenSSLJni();
                String csr = opensslJni.genCSR(key, pub, userName, "portal");
                final AbbRequest req = AbbRequestFactory.createPortalPairingWithCSR(csr,portalUrl,type);
                req.setUsername(userName);
                req.setPassword(pwd);

                PortalManager.getInstance().sendRequest(req, new AbbResponseListenerEx() {
                    @Override
                    public void onOK(AbbResponse resp) {

                        // Codes 5 and 401 are reported as wrong credentials and 201 as success.
                        // Any other code reports a failure carrying the original request; for
                        // example, code 500 calls loginFailed(req).
                        switch (resp.getCode()){
                            case 5://账号密码错误，地址错误portal
                            case 401:
                                loginListener.nameOrPwdFailed(resp);
                                LogLinphone.i("******onResponse1 " +resp.getCode());
                                break;
                            case 201://成功
                                loginListener.loginSuccess(resp);
                                break;
                            default:
                                loginListener.loginFailed(req);
                                LogLinphone.i("******onResponse2 " +resp.getCode());
                                break;
                        }
                    }

                    @Override
                    public void onError(AbbRequest request) {
                        LogLinphone.i("******BJEPortalPairing::onError请求错误");
                        loginListener.loginFailed(request);
                    }

                    @Override
                    public void onTimeout(AbbRequest request) {
                        LogLinphone.i("******BJEPortalPairing::onTimeout请求超时");
                        loginListener.loginFailed(request);
                    }

                });
                // Always true, because the result of the request is not known yet.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
            }
        }.execute(new Void[0]);

    }
}
