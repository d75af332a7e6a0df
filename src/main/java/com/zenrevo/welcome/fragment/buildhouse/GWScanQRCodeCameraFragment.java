/*
 * Reads QR codes from the camera through a CaptureHelper. It checks each decoded text against the
 * device serial-number rule, then looks the upper-cased serial up among local CCTV devices and
 * discovery records on a JobExecutor worker thread. The answer is posted back through mHander to
 * the main thread. There the serial is either handed to the registered GWScanQRCodeCallBack, or a
 * toast is shown and scanning restarts. The helper's lifecycle follows the fragment's resume,
 * pause and destroy calls. Scanning starts in onStart only when camera permission is already held;
 * otherwise it starts after a dialog and a granted permission request.
 */
package com.zenrevo.welcome.fragment.buildhouse;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.king.zxing.CaptureHelper;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;

import java.util.List;

/**
 * 摄像头二维码扫码
 */
public class GWScanQRCodeCameraFragment extends Fragment implements OnCaptureCallback {


    /**
     * Request code checked in onActivityResult: a RESULT_OK reply carrying it is forwarded to the
     * host activity, which then finishes.
     */
    private static final int REQUEST_CODE_ADD_DEVICE = 1;
    private static final String TAG = GWScanQRCodeCameraFragment.class.getSimpleName();
    /**
     * Request code for the camera permission request; it is matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA = 10;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private CaptureHelper mCaptureHelper;
    /**
     * Room taken from the "room" argument when the view is created.
     */
    private BuildingRoomEntity mRoom;
    private GWScanQRCodeCallBack gwScanQRCodeCallBack;
    /**
     * Holds the local device matched by the worker thread until the main-thread runnable acts on
     * it. It is reset to null there after every match is handled, so the next lookup starts empty.
     */
    private CCTVDevicesEntity mCctvDevicesEntity;

    /**
     * Receives the upper-cased serial when a local device has isPair 0 and no discovery record
     * with isPair 2 exists. Scanning is not restarted in that case, so the owner decides what
     * happens next.
     */
    public interface GWScanQRCodeCallBack {
        void onQRCodeCallBack(String qrCode);
    }

    public GWScanQRCodeCameraFragment() {
    }

    /**
     * Created on the main thread in onViewCreated, so lookup results posted to it run on the main
     * thread; anything pending is dropped in onDestroyView.
     */
    private Handler mHander;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_qrcode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A Handler built without a Looper binds to the calling thread's looper, which is the main
        // thread here.
        mHander = new Handler();
        // The fragment must be created with an arguments bundle; if it has none, this call throws.
        mRoom = getArguments().getParcelable("room");
        // ① Create surfaceView and viewfinderView
        surfaceView = view.findViewById(R.id.surfaceView);
        viewfinderView = view.findViewById(R.id.viewfinderView);

        // ② Create CaptureHelper
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView);
        // The callback is registered before onCreate and before the scan parameters are set, so
        // every decoded result reaches onResultCallback.
        mCaptureHelper.setOnCaptureCallback(this);
        // ③ Call CaptureHelper lifecycle method
        mCaptureHelper.onCreate();
        // ④ Set params
        mCaptureHelper.vibrate(true)
                .fullScreenScan(true)
                .supportVerticalCode(true)
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .continuousScan(false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Permission is checked on every start. When it is missing, the request is made only after
        // the user taps OK in the dialog, and scanning then begins from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            DialogUtil.showDialog(getActivity(), getActivity().getString(R.string.app_authorized_camera), R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Requesting through the fragment sends the answer to this fragment's
                    // onRequestPermissionsResult, where REQUEST_CODE_CAMERA is matched.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                }
            });
        } else {
            startScan();
        }
    }

    /**
     * Pausing and then resuming the helper restarts capture so that another code can be read.
     * Every path that rejects a result or reports an already-added device calls this method.
     */
    private void startScan() {
        /**
         * 重新开启扫码
         */
        mCaptureHelper.onPause();
        mCaptureHelper.onResume();
    }

    @Override
    public void onDestroyView() {
        // Removes posted lookup results so that toasts and callbacks do not run after the view has
        // been torn down.
        mHander.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    // 震动
    private void vibrate() {
        // The service is looked up through the activity, so the fragment must be attached; the
        // vibration lasts 200 ms.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Lets the owner restart capture from outside, using the same pause-then-resume as startScan.
     */
    public void cancel() {
        mCaptureHelper.onPause();
        mCaptureHelper.onResume();
    }

    private void isDeviceExists(final String qrcode) {
        // The device list and DAO are read off the main thread; only the decision below is posted
        // back.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<CCTVDevicesEntity> allLocalCCTVDevice = CCTVDeviceManager.getInstance().getAllLocalCCTVDevice();
                // Compares devUuid exactly (case-sensitively) with the upper-cased serial; break
                // keeps the first device that matches.
                for (CCTVDevicesEntity cctvDevicesEntity : allLocalCCTVDevice) {
                    if (cctvDevicesEntity.getDevUuid().equals(qrcode)) {
                        //存在找到的设备
                        mCctvDevicesEntity = cctvDevicesEntity;
                        break;
                    }
                }
                DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
                // May be null when no discovery record exists for this serial; the null check
                // below relies on that.
                DiscoveryDeviceEntity discoveryDeviceEntity = discoveryDeviceDAO.getDiscoveryDeviceSerialNo(qrcode);
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCctvDevicesEntity != null) {
                            // A discovery record with isPair 2 takes precedence over the local
                            // device's own state. For example, a local device with isPair 0 and a
                            // discovery record with isPair 2 gets the already-added toast, not the
                            // callback.
                            if (discoveryDeviceEntity != null && discoveryDeviceEntity.getIsPair() == 2) {
                                //已配对
                                startScan();
                                mCctvDevicesEntity = null;
                                ToastUtil.show(R.string.toast_has_been_added_it);
                                return;
                            } else if (mCctvDevicesEntity.getIsPair() == 0) {
                                // 未配对，交给上一级处理
                                if (gwScanQRCodeCallBack != null) {
                                    // Scanning is not restarted on this path.
                                    gwScanQRCodeCallBack.onQRCodeCallBack(qrcode);
                                }
                            } else if (mCctvDevicesEntity.getIsPair() == 2) {
                                //已配对
                                startScan();
                                ToastUtil.show(R.string.toast_has_been_added_it);
                            }
                            // Any isPair value other than 0 or 2 also reaches here, with no toast
                            // and no restart.
                            mCctvDevicesEntity = null;
                        } else {
                            // No local device has this serial, so scanning restarts and the
                            // not-found toast is shown.
                            startScan();
                            ToastUtil.show(R.string.toast_device_not_found);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child results are ignored, so the host activity stays open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_DEVICE) {
            // Passes the child's data up as this activity's result and closes it.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // Scanning starts only when the first entry was granted; a denial leaves capture
            // stopped with no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            }
        }
    }

    //region 生命周期

    @Override
    public void onResume() {
        super.onResume();
        // The helper's lifecycle follows the fragment's, so the camera is released while the
        // fragment is paused.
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

    //endregion

    /**
     * 扫码结果回调
     *
     * @return true: 拦截，不再继续解析，也不关闭界面
     * false: 继续解析，并由当前界面关闭并返回结果
     */
    @Override
    public boolean onResultCallback(String result) {
        // Always returns true, so, per the contract above, the helper neither closes the screen
        // nor continues on its own; restarting is left to startScan.
        LogUtil.i(TAG, "result:" + result);
        // Only non-empty results whose length is not 16 are validated. A 16-character result
        // restarts scanning without a lookup. An empty result returns true and restarts
        // scanning.
        if (result.equals("") || result.length() != 16) {
            if (!TextUtils.isEmpty(result)) {
                // Validation runs on the raw text, but the lookup uses the upper-cased form, so a
                // valid lower-case serial is searched for in capitals.
                boolean validDevice = DeviceManager.getInstance().isValidDeviceBySerialNo(result);

                if (validDevice) {
                    isDeviceExists(result.toUpperCase());
                } else {
                    ToastUtil.show(R.string.toast_invalid_qrcode);
                    startScan();
                    return true;
                }
            } else {
                startScan();
            }
        } else {
            startScan();
        }
        return true;
    }

    /**
     * A null listener is allowed; the lookup checks for null before calling it.
     */
    public void setScanQRCodeCallBack(GWScanQRCodeCallBack gwScanQRCodeCallBack) {
        this.gwScanQRCodeCallBack = gwScanQRCodeCallBack;
    }
}
