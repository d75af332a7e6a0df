/*
 * Bridges a surveillance detail screen to two camera models: snapshots go through the ONVIF
 * operation model, while live playback, stopping, alarm and record queries and lens control go
 * through the CCTV SDK model. Each constructor sets only one of the two view fields, so which view
 * receives results depends on the constructor used. Asynchronous results are checked against the
 * view's destroyed flag before delivery, and SDK start and stop outcomes are posted to the main
 * thread. Playback needs a connection handle for the device address; play connects first when none
 * is registered, then starts the stream on that device's player thread.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.view.Surface;

import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKPrivelegeResponse;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKFunction;
import com.zenrevo.welcome.sdk.interfaceView.OnvifCameraOperationFunction;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailCCTVSDKView;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailView;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;
import com.zenrevo.welcome.sdk.model.CCTVSDKModel;
import com.zenrevo.welcome.sdk.model.OnvifCameraOperationModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.ErrorCodeUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SurveillanceDetailPresenter extends BasePresenter {
    private OnvifCameraOperationFunction mModel;
    private CCTVSDKFunction mSDKModel;
    /**
     * Set only by the constructor taking a SurveillanceDetailView; snapshot is the one method that
     * reads it.
     */
    private SurveillanceDetailView mView;
    public SurveillanceDetailPresenter(Context context, SurveillanceDetailView view) {
        super(context);
        this.mView  = view;
        this.mModel = new OnvifCameraOperationModel();
        mSDKModel = new CCTVSDKModel();
    }
    private static final String TAG = SurveillanceDetailPresenter.class.getSimpleName();
    /**
     * Starts empty; while it has no entries, every checkPrivilege call reports the privilege as
     * missing and notifies the view.
     */
    private List<CCTVSDKPrivelegeResponse.UserListBean.PrivilegeListBean> mPrivilegeList = new ArrayList<>();

    /**
     * Set only by the constructor taking a SurveillanceDetailCCTVSDKView; every SDK-related method
     * reports through this field.
     */
    private SurveillanceDetailCCTVSDKView mCCTVSDKView;
    public SurveillanceDetailPresenter(Context context, SurveillanceDetailCCTVSDKView view) {
        super(context);
        this.mCCTVSDKView  = view;
        this.mModel = new OnvifCameraOperationModel();
        mSDKModel = new CCTVSDKModel();
    }

    public void snapshot(CameraList camera) {
        // Success and failure both arrive through the listener and are dropped once the view
        // reports itself destroyed, so a closed screen is never updated.
        mModel.snapshot(camera, new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(String base64Data) {
                if (mView.isViewDestroyed())
                    return;
                mView.onGetSnapshot(base64Data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (mView.isViewDestroyed())
                    return;
                mView.onGetSnapshotError(message);
            }
        });

    }


    public void play(CCTVDevicesEntity devicesBean, int channel, int streamType, Surface surface, String userName, String pwd, boolean isSave) {
        LogUtil.d(TAG, "play channel:" +channel +" streamType:"+streamType+" userName:"+userName+" isSave:"+isSave);
        LogUtil.d(TAG, "play devicesBean:" +devicesBean.toString());
        // A non-null handle for this address means a connection is already registered, so the
        // connect step is skipped.
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(devicesBean.getAddress());
        LogUtil.d(TAG, "play handle:" +handle);
        if(null == handle){
            // The credentials and isSave are handed to the model; a connect failure goes straight
            // to the view as a parsed error message.
            mSDKModel.connect(devicesBean,userName,pwd,isSave ,new CCTVSDKFunction.OnStartCallback() {

                @Override
                public void onConnectError(int errorCode) {
                    LogUtil.d(TAG, "play onConnectError:" +errorCode);
                    mCCTVSDKView.onSdkStartError(ErrorCodeUtil.parse(errorCode));
                }

                @Override
                public void onConnectSuccess(final CCTVDevicesEntity devicesBean) {
                    // Start runs on the player thread chosen by device id rather than on the
                    // thread that delivered the connect callback.
                    JobExecutor.getInstance().getPlayerThread(devicesBean.getDev_id()).execute(new Runnable() {
                        @Override
                        public void run() {
                            sdkStart(devicesBean,channel,streamType,surface);
                        }
                    });

                }
            });
        }else {
            // Already connected, so start runs synchronously on whatever thread called play.
            sdkStart(devicesBean,channel,streamType,surface);
        }
    }
    /**
     * Calls the model synchronously, then posts the outcome to the main thread so the view
     * callbacks run there no matter which thread called this.
     */
    public void sdkStart(final CCTVDevicesEntity devicesBean, int channel, int streamType, Surface surface){
       final int status =  mSDKModel.start(devicesBean,channel,streamType,surface);
        LogUtil.d(TAG,"本地播放status = "+status + mCCTVSDKView.isViewDestroyed());

        JobExecutor.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "sdkStart status=" + status);
                if (mCCTVSDKView.isViewDestroyed())
                    return;
                // A status of 4 or below counts as failure and is translated through
                // ErrorCodeUtil; anything above passes on as success, e.g. 3 yields an error
                // message while 7 reaches onSdkStartSuccess(7).
                if (status <= 4) {
                    mCCTVSDKView.onSdkStartError(ErrorCodeUtil.parse(status));
                } else {
                    mCCTVSDKView.onSdkStartSuccess(status);
                }
            }
        });
    }

    public void sdkStop(CCTVDevicesEntity devicesBean){
        // A null device returns without notifying the view, so neither the stop success nor the
        // stop error callback fires.
        if(null == devicesBean){
            LogUtil.d(TAG,"停止实时预览   devicesBean 数据为 null ");
            return;
        }
            LogUtil.d(TAG,"停止实时预览");
        final int status =  mSDKModel.stopLive(devicesBean);
        LogUtil.d(TAG,"本地停止播放status = "+status + mCCTVSDKView.isViewDestroyed());

        JobExecutor.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (mCCTVSDKView.isViewDestroyed())
                    return;
                LogUtil.d(TAG, "sdkStart status=" + status);
                // Unlike start, only 0 counts as a successful stop; any other value, negative or
                // positive, is parsed and reported as an error.
                if (status == 0) {
                    mCCTVSDKView.onSdkStopSuccess(status);
                } else {
                    mCCTVSDKView.onSdkStopError(ErrorCodeUtil.parse(status));
                }
            }
        });
    }


    public void sdkGetAlarmList(CCTVDevicesEntity devicesBean, final boolean isLoadMore, int count, final String startTime, long offset) {
        // isLoadMore never reaches the model and is handed back unchanged with both the list and
        // the error; startTime is sent with the query and also echoed back with the list.
        mSDKModel.getAlarmListAsync(devicesBean,count,startTime,offset,new CCTVSDKFunction.OnGetAlarmListCallback() {
            @Override
            public void onResponse(List<CCTVSDKAlarmBean> beanList) {
                if (mCCTVSDKView.isViewDestroyed())
                    return;
                mCCTVSDKView.onSdkGetAlarmList(isLoadMore,beanList,startTime);
            }

            @Override
            public void onError(int errorCode) {
                if (mCCTVSDKView.isViewDestroyed())
                    return;
                mCCTVSDKView.onSdkGetAlarmListError(isLoadMore,ErrorCodeUtil.parse(errorCode));
            }

        });

    }

    public void sdkGetAlarmCount(String serviceId, String startTime, int interval, String endTime, String mac) {
        // Arguments go to the model unchanged; the count or parsed error is delivered only while
        // the view is alive.
        mSDKModel.getAlarmCountAsync(serviceId,startTime,interval,endTime,mac,new CCTVSDKFunction.OnGetAlarmCountCallback() {
            @Override
            public void onResponse(int count) {
                if (mCCTVSDKView.isViewDestroyed())
                    return;
                mCCTVSDKView.onSdkGetAlarmCount(count);
            }

            @Override
            public void onError(int errorCode) {
                if (mCCTVSDKView.isViewDestroyed())
                    return;
                mCCTVSDKView.onSdkGetAlarmCountError(ErrorCodeUtil.parse(errorCode));
            }
        });
    }

    public void sdkGetRecordList(final boolean isLoadMore,String serviseId, int count, String startTime) {
        // As with alarms, isLoadMore never reaches the model and is returned with both the record
        // list and the error.
        mSDKModel.getRecordList(serviseId,count,startTime,new CCTVSDKFunction.OnGetRecordListCallback() {
            @Override
            public void onResponse(List<CCTVSDKRecordBean> backBeanLists) {
                if (mCCTVSDKView.isViewDestroyed())
                    return;
                mCCTVSDKView.onSdkGetRecordList(isLoadMore,backBeanLists);
            }

            @Override
            public void onError(int errorCode) {
                if (mCCTVSDKView.isViewDestroyed())
                    return;
                mCCTVSDKView.onSdkGetRecordListError(isLoadMore,ErrorCodeUtil.parse(errorCode));
            }
        });
    }


    /**
     * 校验权限, 无该权限时通知视图并返回 true
     */
    public boolean checkPrivilege(String privilege){
        // Builds a probe bean carrying only the privilege name; contains matches it through the
        // bean's equals, so the check depends on how that class defines equality.
        CCTVSDKPrivelegeResponse.UserListBean.PrivilegeListBean privilegeBean = new CCTVSDKPrivelegeResponse.UserListBean.PrivilegeListBean();
        privilegeBean.setPrivilege(privilege);
        if (mPrivilegeList != null && ! mPrivilegeList.contains(privilegeBean)) {
            // The message text is the string resource looked up by name through the global
            // helper's context, not the context passed to this presenter.
            String noAuth = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_authentication_fail"));
            LogUtil.d("鉴权失败","走的这里8");
            mCCTVSDKView.onNotPrivilege(noAuth);
            return true;
        }
        return false;
    }

    /**
     * This and the following lens and PTZ commands return a status that is only logged and never
     * reported to the view.
     */
    public void zoomIn(String serviseId) {
        int status = mSDKModel.zoomIn(serviseId);
        LogUtil.d(TAG,"zoomIn = "+status);
    }

    public void zoomOut(String serviseId) {
        int status = mSDKModel.zoomOut(serviseId);
        LogUtil.d(TAG,"zoomOut = "+status);
    }

    public void focusFar(String serviseId) {
        int status = mSDKModel.focusFar(serviseId);
        LogUtil.d(TAG,"focusFar = "+status);
    }

    public void focusNear(String serviseId) {
        int status = mSDKModel.focusNear(serviseId);
        LogUtil.d(TAG,"focusNear = "+status);
    }

    public void autoFocus(String serviseId) {
        int status = mSDKModel.autoFocus(serviseId);
        LogUtil.d(TAG,"autoFocus = "+status);
    }

    public void stopPtz(String serviseId) {
        int status = mSDKModel.stopPtz(serviseId);
        LogUtil.d(TAG,"stopPtz = "+status);
    }

    public void changeStream(String serviseId, int streamType) {
        int status = mSDKModel.changeStream(serviseId,streamType);
        LogUtil.d(TAG,"changeStream = "+status);
        // Only a negative status shows a toast; zero and positive values are treated as accepted.
        if(status <0){
            ToastUtil.show("changeStream error");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG,"清除权限列表");
    }

    /**
     * Passes the raw address to the model, unlike sdkStop, which works from the device entity and
     * reports back to the view.
     */
    public void stop(String address) {
        mSDKModel.stop ( address );
    }
}
