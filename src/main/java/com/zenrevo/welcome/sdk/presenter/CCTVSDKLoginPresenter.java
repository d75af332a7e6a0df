/*
 * Logs in to a CCTV device through the SDK model, showing progress on the view and passing on
 * success or an error code with its parsed text. It remembers the device address so that
 * stopHandle can later stop the SDK handle registered for that address and remove it from the
 * connection-status registry. setRemoteParams hands the service to the model.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKFunction;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKLoginView;
import com.zenrevo.welcome.sdk.model.CCTVSDKModel;
import com.zenrevo.welcome.sdk.util.ErrorCodeUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public class CCTVSDKLoginPresenter extends BasePresenter {

    private String mAddress;
    private CCTVSDKLoginView mView;
    private CCTVSDKFunction mSDKModel;

    public CCTVSDKLoginPresenter(Context context, CCTVSDKLoginView view) {
        super(context);
        mView = view;
        mSDKModel = new CCTVSDKModel();
    }

    public void setRemoteParams(RoosterConnectionService.IService service) {
        mSDKModel.setRemoteParams(service);
    }

    /**
     * mAddress is recorded before connecting, so stopHandle can target the device even while login
     * is still pending. If the view is gone when a callback arrives, nothing is done, including
     * hiding progress.
     */
    public void login(final CCTVDevicesEntity entity, boolean isLocalNet, String username, String password) {
        if (mView != null)
            mView.showProgress();
        mAddress = entity.getAddress();
        mSDKModel.connect(entity, username, password, isLocalNet, new CCTVSDKFunction.OnStartCallback() {
            @Override
            public void onConnectError(int errorCode) {
                if (mView == null || mView.isViewDestroyed())
                    return;
                mView.hideProgress();
                mView.onLoginFailed(errorCode, ErrorCodeUtil.parse(errorCode));
            }

            @Override
            public void onConnectSuccess(CCTVDevicesEntity devicesEntity) {
                if (mView == null || mView.isViewDestroyed())
                    return;
                mView.hideProgress();
                mView.onLoginSuccess(devicesEntity);
            }
        });
    }

    /**
     * The address is copied when the call is made, so the background job uses it even if a later
     * login changes mAddress. A null or empty address does nothing, and the registry entry is
     * removed even when no handle was stored.
     */
    public void stopHandle() {
        final String address = mAddress;
        if (!TextUtils.isEmpty(address)) {
            JobExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
                    if (handle != null)
                        CCTVSDKJni.getInstance().stop(handle);
                    CCTVSDKConnectStatusManager.getInstance().remove(address);
                }
            });
        }
    }
}
