/*
 * Drives sign-in and the lookup of server configuration. getServerUrl queries the GEO service's
 * /api/config/services endpoint, passing a SHA hash of the user name. The TLS context for that
 * request is built from a rootca.pem file in the app's files directory. A successful reply is
 * parsed into GEOBean, which sets the portal URL, the XMPP server constant and the saved
 * configuration JSON, and can then call Login. Login passes its arguments to LoginModel and posts
 * each outcome to the handler, dropping it if the login view is destroyed. getRegisterURL reuses
 * the same request setup to choose a registration portal host.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.http.SSLContextFactory;
import com.zenrevo.welcome.sdk.bean.GEOBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.interfaceView.LaunchView;
import com.zenrevo.welcome.sdk.interfaceView.UserLoginView;
import com.zenrevo.welcome.sdk.listener.LoginListener;
import com.zenrevo.welcome.sdk.model.LoginModel;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginPersenter {

    private static final String TAG = LoginPersenter.class.getSimpleName();

    private LoginModel loginModel;
    private UserLoginView userLoginView;
    private LaunchView launchView;
    /**
     * A no-argument Handler is bound to the Looper of the thread that builds the presenter, so
     * login results are posted back to that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Each constructor sets only one view, so the other view stays null; the error paths check
     * both views before using either.
     */
    public LoginPersenter(UserLoginView userLoginView) {
        this.userLoginView = userLoginView;
        loginModel = new LoginModel();
    }

    public LoginPersenter(LaunchView launchView) {
        this.launchView = launchView;
        loginModel = new LoginModel();
    }

    /**
     * The LinphoneManager check only writes a log line and never stops the login. Each of the
     * three listener outcomes is posted to mHandler and dropped if the login view is destroyed by
     * the time it runs.
     */
    public void Login(String username, String pwd, String urlStr, String login) {
        if (!LinphoneManager.isInstanciated()) {
            LogLinphone.i("******No service running: avoid crash by starting the launcher", getClass().getName());
        } else {
            LogLinphone.i("******service running: avoid crash by starting the launcher", getClass().getName());
        }
        loginModel.login(username, pwd, urlStr, login, new LoginListener() {
            @Override
            public void loginSuccess(final AbbResponse abbReponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (userLoginView.isViewDestroyed()) {
                            return;
                        }
                        userLoginView.success(abbReponse);
                    }
                });
            }

            @Override
            public void loginFailed(final AbbRequest abbRequest) {
                LogLinphone.i("******登录情况::onError请求错误");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (userLoginView.isViewDestroyed()) {
                            return;
                        }
                        userLoginView.failed(abbRequest);
                    }
                });
            }

            @Override
            public void nameOrPwdFailed(final AbbResponse abbReponse) {
                LogLinphone.i("******登录情况::密码错误");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (userLoginView.isViewDestroyed()) {
                            return;
                        }
                        userLoginView.pwdfailed(abbReponse);
                    }
                });
            }
        });
    }

    /**
     * With tologin set to true, Login runs only after the portal URL and XMPP server have been
     * stored, so the login uses the fresh configuration.
     */
    public void getServerUrl(final String username, final String pwd, final String urlStr, final String login, final boolean tologin) {
        String url = Utils.getGEOUrl(GlobalIpHelper.getInstance().getContext()) + "/api/config/services";
        LogUtil.d(TAG, "getServerUrl url:" + url);
        final RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("by_username_sha256", StringUtils.shaEncrypt(username));
        try {
            // If the TLS setup throws (for example when rootca.pem is missing), the error is
            // printed and the request still goes out without these two settings.
            params.setSslSocketFactory(this.getSSLContext().getSocketFactory());
            params.setHostnameVerifier(this.getHostnameVerifier(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(final String result) {
              // The parsing and every follow-up step run inside the runnable handed to
              // JobExecutor.linphoneExecute, not directly in the HTTP callback.
              JobExecutor.linphoneExecute(new Runnable() {
                  @Override
                  public void run() {
                      LogUtil.d(TAG, "getServerUrl onSuccess " + (result != null ? result.toString() :"null"));
                      Type listType = new TypeToken<GEOBean>(){}.getType();
                      GEOBean geoBean = new Gson().fromJson(result, listType);
                      // An empty or missing api list ends the call here, so neither Login nor
                      // launchView is notified.
                      if (geoBean == null || geoBean.getApi() == null || geoBean.getApi().size() == 0){
                          LogUtil.e(TAG, "api is null " + geoBean);
                          return;
                      }
                      String portal = "https://" + geoBean.getApi().get(0);
                      PortalManager.setPortalURL(portal);
                      LogUtil.d(TAG, "setPortalURL " + portal);
                      LinphonePreferences.instance().getConfig().setString("app", "portal_url", portal);
                      // When the xmpp list is missing, the portal URL is already stored, but the
                      // JSON is not saved, Login is not called and onGetServerUrl is not fired.
                      if (geoBean.getXmpp() == null || geoBean.getXmpp().size() == 0) {
                          LogUtil.e(TAG, "geoBean.getXmpp retrun null");
                      } else {
                          Constant.XMPP_SERVER = geoBean.getXmpp().get(0);
                          // The raw reply is saved only when both the api list and the xmpp list
                          // are present.
                          Utils.saveGEOJSON(GlobalIpHelper.getInstance().getContext(), result);
                          if (tologin){
                              LoginPersenter.this.Login(username, pwd, urlStr, login);
                          }
                          if (LoginPersenter.this.launchView != null) {
                              LoginPersenter.this.launchView.onGetServerUrl();
                          }
                      }
                  }
              });
                   }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(TAG, "getServerUrl onError " + ex.getLocalizedMessage());
                ex.printStackTrace();
                // The views are called directly from the HTTP error callback, not through
                // mHandler. Whichever views are non-null are told of the failure, with a null
                // request.
                if (userLoginView != null) {
                    userLoginView.failed(null);
                }
                if (LoginPersenter.this.launchView != null) {
                    LoginPersenter.this.launchView.onGetServerUrlError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e(TAG, "getServerUrl onCancelled " + Log.getStackTraceString(cex));
            }

            @Override
            public void onFinished() {
                LogUtil.d(TAG, "getServerUrl onFinished ");
            }

            @Override
            public boolean onCache(String result) {
                LogUtil.d(TAG, "getServerUrl onCache " + result);
                // Logs the cached text and returns false, so the cache is not taken as the answer.
                return false;
            }
        });
    }

    public void getRegisterURL() {
        // With a null user name, no hash parameter is added, so the lookup is not tied to any
        // user.
        RequestParams params = createGEORegisterRequestParams(null);
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                LogUtil.d(TAG, "getServerUrl onSuccess " + (result != null ? result.toString() :"null"));
                Type listType = new TypeToken<GEOBean>() {
                }.getType();
                GEOBean geoBean = new Gson().fromJson(result, listType);
                String registerURL;
                // The xmpp list, not the portal lists, decides whether the fixed fallback host is
                // used.
                if (geoBean.getXmpp() == null ||geoBean.getXmpp().size() == 0) {
                    LogUtil.e(TAG, "geoBean.getXmpp retrun null");
                    registerURL = "portal.vendor.example";
                } else {
                    // APP_VARIANT "abb" picks the abb portal list, and any other value picks the
                    // buschjaeger one. If the package lookup fails or the manifest has no
                    // meta-data, it defaults to "abb".
                    String appVariant = "";
                    try {
                        Context ctx = GlobalIpHelper.getInstance().getContext();
                        ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                        appVariant = appInfo.metaData != null ? appInfo.metaData.getString("APP_VARIANT") : "abb";
                    } catch (PackageManager.NameNotFoundException e){
                        e.printStackTrace();
                        appVariant = "abb";
                    }
                    if (appVariant.compareTo("abb") == 0) {
                        // Only the first entry of the chosen portal list is used.
                        registerURL = geoBean.getPortal_abb().get(0);
                    } else {
                        registerURL = geoBean.getPortal_buschjaeger().get(0);
                    }
                }
                Log.i(TAG, "register portal url is " + registerURL);
                userLoginView.onGetRegisterUrl("https://" + registerURL);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(TAG, "getServerUrl onError " + Log.getStackTraceString(ex));
                userLoginView.failed(null);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e(TAG, "getServerUrl onCancelled " + Log.getStackTraceString(cex));
            }

            @Override
            public void onFinished() {
                LogUtil.d(TAG, "getServerUrl onFinished ");
            }

            @Override
            public boolean onCache(String result) {
                LogUtil.d(TAG, "getServerUrl onCache " + result);
                return false;
            }
        });
    }

    /**
     * Builds the same URL and TLS settings as getServerUrl. The username hash is added only when
     * the name is non-empty, and TLS setup failures are printed and ignored.
     */
    public RequestParams createGEORegisterRequestParams(String username){
        String url = Utils.getGEOUrl(GlobalIpHelper.getInstance().getContext()) + "/api/config/services";
        LogUtil.d(TAG, "getServerUrl url:" + url);
        RequestParams params = new RequestParams(url);
        if (!TextUtils.isEmpty(username)) {
            params.addQueryStringParameter("by_username_sha256", StringUtils.shaEncrypt(username));
        }
        try {
            params.setSslSocketFactory(this.getSSLContext().getSocketFactory());
            params.setHostnameVerifier(this.getHostnameVerifier(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Reads rootca.pem from the app's files directory and passes it to SSLContextFactory as the
     * third argument, with null for the first two. The finally block closes the stream even if
     * makeContext throws. A missing file throws before any context is built.
     */
    private SSLContext getSSLContext() throws Exception{
        Context ctx = GlobalIpHelper.getInstance().getContext();
        InputStream rootCaInput = new FileInputStream(ctx.getFilesDir().getAbsoluteFile() + "/rootca.pem");
        SSLContext sslcontext;
        try {
            sslcontext = SSLContextFactory.getInstance().makeContext(null, null, rootCaInput);
        } finally {
            rootCaInput.close();
        }
        return sslcontext;
    }

    /**
     * The returned verifier gives the platform default verifier's answer for each host and logs
     * the result.
     */
    private static HostnameVerifier getHostnameVerifier(final String url) {
        return new HostnameVerifier(){
            public boolean verify(String hostname, SSLSession sslSession) {
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                boolean result = hv.verify(hostname, sslSession);
                LogUtil.d(TAG, "verify " + hostname + " is " + result);
                return result;
            }
        };
    }
}
