/*
 * Runs ONVIF camera discovery, keeps one merged list of the cameras it finds, and handles RTSP
 * login and deletion for the camera chosen with select. Discovery results come back through a
 * model callback. A JobExecutor job then copies the stored type of each paired camera onto the
 * discovered device with the same UUID, merges the batch into mCameraList under the presenter's
 * lock, and hands a copy to the view. onCreate must run before startDiscoverCameras, because it
 * creates the list. select must run before getRtspUrl or deleteCamera, because both read
 * mSelectedDevice.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.os.Handler;

import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.db.OnvifCameraDAO;
import com.zenrevo.welcome.sdk.interfaceView.OnvifCameraDiscoveryView;
import com.zenrevo.welcome.sdk.interfaceView.OnvifCameraOperationFunction;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;
import com.zenrevo.welcome.sdk.model.OnvifCameraOperationModel;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OnvifCameraDiscoveryPresenter extends BasePresenter {
    private static final String TAG = OnvifCameraDiscoveryPresenter.class.getSimpleName();
    private final OnvifCameraDiscoveryView mView;
    private Handler mHandler;
    private OnvifCameraOperationFunction mModel;
    /**
     * Null until onCreate. It is cleared on the caller's thread and merged on a JobExecutor
     * thread, so every access locks on the presenter.
     */
    private List<CameraDevice> mCameraList;
    private CameraDevice mSelectedDevice;

    public OnvifCameraDiscoveryPresenter(OnvifCameraDiscoveryView view, Context context) {
        super(context);
        mView = view;
        mModel = new OnvifCameraOperationModel();
        mHandler = new Handler();
    }

    @Override
    public void onCreate() {
        mCameraList = new ArrayList<>();
    }

    public void startDiscoverCameras() {
        synchronized (this) {
            // A new round drops the previous round's results, so the view only shows cameras found
            // since this call.
            mCameraList.clear();
        }
        mModel.startDiscoveryCameras(new ActionCallbackListener<List<CameraDevice>>() {
            @Override
            public void onSuccess(final List<CameraDevice> data) {
                // Results for a view that is already gone are dropped before any database work
                // starts.
                if (mView.isViewDestroyed()) {
                    return;
                }
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Carry the stored type of already paired cameras over to the discovered ones
                        OnvifCameraDAO dao = new OnvifCameraDAO();
                        List<CameraDevice> deviceList = dao.getPairedDeviceList();
                        // Compares every paired record with every discovered device. If several
                        // paired records share a UUID, the last one's type wins. Paired records
                        // need a non-null UUID for equals to be called on them.
                        for (CameraDevice cameraDevice : deviceList) {
                            for (CameraDevice device : data) {
                                if (cameraDevice.getDevUuid().equals(device.getDevUuid())) {
                                    device.setType(cameraDevice.getType());
                                }
                            }
                        }

                        LogUtil.d(TAG, "startDiscoveryCameras onSuccess " + Thread.currentThread().getName());

                        LogUtil.d(TAG, "data = " + data.size());
                        final List<CameraDevice> snapshot;
                        synchronized (OnvifCameraDiscoveryPresenter.this) {
                            LogUtil.d(TAG, "mCameraList 0 = " + mCameraList.size());
                            // Removing then re-adding replaces any entry equal to an incoming
                            // device (by CameraDevice.equals) and moves it to the end. For
                            // example, [A, B] merged with [B', C], where B' equals B, gives [A,
                            // B', C].
                            mCameraList.removeAll(data);
                            mCameraList.addAll(data);
                            LogUtil.d(TAG, "mCameraList 1 = " + mCameraList.size());
                            // The copy is taken inside the lock, so later merges cannot change the
                            // list the view is reading.
                            snapshot = new ArrayList<>(mCameraList);
                        }
                        // Runs on the JobExecutor thread, not the main thread.
                        mView.notifyDataSetChangedAsync(snapshot);

                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    public void stop() {
        mModel.stopDiscoveryCameras();
    }

    public void getRtspUrl(String username, String password) {
        // Needs a selected device; the log line also reads its serviceURL.
        LogUtil.d(TAG, "onvif login " + username + " address:" + getCameraDevice().serviceURL);
        mModel.getRtspUrl(getCameraDevice(), username, password, new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (mView.isViewDestroyed()) {
                    return;
                }
                mView.onGetRtspSuccess();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (mView.isViewDestroyed()) {
                    return;
                }
                mView.onGetRtspFail(errorCode, errorMessage);
            }
        });
    }


    public void deleteCamera() {
        // The device is read before the job is queued, so a later select() does not change which
        // camera gets deleted.
        final CameraDevice cd = getCameraDevice();
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OnvifCameraDAO dao = new OnvifCameraDAO();
                dao.deleteCamera(cd);
            }
        });
    }

    public CameraDevice getCameraDevice() {
        return mSelectedDevice;
    }

    public void select(CameraDevice cameraDevice) {
        mSelectedDevice = cameraDevice;
    }
}
