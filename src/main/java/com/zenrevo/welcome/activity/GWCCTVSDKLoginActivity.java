/*
 * Logs in to an SDK CCTV device through CCTVSDKLoginPresenter on the shared login screen. The
 * device arrives in the "CCTV_DEVICE" extra. On success, the activity stores an alarm read-time
 * record, resets the failure count and returns the device as paired, with the credentials the
 * presenter reports. onXMPPServiceConnected hands the XMPP service to the presenter. Unless
 * "IS_STOP_HANDLE" is passed as false, the presenter's handle is stopped when the screen is
 * destroyed.
 */
package com.zenrevo.welcome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.BaseCCTVLoginActivity;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.db.CCTVAlarmReadTimeDAO;
import com.zenrevo.welcome.sdk.bean.CCTVAlarmReadTimeEntity;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKLoginView;
import com.zenrevo.welcome.sdk.presenter.CCTVSDKLoginPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SPUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;

public class GWCCTVSDKLoginActivity extends BaseCCTVLoginActivity implements CCTVSDKLoginView {

    public static final String ARG_CCTV_DEVICE= "CCTV_DEVICE";
    public static final String ARG_IS_STOP_HANDLE= "IS_STOP_HANDLE";

    private CCTVDevicesEntity mDevice;
    private CCTVSDKLoginPresenter mPresenter;
    private boolean isNeedStopHandle;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        Intent intent= getIntent();
        mDevice= intent.getParcelableExtra(ARG_CCTV_DEVICE);
        // The flag defaults to true when the extra is absent.
        isNeedStopHandle= intent.getBooleanExtra(ARG_IS_STOP_HANDLE, true);
    }

    @Override
    protected String getHeaderTitle() {
        String title= mDevice.getDisplayName();
        return title;
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter= new CCTVSDKLoginPresenter(this, this);
        // Appending dev_id keeps the failure count and failure data separate for each device.
        mSPErrorTimesKey="ERRORTIMES_"+ mDevice.getDev_id();
        mSPErrorDataKey="ERRORDATA_"+ mDevice.getDev_id();
    }

    @Override
    protected void login(String username, String password) {
        LogUtil.d(TAG,"Login in");
        // Passes the base class fields mUsername and mPassoword rather than the method's
        // parameters.
        mPresenter.login(mDevice, true, mUsername, mPassoword);
    }

    @Override
    protected void onDestroy() {
        if(isNeedStopHandle) {
            // The handle is stopped before the base class tears down.
            mPresenter.stopHandle();
        }

        super.onDestroy();
    }

    @Override
    protected void onXMPPServiceConnected() {
        // The presenter gets the connected XMPP service before the base class handles the
        // connection.
        mPresenter.setRemoteParams(this.mXMPPService);
        super.onXMPPServiceConnected();
    }

    @Override
    public void hideProgress() {
        // Dismisses the dialog that showProgress created, so showProgress must have run first.
        mProgress.dismiss();
    }

    @Override
    public void showProgress() {
        mProgress = LoadingDialog.createLoading(mContext,
                getString(R.string.label_logining));
        mProgress.show();
    }

    @Override
    public void onLoginSuccess(CCTVDevicesEntity device) {
        // The numeric device type is turned into a String through concatenation with "" before the
        // lookup.
        int cctvType=CCTVDeviceManager.getInstance().getCCTVType("" + device.getType());
        String currentDate= StringUtils.getCurrentDate();
        // Maps the CCTV type to the stored NVR type: 1 gives 1, 5 gives -1, and any other type
        // keeps 0.
        int nvrType=0;
        switch (cctvType)
        {
            case 1:
                nvrType=1;
                break;
            case 5:
                nvrType=-1;
                break;
        }
        // Records the current date as this device's last alarm read time.
        CCTVAlarmReadTimeEntity entity = new CCTVAlarmReadTimeEntity(null, device.getDev_id(), nvrType, currentDate);
        CCTVAlarmReadTimeDAO msgDao = new CCTVAlarmReadTimeDAO();
        msgDao.add(entity);
        mConnectBtn.setEnabled(true);
        SPUtil.putInt(this,getSPErrorTimesKey(), 0);
        Intent intent= new Intent();
        // The SDK entity marks pairing with the integer 2, where the ONVIF device uses a boolean.
        mDevice.setIsPair(2);
        // The stored credentials come from the device object the presenter returns, not from
        // mDevice.
        mDevice.setUserName(device.getUserName());
        mDevice.setPassword(device.getPassword());
        intent.putExtra(ARG_CCTV_DEVICE, (Parcelable) mDevice);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoginFailed(int code, String errorMsg) {
        mConnectBtn.setEnabled(true);
        toast(errorMsg);
        // Error code -527 also calls the base class's lockDeviceFunction, after the toast.
        if (code==-527){
            lockDeviceFunction();
        }
    }

    @Override
    public boolean isViewDestroyed() {
        return this.isDestroy;
    }

}
