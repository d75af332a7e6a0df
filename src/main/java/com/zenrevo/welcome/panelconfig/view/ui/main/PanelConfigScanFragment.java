/*
 * Scans a QR code with the camera for panel setup and hands the decoded text to a
 * PanelConfigViewModel shared with the host activity. When the activity is created, it builds a
 * CaptureHelper over the layout's surface and viewfinder views and sets it up for single QR scans.
 * It then starts scanning, or first asks for camera permission. Each decoded result is used only
 * while Wi-Fi is on; the view model's parse result then picks an error dialog with a rescan, or a
 * toast. Resume, pause and view destruction are passed on to the helper, and every retry path goes
 * through restartScan.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.WifiUtils;
import com.king.zxing.CaptureHelper;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;

/**
 * A simple {@link Fragment} subclass.
 */
public class PanelConfigScanFragment extends Fragment implements OnCaptureCallback {
    private static final String TAG = "PanelConfigScanFragment";
    private PanelConfigViewModel mViewModel;

    public static PanelConfigScanFragment newInstance() {
        return new PanelConfigScanFragment();
    }
    /**
     * Ties the request made from the permission dialog to the check in onRequestPermissionsResult;
     * the two must stay equal or a granted permission never starts the scan.
     */
    private final int REQUEST_CODE_CAMERA = 10;

    public PanelConfigScanFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_panel_config_scan, container, false);
    }

    /**
     * Created in onActivityCreated and used by onResume, onPause, onDestroyView and restartScan,
     * so all of them rely on onActivityCreated having run first.
     */
    private CaptureHelper mCaptureHelper;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so this is the same PanelConfigViewModel instance the other
        // fragments of the activity get, and the QR result stored here is visible to them.
        mViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(PanelConfigViewModel.class);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout; the helper needs both of these views.
        surfaceView = getView().findViewById(R.id.surfaceView);
        viewfinderView = getView().findViewById(R.id.viewfinderView);
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView);
        mCaptureHelper.setOnCaptureCallback(this);

        // The helper's onCreate runs before the option chain below configures it.
        mCaptureHelper.onCreate();
        // continuousScan(false) makes the helper stop after one decoded code, which is why each
        // dialog path calls restartScan to scan again.
        mCaptureHelper.vibrate(true)
                .fullScreenScan(true)
                .supportVerticalCode(true)
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .continuousScan(false);
        // When the permission is missing, the dialog explains why, and the system request is made
        // only after OK is tapped; scanning then starts from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogUtil.showDialog(getActivity(),
                    getActivity().getString(R.string.app_authorized_camera), R.string.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                        }
                    });
        } else {
            restartScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result array, as when the request is cancelled, leaves the scanner
        // stopped with no further prompt.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            restartScan();
        }
    }

    @Override
    public boolean onResultCallback(String result) {
        LogUtil.d("扫描结果", result);
        // The scanned text is dropped when Wi-Fi is off: the positive button turns Wi-Fi on and
        // rescans, so the user must scan again, and the negative button closes the activity.
        if (!WifiUtils.getInstance(getContext()).isWifiEnable()) {
            DialogUtil.showDialog(getContext(),
                    getContext().getResources().getString(R.string.open_wlan),
                    R.string.button_ok,
                    (dialog, which) -> {
                        WifiUtils.getInstance(getContext()).openWifi();
                        restartScan();
                    },
                    (dialog, which) -> getActivity().finish()
            );
        } else {
            // The parse outcome comes back through this listener instead of a return value.
            mViewModel.setQRCodeResult(result, new PanelConfigViewModel.QRCodeParserListener() {
                @Override
                public void onParserResult(PanelConfigViewModel.QRCodeParseResult ret) {
                    // Results other than the three cases below cause no UI action in this
                    // fragment.
                    switch (ret) {
                        case INVALID_FORMAT:
                            DialogUtil.showDialog(getContext(),
                                    getContext().getResources().getString(R.string.alert_qrcode_exception),
                                    R.string.button_ok,
                                    (dialog, which) -> restartScan(),
                                    (dialog, which) -> restartScan()
                            );
                            break;
                        // The message includes the device name the view model expects, so the user
                        // can see which panel's code to scan.
                        case NOT_THE_SAME_DEVICE: {
                            DialogUtil.showDialog(getContext(),
                                    getContext().getResources().getString(R.string.panel_config_wrong_qr_code, mViewModel.getTargetDeviceName()),
                                    R.string.button_ok,
                                    (dialog, which) -> restartScan(),
                                    (dialog, which) -> restartScan()
                            );
                            break;
                        }
                        // Unlike the other cases, this branch does not call restartScan, so the
                        // scanner stays stopped after the toast.
                        case ALREADY_PAIRED: {
                            Toast.makeText(getContext(), getString(R.string.panel_config_already_paired), Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
            });
        }
        // Returns true for every result, including the branch where Wi-Fi is off.
        return true;
    }

    /**
     * Pausing and then resuming the helper restarts the camera preview and decoding after a
     * single-scan result.
     */
    private void restartScan() {
        mCaptureHelper.onPause();
        mCaptureHelper.onResume();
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
    public void onDestroyView() {
        // The helper is released before the fragment's own view teardown, while its surface view
        // still exists.
        mCaptureHelper.onDestroy();
        super.onDestroyView();
    }
}
