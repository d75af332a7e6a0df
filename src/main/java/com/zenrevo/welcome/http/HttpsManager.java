/*
 * Builds and sends the app's HTTP requests: acknowledging and polling device-sharing invitations,
 * fetching QR code content, looking up a jid, fetching firmware and checking license status. Each
 * public method builds RequestParams and hands them to one of four private senders. The senders
 * differ only in TLS setup: a client certificate plus the root CA, the root CA alone, or the root
 * CA with IP hostnames accepted. Network success, error and cancellation are forwarded to the
 * caller's HttpCallback. Exceptions thrown while a request is built, and failed certificate setup
 * in the checking senders, also reach the callback. Invitation calls take their host from the
 * first api entry of the GEO JSON.
 */
package com.zenrevo.welcome.http;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.welcome.sdk.bean.GEOBean;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.sdk.util.RSAUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.utils.CredentialUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpsManager {
    private static final String TAG = "HttpsManager";

    public static void verifySharingInvitation(String secondFactor, String timestampStart, String remoteUserIdentity,
                                               String remoteUserPublickey, String remoteUserFriendlyname, String remoteUserJid,
                                               String remoteCloudAccount, String accessPointPublicKey, String sessionId,
                                               String token, String clientPrivateKey, HttpCallback cb) {
        try {
            LogUtil.d(TAG, "verifySharingInvitation \ntimestamp:" + timestampStart +
                    "\nuuid:" + remoteUserIdentity + "\nfriendlyName:" + remoteUserFriendlyname + "\njid:" + remoteUserJid +
                    "\ncloudName:" + remoteCloudAccount + "\naccessPointPublicKey:" + accessPointPublicKey + "\nsessionId:" + sessionId);

            //create timestampSignature
            long currentTimestamp = System.currentTimeMillis() / 1000;
            // The time is in seconds, for example 12,345 ms becomes 12. The same currentTimestamp
            // value is signed here and also sent as "timestamp" in the outer body, so the two
            // always match.
            String timestampSignature = RSAUtil.sign(currentTimestamp + "", clientPrivateKey);

            //create validation body
            JSONObject bodyValidationJson = new JSONObject();
            bodyValidationJson.put("second_factor", secondFactor);
            bodyValidationJson.put("timestamp_signature", timestampSignature);
            bodyValidationJson.put("timestamp_start", timestampStart);
            bodyValidationJson.put("remote_user_identity", remoteUserIdentity);
            bodyValidationJson.put("remote_user_publickey", remoteUserPublickey);
            bodyValidationJson.put("remote_user_friendlyname", remoteUserFriendlyname);
            bodyValidationJson.put("remote_user_jid", remoteUserJid);
            bodyValidationJson.put("remote_cloudaccount", remoteCloudAccount);

            // The inner validation JSON is encrypted with accessPointPublicKey. Only the resulting
            // ciphertext goes into the outer body, as validation_payload.
            String validationPayload = RSAUtil.encryptFromCert(bodyValidationJson.toString(), accessPointPublicKey);

            //create body
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("validation_payload", validationPayload);
            bodyJson.put("timestamp", currentTimestamp);
            bodyJson.put("session_id", sessionId);
            bodyJson.put("token", token);
            String json = bodyJson.toString();

            LogUtil.d(TAG, "verifySharingInvitation json length:" + json.length());

            // The signature covers the exact json string that is sent as the body below.
            // Rebuilding or reformatting the body after this point would make the
            // X-DeviceSharing-Signature header disagree with the body.
            String sign = RSAUtil.sign(json, clientPrivateKey);

            LogUtil.d(TAG, "verifySharingInvitation sign:" + sign);

            String host = getHost();
            LogUtil.d(TAG, "verifySharingInvitation host:" + host);

            // getHost returns null when the GEO JSON has no api entries. In that case the callback
            // gets an exception and no request is sent.
            if (TextUtils.isEmpty(host)) {
                cb.onException(new Throwable("host is null"));
                return;
            }

            String url = host + "/device-sharing/client/acknowledge";
            RequestParams requestParams = new RequestParams(url);
            requestParams.setHeader("X-DeviceSharing-Signature", sign);
            requestParams.setAsJsonContent(true);
            requestParams.setBodyContent(json);
            postForNeedCert(requestParams, cb);

        } catch (Exception e) {
            e.printStackTrace();
            cb.onException(e);
        }
    }

    public static void getResultForSharingInvitation(String identity, String accessPoint, String clientPrivateKey, HttpCallback cb) {
        try {
            LogUtil.d(TAG, "getResultForSharingInvitation");
            String host = getHost();
            if (TextUtils.isEmpty(host)) {
                LogUtil.e(TAG, "getResultForSharingInvitation host is null");
                cb.onException(new Throwable("host is null"));
                return;
            }
            // This is a GET to the same acknowledge path that verifySharingInvitation posts to.
            // The identity and access-point values are concatenated into the query string.
            String url = host + "/device-sharing/client/acknowledge?identity=" + identity + "&access-point=" + accessPoint;
            RequestParams params = new RequestParams(url);
            getForNeedCert(params, cb);
        } catch (Exception e) {
            e.printStackTrace();
            cb.onException(e);
        }
    }

    public static void getContentFromQrcode(String url, HttpCallback cb) {
        try {
            LogUtil.d(TAG, "getContentFromQrcode url:" + url);
            RequestParams params = new RequestParams(url);
            // The URL is used exactly as the caller passes it. The request asks for JSON and is
            // sent with the client certificate.
            params.setHeader("accept", "application/json");
            getForNeedCert(params, cb);
        } catch (Exception e) {
            e.printStackTrace();
            cb.onException(e);
        }
    }

    public static void getJid(String cloudName, String username, HttpCallback cb) {
        try {
            JSONObject body = new JSONObject();
            JSONObject methodValue = new JSONObject();
            // A JSONException here is only printed. The request still goes out with whatever
            // fields were added before it.
            try {
                methodValue.put("username", username);
                body.put("data", methodValue);
                body.put("method", "getDedicateUser");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // cloudName becomes the host. The body has the form
            // {"method":"getDedicateUser","data":{"username":...}}.
            String url = String.format("https://%s/queryapi/desap", cloudName);
            RequestParams params = new RequestParams(url);
            params.setAsJsonContent(true);
            params.setBodyContent(body.toString());
            postForIgnoreCert(params, cb);

        } catch (Exception e) {
            e.printStackTrace();
            cb.onException(e);
        }
    }

    public static void getCCTVSDKFirmware(String url, HttpCallback cb) {
        try {
            RequestParams params = new RequestParams(url);
            // Any URL that contains "https" anywhere takes the root-CA-only path. All other URLs
            // go through the ignoreCert setup.
            if (url.contains("https")) {
                getForOnlyCheckServerCert(params, cb);
            } else {
                getForIgnoreCert(params, cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cb.onException(e);
        }
    }

    public static void getPlusLicenseStatus(String url, HttpCallback cb) {
        try {
            RequestParams params = new RequestParams(url);
            params.setAsJsonContent(true);
            // Both flags are sent as the string "true" in the query, and the request uses the
            // client certificate.
            params.addQueryStringParameter("only-active-friends", "true");
            params.addQueryStringParameter("allow-welcome", "true");
            getForNeedCert(params, cb);
        } catch (Exception e) {
            e.printStackTrace();
            cb.onException(e);
        }
    }

    private static void postForIgnoreCert(RequestParams params, HttpCallback cb) {
        // ignoreCert catches its own exceptions and returns nothing. Unlike the
        // certificate-checking senders, this path has no setup-failure branch and always sends.
        ignoreCert(params);
        // Success passes the body string to onResponse. Error and cancellation both go to
        // onException, and onFinished does nothing, so the caller gets exactly one callback per
        // request.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cb.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cb.onException(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cb.onException(cex);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void postForNeedCert(RequestParams params, HttpCallback cb) {

        // When the client certificate or root CA cannot be loaded, the callback gets "Certificate
        // setup failed" and no request is made.
        if (!setRequestCert(params)) {
            cb.onException(new Throwable("Certificate setup failed"));
            return;
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String response) {
                cb.onResponse(response);
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                cb.onException(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cb.onException(cex);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void getForIgnoreCert(RequestParams params, HttpCallback cb) {
        ignoreCert(params);
        // This GET uses the same ignoreCert setup and the same callback mapping as
        // postForIgnoreCert.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cb.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cb.onException(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cb.onException(cex);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void getForOnlyCheckServerCert(RequestParams params, HttpCallback cb) {
        // The server is checked against the root CA, but no client certificate is presented.
        if (!setOnlyCheckServerCert(params)) {
            cb.onException(new Throwable("Certificate setup failed"));
            return;
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cb.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cb.onException(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cb.onException(cex);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void getForNeedCert(RequestParams params, HttpCallback cb) {

        // This needs the same client certificate setup as postForNeedCert and fails early in the
        // same way.
        if (!setRequestCert(params)) {
            cb.onException(new Throwable("Certificate setup failed"));
            return;
        }

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cb.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cb.onException(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cb.onException(cex);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds an SSL context from three inputs: the P12 bytes and password from CredentialUtils,
     * and rootca.pem in the app's files directory. It returns false on any exception, such as a
     * missing file or a wrong password.
     */
    private static boolean setRequestCert(RequestParams params) {
        try {
            ByteArrayInputStream csrCertInputStream = new ByteArrayInputStream(CredentialUtils.getInstance().getCredentialP12());
            Context ctx = GlobalIpHelper.getInstance().getContext();
            InputStream is = new FileInputStream(ctx.getFilesDir().getAbsoluteFile() + "/rootca.pem");
            try {
                params.setSslSocketFactory(SSLContextFactory.getInstance().makeContext(csrCertInputStream, CredentialUtils.getInstance().getP12Password(), is).getSocketFactory());
                params.setHostnameVerifier(getHostnameVerifier());
            } finally {
                // The file stream is closed even if makeContext or the setters throw. The
                // exception still reaches the outer catch, which returns false.
                is.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null if the JSON is malformed, because the exception is caught before api is
     * assigned. Returns an empty list if Gson yields no GEOBean. Otherwise returns geo.getApi(),
     * which may itself be null. getHost handles both null and empty.
     */
    private static List<String> getApiList() {
        List<String> api = null;

        try {
            final String json = Utils.getGEOJSON(GlobalIpHelper.getInstance().mContext);
            Type type = new TypeToken<GEOBean>() {
            }.getType();
            GEOBean geo = new Gson().fromJson(json, type);
            api = new ArrayList<>();
            if (geo != null) {
                api = geo.getApi();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return api;
    }

    private static String getHost() {
        List<String> apiList = getApiList();
        if (apiList == null || apiList.isEmpty()) {
            LogUtil.e(TAG, "apiList is null");
            return null;
        }

        String host = apiList.get(0);

        if (!host.contains("https://")) {
            host = "https://" + host;
        }
        LogUtil.d(TAG, "getHost host:" + host);
        return host;
    }

    private static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates to the platform's default verifier and only logs its verdict.
                boolean isHost = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                LogUtil.d(TAG, "verify " + hostname + " is " + isHost);
                return isHost;
            }
        };
    }


    private static void ignoreCert(RequestParams params) {
        try {
            // The return value is not used here. The verifier this call installs is replaced below
            // by one that skips the check for IP-literal hostnames.
            setOnlyCheckServerCert(params);
            // IP addresses are accepted without hostname check
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Hostnames that NetWorkUtils.isIP accepts pass without matching the
                    // certificate. All others go through the default verifier.
                    if (NetWorkUtils.isIP(hostname)) {
                        return true;
                    }
                    boolean isHost = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    LogUtil.d(TAG, "verify " + hostname + " is " + isHost);
                    return isHost;
                }
            };

            params.setHostnameVerifier(hostnameVerifier);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean setOnlyCheckServerCert(RequestParams params) {
        try {
            Context ctx = GlobalIpHelper.getInstance().getContext();
            InputStream is = new FileInputStream(ctx.getFilesDir().getAbsoluteFile() + "/rootca.pem");
            try {
                // Null key material and password mean no client certificate is presented; only the
                // server is checked against the root CA.
                params.setSslSocketFactory(SSLContextFactory.getInstance().makeContext(null, null, is).getSocketFactory());
                params.setHostnameVerifier(getHostnameVerifier());
            } finally {
                is.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
