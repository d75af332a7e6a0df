/*
 * Screen that shows either a URL or supplied HTML in a WebView, with a header title and a back
 * button, all set up from intent extras. findViews binds the views and configures the WebView.
 * initData reads the extras and starts loading, and it uses that WebView, so findViews must run
 * first. setListener makes the back button finish the screen. A page navigating to "close:" also
 * finishes it.
 */
package com.zenrevo.welcome.webview;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class WebViewActivity extends Base2Activity {

    /**
     * Intent extra keys: the URI to load or use as base URL, the header text, optional HTML
     * content, and a flag that hides the header bar.
     */
    public static final String ARGS_URI             = "uri";
    public static final String ARGS_TITLE           = "title";
    public static final String ARGS_CONTENT         = "content";
    public static final String ARGS_HIDE_TITLE_BAR  = "hide_title_bar";

    private String mTitle;
    private String mContent;
    private boolean mHideTitleBar;

    private ImageView mHeaderLeftIv;
    private TextView  mHeaderTitleTv;
    private WebView mContentWebVi;

    @Override
    protected void findViews() {
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderTitleTv = (TextView) findViewById(R.id.tv_header_title);
        mContentWebVi = (WebView) findViewById(R.id.webVi_content);
        // JavaScript and DOM storage are enabled so page scripts and web storage work.
        mContentWebVi.getSettings().setJavaScriptEnabled(true);
        mContentWebVi.getSettings().setDomStorageEnabled(true);
        mContentWebVi.setWebChromeClient(new WebChromeClient());
        // The custom client catches the "close:" pseudo-URL; other URLs get default handling.
        mContentWebVi.setWebViewClient(new WebViewClientEx());
        // Compatibility mode lets an HTTPS page load some HTTP sub-resources rather than blocking
        // them all.
        mContentWebVi.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    protected void initData() {
        String uri = getIntent().getStringExtra(ARGS_URI);
        LogUtil.d(TAG, "load uri " + uri);
        mTitle = getIntent().getStringExtra(ARGS_TITLE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
        tvTitle.setText(mTitle);
        mContent = getIntent().getStringExtra(ARGS_CONTENT);
        mHideTitleBar = getIntent().getBooleanExtra(ARGS_HIDE_TITLE_BAR, false);

        // With no content extra the URI is loaded directly; otherwise the content is rendered as
        // HTML with the URI as base for relative links, and MIME type and encoding are left null.
        if (mContent == null) {
            mContentWebVi.loadUrl(uri);
        }
        else {
            mContentWebVi.loadDataWithBaseURL(uri, mContent, null, null, null);
        }

        // Hiding happens after loading starts and only if the layout has the header view.
        if (mHideTitleBar) {
            View layoutTb = findViewById(R.id.layout_header);
            if (layoutTb != null) {
                layoutTb.setVisibility(View.GONE);
            }
        }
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

    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        // On API 25 and below the override configuration is dropped by skipping the superclass
        // call.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }

        super.applyOverrideConfiguration(configuration);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview;
    }

    private class WebViewClientEx extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            LogUtil.d(TAG, "override " + request.getUrl().toString());
            // Matched ignoring case, so "CLOSE:" also closes; finish ends the screen while
            // returning false leaves the WebView to handle the request itself.
            if (request.getUrl().toString().equalsIgnoreCase("close:")) {
                finish();
                return false;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
