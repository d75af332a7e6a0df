/*
 * Shows the stored GEO configuration as plain text. The JSON from Utils.getGEOJSON is parsed by
 * Gson into a GEOBean. Each group of entries is printed under its own heading, one entry per line.
 * The saved login version is also logged, and the header back icon closes the screen.
 */
package com.zenrevo.welcome.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.sdk.bean.GEOBean;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.linphone.mediastream.Log;

public class GWGEODisplayActivity extends Base2Activity {

    private ImageView mHeaderLeftIv;
    private TextView mHeaderTitleTv;

    private TextView mContentTv;
    private Button mRightButton;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwgeodisplay;
    }

    @Override
    protected void findViews() {
        mHeaderLeftIv = findViewById(R.id.iv_header_left);
        mHeaderTitleTv = findViewById(R.id.tv_header_title);
        mContentTv = findViewById(R.id.tv_content);
        mRightButton = findViewById(R.id.btn_header_right);
        // The header's right button has no role here, so it is hidden.
        mRightButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        mHeaderTitleTv.setText("GEO");
        String geoJSON = Utils.getGEOJSON(MyApp.mApplicationContext);
        // A null or empty JSON string leaves the content text unset.
        if (TextUtils.isEmpty(geoJSON)) {
            LogUtil.e(TAG, "geoJSON null");
            return;
        }
        // An anonymous TypeToken subclass captures the type; for this non-generic class it is
        // equivalent to GEOBean.class.
        Type type = new TypeToken<GEOBean>() {
        }.getType();
        GEOBean geoBean = new Gson().fromJson(geoJSON, type);
        // Gson returns null when, for example, the JSON is the literal null.
        if (geoBean == null) {
            LogUtil.e(TAG, "geoBean null");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each group becomes a heading line followed by its entries; for example, sip entries a
        // and b produce "sip:\na\nb\n".
        stringBuilder.append("sip:").append("\n");
        for (String s : geoBean.getSip()) {
            stringBuilder.append(s);
            stringBuilder.append("\n");
        }

        stringBuilder.append("portal_buschjaeger:").append("\n");
        for (String s : geoBean.getPortal_buschjaeger()) {
            stringBuilder.append(s);
            stringBuilder.append("\n");
        }
        stringBuilder.append("api:").append("\n");
        for (String s : geoBean.getApi()) {
            stringBuilder.append(s);
            stringBuilder.append("\n");
        }
        // Only tunnelgateway is skipped when null, and only license when null or empty; the other
        // lists are iterated directly.
        if (geoBean.getTunnelgateway() != null) {
            stringBuilder.append("tunnelgateway:").append("\n");
            for (String s : geoBean.getTunnelgateway()) {
                stringBuilder.append(s);
                stringBuilder.append("\n");
            }
        }
        stringBuilder.append("xmpp:").append("\n");
        for (String s : geoBean.getXmpp()) {
            stringBuilder.append(s);
            stringBuilder.append("\n");
        }
        stringBuilder.append("portal_abb:").append("\n");
        for (String s : geoBean.getPortal_abb()) {
            stringBuilder.append(s);
            stringBuilder.append("\n");
        }

        if (geoBean.getLicense() != null && geoBean.getLicense().size() > 0) {
            stringBuilder.append("license:").append("\n");
            for (String s : geoBean.getLicense()) {
                stringBuilder.append(s);
                stringBuilder.append("\n");
            }
        }

        mContentTv.setText(stringBuilder.toString());

        // "login_version" from the LOGININFO preferences, defaulting to "unknown", is only logged
        // and not shown.
        SharedPreferences preferences = getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);
        String loginVersion = preferences.getString("login_version", "unknown");
        Log.i("login_version is " + loginVersion);
    }

    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
