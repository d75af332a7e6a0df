package com.zenrevo.welcome.util;

import android.content.Context;

import com.zenrevo.welcome.http.SSLContextFactory;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.utils.CredentialUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Image downloader for the history pictures that the devices serve over https: the server is
 * checked against rootca.pem (devices answer by IP, so an IP host needs no name match) and the
 * app's client certificate is presented when it has one.
 */
public class AuthImageDownloader extends BaseImageDownloader {
    private static final String TAG = "AuthImageDownloader";

    public AuthImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) connection;
            try (InputStream rootCa = new FileInputStream(context.getFilesDir().getAbsolutePath() + "/rootca.pem")) {
                byte[] p12 = CredentialUtils.getInstance().getCredentialP12();
                InputStream clientP12 = p12 == null || p12.length == 0 ? null : new ByteArrayInputStream(p12);
                https.setSSLSocketFactory(SSLContextFactory.getInstance()
                        .makeContext(clientP12, clientP12 == null ? null : CredentialUtils.getInstance().getP12Password(), rootCa)
                        .getSocketFactory());
            } catch (Exception e) {
                LogUtil.e(TAG, "createConnection " + url, e);
                throw new IOException(e);
            }
            https.setHostnameVerifier((hostname, session) -> NetWorkUtils.isIP(hostname)
                    || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session));
        }
        return connection;
    }
}
