/*
 * Camera scanner that accepts QR and Data Matrix codes. When the scanned text is a URI with a "DE"
 * query parameter, the parameter's Base64-decoded text replaces the raw result. The result must
 * pass the device serial-number check. It is then counted in ProjectDAO on a JobExecutor worker
 * thread and the count is handled back on the main thread through mHander. An unknown serial opens
 * GWEditDeviceActivity for a result, and a RESULT_OK reply finishes the host activity with that
 * data; a known serial gets a toast and scanning restarts.
 */
package com.zenrevo.welcome.fragment.buildhouse;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.zenrevo.welcome.activity.buildhouse.GWEditDeviceActivity;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.util.Base64Utils;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.google.zxing.BarcodeFormat;
import com.king.zxing.CaptureHelper;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;

import java.util.HashSet;
import java.util.Set;

/**
 * Purpose : 扫描二维码
 */
public class GWScanQRCodeFragment extends Fragment implements OnCaptureCallback {


    /**
     * Request code for the GWEditDeviceActivity launch; onActivityResult matches it.
     */
    private static final int REQUEST_CODE_ADD_DEVICE = 1;
    private static final String TAG = GWScanQRCodeFragment.class.getSimpleName();
    /**
     * Request code for the camera permission request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA = 10;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private CaptureHelper mCaptureHelper;
    /**
     * Room forwarded to the edit activity as its "room" extra.
     */
    private BuildingRoomEntity mRoom;

    public GWScanQRCodeFragment() {
    }

    /**
     * Main-thread handler used to bring lookup counts back to the UI; pending posts are cleared in
     * onDestroyView.
     */
    private Handler mHander;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_qrcode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHander = new Handler();
        // ① Create surfaceView and viewfinderView
        surfaceView = view.findViewById(R.id.surfaceView);
        viewfinderView = view.findViewById(R.id.viewfinderView);

        // ② Create CaptureHelper
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView);
        // Registered before onCreate, so every decoded result is delivered to onResultCallback.
        mCaptureHelper.setOnCaptureCallback(this);
        // ③ Call CaptureHelper lifecycle method
        mCaptureHelper.onCreate();
        // ④ Set params
        Set<BarcodeFormat> decodeFormats = new HashSet<>(DecodeFormatManager.QR_CODE_FORMATS);
        // Data Matrix formats are added to a copy of the QR set, so both kinds of code decode in
        // one pass.
        decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        mCaptureHelper.vibrate(true)
                .fullScreenScan(true)
                .supportVerticalCode(true)
                .decodeFormats(decodeFormats)
                .continuousScan(false);
        // Requires an arguments bundle; without one this call throws.
        mRoom = getArguments().getParcelable("room");
    }


    @Override
    public void onStart() {
        super.onStart();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // When the camera permission is missing, it is requested only after the user taps OK
            // in the dialog.
            DialogUtil.showDialog(getActivity(), getActivity().getString(R.string.app_authorized_camera), R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                }
            });
        } else {
            startScan();
        }
    }

    /**
     * Pausing and then resuming the helper restarts capture for the next code after a rejected or
     * already-added result.
     */
    private void startScan() {
        /**
         * 重新开启扫码
         */
        mCaptureHelper.onPause();
        mCaptureHelper.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment does not pause it, so the helper is paused and resumed here to keep
        // the camera off while the fragment is hidden.
        if (hidden) {
            mCaptureHelper.onPause();
        } else {
            mCaptureHelper.onResume();
        }
    }

    //region 生命周期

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

    //endregion

    @Override
    public void onDestroyView() {
        mHander.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * 扫码结果回调
     *
     * @return true: 拦截，不再继续解析，也不关闭界面
     * false: 继续解析，并由当前界面关闭并返回结果
     */
    @Override
    public boolean onResultCallback(String result) {
        // Always returns true, so the helper never closes the screen itself; rescanning goes
        // through startScan.
        LogUtil.i(TAG, "result:" + result);
        // An empty result returns true and restarts scanning.
        if (!TextUtils.isEmpty(result)) {
            // When the text has no DE parameter, the result stays as scanned; a plain serial goes
            // straight to validation.
            Uri uri = Uri.parse(result);
            if (uri != null) {
                // Any exception while reading the parameter or decoding it is treated as an
                // invalid code: a toast is shown and capture restarts.
                try {
                    String DEValue = uri.getQueryParameter("DE");
                    LogUtil.d(TAG, "DE = " + DEValue);
                    if (DEValue != null) {
                        byte[] decode = Base64Utils.decode(DEValue);
                        // Builds the string from the decoded bytes with the platform default
                        // charset.
                        result = new String(decode);
                        LogUtil.d(TAG, "decode result = " + result);
                    }
                } catch (Exception e) {
                    ToastUtil.show(R.string.toast_invalid_qrcode);
                    startScan();
                    return true;
                }
            }
            // Checks the decoded text when DE was present, otherwise the raw text.
            if (!DeviceManager.getInstance().isValidDeviceBySerialNo(result)) {
                ToastUtil.show(R.string.toast_invalid_qrcode);
                startScan();
                return true;
            }
            // Upper-cased before the count, so the same serial scanned in either case looks the
            // same to the DAO.
            isDeviceExists(result.toUpperCase());
        } else {
            startScan();
        }
        return true;
    }

    private void isDeviceExists(final String qrcode) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The count is computed on the worker thread and captured as final for the
                // main-thread runnable.
                final long count = ProjectDAO.getInstance().countDeviceByQRCode(qrcode);
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup may finish after the view is gone; in that case nothing is
                        // launched or shown.
                        if (getView() == null) {
                            return;
                        }
                        // Zero stored devices means the code is new, so the edit screen is opened;
                        // scanning restarts through onResume when this fragment returns.
                        if (count == 0) {
                            Intent intent = new Intent(getActivity(), GWEditDeviceActivity.class);
                            intent.putExtra("room", mRoom);
                            intent.putExtra("qrcode", qrcode);
                            // Started from the fragment, so the reply comes back to this
                            // fragment's onActivityResult.
                            startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
                        } else {
                            startScan();
                            ToastUtil.show(R.string.toast_has_been_added_it);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the host activity open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_DEVICE) {
            // Forwards the edit screen's data as the host activity's result, then closes it.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // Scanning starts only if the first permission in the reply was granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            }
        }
    }
}
