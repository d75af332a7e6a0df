/*
 * Logs in to an ONVIF camera on the shared login screen of BaseCCTVLoginActivity. It asks
 * OnvifCameraDiscoveryPresenter for the camera's RTSP URL with the entered credentials. The camera
 * arrives in the "onvif_device" extra and, on success, goes back under the same key as an OK
 * result, marked paired and carrying the credentials. The failed-attempt keys in shared
 * preferences are made per camera from its UUID.
 */
package com.zenrevo.welcome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.zenrevo.welcome.activity.base.BaseCCTVLoginActivity;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.sdk.interfaceView.OnvifCameraDiscoveryView;
import com.zenrevo.welcome.sdk.presenter.OnvifCameraDiscoveryPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SPUtil;

import java.util.List;

public class GWCCTVOnvifLoginActivity extends BaseCCTVLoginActivity implements OnvifCameraDiscoveryView {

    private CameraDevice mDevice;
    public static final String ARG_ONVIF_DEVICE= "onvif_device";
    private OnvifCameraDiscoveryPresenter mPresenter;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        Intent intent= getIntent();
        // The device is read before the content view is set, because getHeaderTitle and initData
        // use it.
        mDevice= intent.getParcelableExtra(ARG_ONVIF_DEVICE);
        LogUtil.d(TAG, "mDevice Onvif Login = " + mDevice.toString());
    }

    @Override
    protected String getHeaderTitle() {
        String title= mDevice.getName();
        return title;
    }

    @Override
    protected void initData() {
        super.initData();
        // Appending the device UUID keeps the failure count and failure data separate for each
        // camera.
        mSPErrorTimesKey="ERRORTIMES_"+ mDevice.getDevUuid();
        mSPErrorDataKey="ERRORDATA_"+ mDevice.getDevUuid();
        mPresenter= new OnvifCameraDiscoveryPresenter(this, this);
        // The camera is selected in the presenter before any login, so getRtspUrl knows which
        // device to query.
        mPresenter.select(mDevice);
    }

    @Override
    protected void login(String username, String password) {
        mPresenter.getRtspUrl(username, password);
    }

    @Override
    public void onGetRtspSuccess() {
        // The connect button is enabled again on both success and failure.
        mConnectBtn.setEnabled(true);
        // A successful login resets this camera's failure count to 0.
        SPUtil.putInt(this,getSPErrorTimesKey(), 0);
        Intent intent= new Intent();
        mDevice.setIsPair(true);
        // mUsername and mPassoword come from the base login screen.
        mDevice.setUserName(mUsername);
        mDevice.setPassword(mPassoword);
        intent.putExtra(ARG_ONVIF_DEVICE, (Parcelable) mDevice);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetRtspFail(String errorCode, String errorMsg) {
        mConnectBtn.setEnabled(true);
        LogUtil.d(TAG, "onvif Login error = " + errorMsg);
        toast(errorMsg);
    }

    @Override
    public boolean isViewDestroyed() {
        return this.isDestroy;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void notifyDataSetChangedAsync(List<CameraDevice> deviceList) {

    }
}
