/*
 * Opens the camera through CaptureHelper, reads one QR code and returns its text to the caller.
 * initData builds and configures the helper, and onResume, onPause and onDestroy pass the
 * lifecycle on to it. The first result is put under SCAN_RESULT with RESULT_OK and the screen
 * finishes. The back header finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.king.zxing.CaptureHelper;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;

public class ScanQrcodeActivity extends Base2Activity implements View.OnClickListener, OnCaptureCallback {
    private SurfaceView mSurfaceView;
    private ViewfinderView mViewfinderView;
    private View mBackImg;

    private CaptureHelper mCaptureHelper;
    public static final String SCAN_RESULT = "scan_result";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    protected void findViews() {
        mSurfaceView = findViewById(R.id.surfaceView);
        mViewfinderView = findViewById(R.id.viewfinderView);
        mBackImg = findViewById(R.id.iv_header_left);
    }

    @Override
    protected void initData() {
        // Must exist before onResume forwards to it, so initData has to run first.
        mCaptureHelper = new CaptureHelper(this, mSurfaceView, mViewfinderView);
        mCaptureHelper.setOnCaptureCallback(this);
        mCaptureHelper.onCreate();

        // Only QR formats are decoded, and continuous scanning is off, so scanning stops after one
        // code.
        mCaptureHelper.vibrate(true)
                .fullScreenScan(true)//全屏扫码
                .supportVerticalCode(true)// 支持扫垂直条码
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)// 只识别二维码
                .continuousScan(false);//是否连扫
    }

    @Override
    protected void setListener() {
        mBackImg.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_header_left) {
            finish();
        }
    }

    private void startScan() {
        mCaptureHelper.onPause();
        mCaptureHelper.onResume();
    }

    @Override
    public boolean onResultCallback(String result) {
        LogUtil.d(TAG, "scan qrcode, result return " + result);

        Intent intent = new Intent();
        // The raw decoded text is returned unchanged; the caller must check its contents.
        intent.putExtra(SCAN_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();

        return true;
    }
}
