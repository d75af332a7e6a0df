/*
 * Prepares the QR-scan step of panel setup. When the activity is created, it shows an error title
 * from the view model's last error. It also shows a guide text and image chosen by the preview
 * panel model. The button runs a chain of checks: the GPS provider and the location mode must be
 * on, then camera and location permissions must be granted. Only then does _next clear the last
 * error, remove the saved Wi-Fi network and advance the shared PanelConfigViewModel to SCANNING.
 * Declining any dialog or permission moves the flow to STOP_PROCESS instead.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.WifiUtils;
import com.google.android.material.button.MaterialButton;

public class PanelConfigPrepareFragment extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    private PanelConfigViewModel mViewModel;
    private final int REQUEST_CODE_CAMERA = 100;
    private final int REQUEST_CODE_LOCATION = 101;
    /**
     * Request code used for the combined camera and location request; onRequestPermissionsResult
     * reacts only to this code.
     */
    private final int REQUEST_CODE_CAMERA_LOCATION = 1000;
    private TextView mTitleErrorTextView = null;
    public PanelConfigPrepareFragment() {
    }

    public static PanelConfigPrepareFragment newInstance() {
        return new PanelConfigPrepareFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_panel_config_prepare_scan, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity-scoped, so step changes and errors set here are seen by the other fragments of
        // the same activity.
        mViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(PanelConfigViewModel.class);
        MaterialButton btn = (MaterialButton) getView().findViewById(R.id.btn_login_portal);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the chain: location service check first, then permissions, then the scan.
                _checkPermissionBeforeScan();
            }
        });
        mTitleErrorTextView = (TextView)getView().findViewById(R.id.title_error);
        // Shows a title for the two known failures and hides it for NONE; any other value leaves
        // the title as the layout defines it.
        switch (mViewModel.getLastError()) {
            case FAILED_CONNECT_AP:
                mTitleErrorTextView.setVisibility(View.VISIBLE);
                mTitleErrorTextView.setText(R.string.panel_config_failed_connect_ap_title);
                break;
            case FAILED_SEARCH_IS:
                mTitleErrorTextView.setVisibility(View.VISIBLE);
                mTitleErrorTextView.setText(R.string.panel_config_connected_indoor_station_failed);
                break;
            case NONE:
                mTitleErrorTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Each of the four model checks swaps in the QR-code hint text and that model's guide
        // image; an unmatched model keeps the layout's default text and image.
        int previewPanelModel = mViewModel.getPreviewPanelModel();
        if (previewPanelModel == PanelConfigViewModel.Model_19) {
            TextView guideTV = (TextView) getView().findViewById(R.id.textView_first_hint);
            guideTV.setText(R.string.panel_config_find_qrcode_text);
            ImageView guideIV = (ImageView) getView().findViewById(R.id.imageView3);
            guideIV.setImageResource(R.drawable.panel_guide_19);
        }
        if (previewPanelModel == PanelConfigViewModel.Model_onetouch_7) {
            TextView guideTV = (TextView) getView().findViewById(R.id.textView_first_hint);
            guideTV.setText(R.string.panel_config_find_qrcode_text);
            ImageView guideIV = (ImageView) getView().findViewById(R.id.imageView3);
            guideIV.setImageResource(R.drawable.panel_guide_onetouch7);
        }

        if (previewPanelModel == PanelConfigViewModel.Model_nile) {
            TextView guideTV = (TextView) getView().findViewById(R.id.textView_first_hint);
            guideTV.setText(R.string.panel_config_find_qrcode_text);
            ImageView guideIV = (ImageView) getView().findViewById(R.id.imageView3);
            guideIV.setImageResource(R.drawable.panel_guide_nile);
        }

        if (previewPanelModel == PanelConfigViewModel.Model_iptouche7_10) {
            TextView guideTV = (TextView) getView().findViewById(R.id.textView_first_hint);
            guideTV.setText(R.string.panel_config_find_qrcode_text);
            ImageView guideIV = (ImageView) getView().findViewById(R.id.imageView3);
            guideIV.setImageResource(R.drawable.panel_guide_iptouch7_10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d(TAG, "requestCode " + requestCode);
        if (requestCode == REQUEST_CODE_CAMERA_LOCATION) {
            boolean isCameraOK = false;
            boolean isLocationOK = false;
            // Walks the two arrays in step by index and looks only at CAMERA and
            // ACCESS_FINE_LOCATION. Example: permissions [FINE_LOCATION, CAMERA] with results
            // [GRANTED, DENIED] gives isLocationOK true and isCameraOK false, so the camera toast
            // shows and the process stops.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase(android.Manifest.permission.CAMERA)) {
                    LogUtil.d(TAG, "Camera granted:" + grantResults[i]);
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isCameraOK = true;
                    }
                } else if (permissions[i].equalsIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LogUtil.d(TAG, "Location granted:" + grantResults[i]);
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isLocationOK = true;
                    }
                }
            }

            // Both grants are needed to go on to the scan.
            if (isCameraOK && isLocationOK) {
                ((AppOpsManager)getContext().getSystemService(Context.APP_OPS_SERVICE)).checkOp("android:write_contacts",
                        android.os.Process.myUid() , getContext().getPackageName());
                _next();
            } else {
                // When both are denied, only the camera message is shown.
                if (!isCameraOK) {
                    ToastUtil.show(R.string.panel_config_permission_camera_failed);
                } else {
                    ToastUtil.show(R.string.check_location_service);
                }
                _stop();
            }
        }
    }

    private boolean _isCameraGranted() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * True only when both coarse and fine location are granted.
     */
    private boolean _isLocationGranted() {
        int coarseResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (coarseResult == PackageManager.PERMISSION_GRANTED && fineResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        // If everything is already granted, the explanation dialog is skipped. Otherwise OK on the
        // dialog requests fine location and camera together, and cancel ends the process.
        if (_isCameraGranted() && _isLocationGranted()) {
            _next();
        } else {
            DialogUtil.showDialog(getContext(),
                    getResources().getString(R.string.panel_config_permission_camera_location),
                    R.string.button_ok, (dialog, which) -> requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.CAMERA},
                            REQUEST_CODE_CAMERA_LOCATION), (dialog, which) -> _stop());
        }
    }

    private void _stop() {
        mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS);
    }

    /**
     * Clears the last error so the error title stays hidden if this screen is shown again. It then
     * removes the network for the view model's SSID before switching to SCANNING.
     */
    private void _next() {
        mViewModel.setLastError(PanelConfigViewModel.ERROR.NONE);
        WifiUtils.getInstance(getContext()).removeNetwork(mViewModel.getWifiSSID());
        mViewModel.setCurrentStep(PanelConfigViewModel.STEP.SCANNING);
    }

    /**
     * Determine whether the positioning service is turned on
     */
    private boolean _isLocationEable() {
        // If the setting cannot be read, the method returns false, so an unreadable location mode
        // counts as off.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Any mode other than LOCATION_MODE_OFF counts as enabled.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    private void _checkPermissionBeforeScan (){
        //是否开启定位功能
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        LogUtil.d(TAG, "是否开启定位服务===>" + enabled);
        // Both the GPS provider and the location mode must be on; otherwise the dialog offers the
        // system location settings or stops the process.
        if ( !(enabled && _isLocationEable())) {
            DialogUtil.showDialog(getActivity(),
                    getResources().getString(R.string.check_location_service),
                    R.string.button_ok, (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location settings screen. This class does nothing on
                        // return, so the checks run again only on the next button press.
                        startActivityForResult(intent, 1315);
                    }, (dialog, which) -> mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS));
        } else {
            // Location service is on, so the flow moves on to the permission step.
            requestPermission();
        }
    }
}
