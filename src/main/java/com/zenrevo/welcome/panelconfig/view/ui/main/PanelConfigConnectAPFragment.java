/*
 * Runs the panel-configuration step where the phone joins the panel's access point and then opens
 * an XMPP session to it, showing one status row per stage. onActivityCreated gets the
 * activity-scoped view model, wires the buttons, sets the phase to access-point connection,
 * registers two LiveData observers and then calls connect2AP. The access-point observer either
 * moves on to XMPP or, on failure, sends the user to the system Wi-Fi picker while
 * WifiConnectionModel polls for the network. The XMPP observer redraws the rows and, on failure,
 * returns the flow to PREPARE_SCAN. mStatus and the view model's LiveData values are the state
 * that _updateStatus reads to decide what is visible.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.wifipanel.UIHelper;
import com.zenrevo.welcome.panelconfig.model.CONFIGSTATUS;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusItemLayout;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusTitleLayout;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel.ERROR;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel.RESULT_CONNECTION;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel.STEP;
import com.zenrevo.welcome.panelconfig.viewmodel.WifiConnectionModel;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.WifiUtils;

public class PanelConfigConnectAPFragment extends Fragment {

    private static final String TAG = "PCConnectAPFrag";

    private PanelConfigViewModel mViewModel;

    private WifiConnectionModel mWifiConnectionModel;

    /**
     * Read once in onActivityCreated; the failure dialog text and the manual-connection polling
     * both use this value.
     */
    private String mWifiSSID ;

    private Button mConfigButton;

    private Button mNextButton;
    private LinearLayout mHintTextLayout;

    private ConfigStatusTitleLayout mStatusTitleLayout;

    private ConfigStatusItemLayout mWifiStatusLayout;

    private ConfigStatusItemLayout mXMPPStatusLayout;

    private ProgressBar mProgressBar;

    /**
     * Phase read by _updateStatus. It stays STATUS_NONE until onActivityCreated sets
     * STATUS_CONNECT_AP, and _connect2APXMPP is the only place that moves it to
     * STATUS_CONNECT_XMPP; nothing moves it back.
     */
    private STATUS mStatus = STATUS.STATUS_NONE;

    public static PanelConfigConnectAPFragment newInstance() {
        return new PanelConfigConnectAPFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_panel_config_connect_ap, container, false);
    }

    /**
     * Sets row and button visibility from mStatus; with STATUS_NONE nothing changes. In the XMPP
     * phase the Wi-Fi row always shows success, and the hint, config and next controls appear only
     * when the XMPP result is CONNECT_SUCCESS.
     */
    private void _updateStatus() {
        if (mStatus == STATUS.STATUS_CONNECT_AP) {
            mWifiStatusLayout.setVisibility(View.VISIBLE);
            mWifiStatusLayout.setStatus(CONFIGSTATUS.CONFIGSTATUS_DOING);

            mXMPPStatusLayout.setVisibility(View.GONE);
            mConfigButton.setVisibility(View.INVISIBLE);
            mHintTextLayout.setVisibility(View.INVISIBLE);
            mNextButton.setVisibility(View.INVISIBLE);
        } else if (mStatus == STATUS.STATUS_CONNECT_XMPP) {
            mWifiStatusLayout.setVisibility(View.VISIBLE);
            mWifiStatusLayout.setStatus(CONFIGSTATUS.CONFIGSTATUS_SUCC);

            mXMPPStatusLayout.setVisibility(View.VISIBLE);
            mConfigButton.setVisibility(View.INVISIBLE);
            mNextButton.setVisibility(View.INVISIBLE);
            mHintTextLayout.setVisibility(View.INVISIBLE);
            // Takes the view model's current value rather than an observer argument, so any
            // caller, including the access-point observer, draws the latest XMPP result.
            RESULT_CONNECTION result = mViewModel.mXMPPConnectionResult.getValue();
            switch (result) {
                case CONNECT_NONE:
                    mXMPPStatusLayout.setStatus(CONFIGSTATUS.CONFIGSTATUS_DOING);
                    break;
                case CONNECT_SUCCESS:
                    mXMPPStatusLayout.setStatus(CONFIGSTATUS.CONFIGSTATUS_SUCC);
                    mHintTextLayout.setVisibility(View.VISIBLE);
                    mConfigButton.setVisibility(View.VISIBLE);
                    mNextButton.setVisibility(View.VISIBLE);
                    break;
                case CONNECT_FAILED:
                    mXMPPStatusLayout.setStatus(CONFIGSTATUS.CONFIGSTATUS_FAILED);
                    break;
            }
        }
    }

    /**
     * The phase is switched before the request is sent, so the next _updateStatus call, from
     * either observer, draws the XMPP rows. The retry button also goes through here.
     */
    private void _connect2APXMPP() {
        mStatus = STATUS.STATUS_CONNECT_XMPP;
        _showLoading();
        mViewModel.connect2PanelAPViaXMPP();
    }

    private enum STATUS {
        STATUS_NONE,
        STATUS_CONNECT_AP,
        STATUS_CONNECT_XMPP
    }

    private void _initWifiConnectionObserver() {
        mViewModel.mConnect2AP.observe(PanelConfigConnectAPFragment.this, new Observer<RESULT_CONNECTION>() {
            @Override
            public void onChanged(RESULT_CONNECTION result_connection) {
                _hideLoading();
                LogUtil.d(TAG, "connect ap wifi result:" + result_connection);
                if (result_connection == RESULT_CONNECTION.CONNECT_SUCCESS) {
                    _hideLoading();
                    // _connect2APXMPP runs before _updateStatus so the redraw already sees
                    // STATUS_CONNECT_XMPP and shows the Wi-Fi row as succeeded.
                    _connect2APXMPP();
                    _updateStatus();
                }  else if (result_connection == RESULT_CONNECTION.CONNECT_FAILED) {

                    String format = getResources().getString(R.string.connect_to_home_router);
                    // The SSID is appended straight after the resource text with no separator, so
                    // an SSID of "Panel_01" ends up as the last word of the message.
                    String message = format + mWifiSSID;
                    DialogUtil.showDialog(getContext(), message, R.string.button_ok, (dialog, which) -> {
                        gotoSystemWifiSetting();
                        _showLoading();
                        // Starts polling for the expected SSID after opening the picker. Each
                        // outcome is handled here: success continues exactly like the automatic
                        // path, and timeout shows the manual-failure dialog.
                        mWifiConnectionModel.startCheckWifiConnectionStatus(getContext(), mWifiSSID, new WifiConnectionModel.IWifiConnection() {
                            @Override
                            public void onWifiConnectSuccess(String ssid) {
                                LogUtil.d(TAG, "onWifiConnectSuccess");
                                _hideLoading();
                                _connect2APXMPP();
                                _updateStatus();
                            }

                            @Override
                            public void onWifiConnectTimeout(String ssid) {
                                LogUtil.d(TAG, "onWifiConnectTimeout");
                                _hideLoading();
                                _connectFailed(ssid);
                            }
                        });

                    }, (dialog, which) -> {
                        _hideLoading();
                        // The second dialog listener gives up on the whole flow instead of
                        // retrying.
                        mViewModel.setCurrentStep(STEP.STOP_PROCESS);
                    });

                }
            }
        });
    }

    private void _initXMPPConnectionObserver() {
        mViewModel.mXMPPConnectionResult.observe(PanelConfigConnectAPFragment.this, new Observer<RESULT_CONNECTION>() {
            @Override
            public void onChanged(RESULT_CONNECTION result_connection) {
                // Redraws first so the XMPP row shows the new result before any failure handling
                // moves the flow to another step.
                _updateStatus();
                _hideLoading();
                if (result_connection == RESULT_CONNECTION.CONNECT_FAILED) {
                    _showToast(getString(R.string.alert_xmpp_connect_fail), Toast.LENGTH_LONG);
                    // The error is recorded before the step change, so whatever handles
                    // PREPARE_SCAN can already read why the flow came back.
                    mViewModel.setLastError(ERROR.FAILED_CONNECT_AP);
                    mViewModel.setCurrentStep(STEP.PREPARE_SCAN);
                }
            }
        });
    }

    private void _showToast(String show, int duration) {
        Toast toast = Toast.makeText(getContext(), show, duration);
        toast.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this fragment shares its step, SSID and connection LiveData
        // with the other fragments of the configuration flow.
        mViewModel = new ViewModelProvider(getActivity(),
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(PanelConfigViewModel.class);
        mWifiSSID = mViewModel.getWifiSSID();

        mWifiConnectionModel = new WifiConnectionModel();

        getView().findViewById(R.id.btn_retry_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _connect2APXMPP();
            }
        });
        // The retry listener is attached but the button is hidden straight away, so it only takes
        // effect if the button is shown later.
        getView().findViewById(R.id.btn_retry_login).setVisibility(View.GONE);

        mConfigButton = getView().findViewById(R.id.btn_config);
        mConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The XMPP session is marked to be kept before the step is set to STOP_PROCESS, so
                // ending this flow for the settings page keeps the connection open.
                mViewModel.setKeepXMPPConnection(true);
                String ssid = mViewModel.getWifiSSID();
                String msg = getContext().getString(R.string.setting_des_panels);
                UIHelper.showSettingsPage(getContext(), msg, 1,
                        true, ssid);
                mViewModel.setCurrentStep(STEP.STOP_PROCESS);
            }
        });
        mNextButton = getView().findViewById(R.id.btn_start_paring);

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the shared flow to the Wi-Fi list step; this button is visible only after
                // XMPP succeeds.
                mViewModel.setCurrentStep(STEP.SHOW_WIFI_LIST);
            }
        });

        mProgressBar = getView().findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);

        mHintTextLayout = getView().findViewById(R.id.layout_hint);
        mStatusTitleLayout = getView().findViewById(R.id.status_title);
        mWifiStatusLayout = getView().findViewById(R.id.status_connect_ap);
        mXMPPStatusLayout = getView().findViewById(R.id.status_connect_xmpp);


        // The phase and status texts are set before _updateStatus so the first draw shows the
        // access-point row as in progress with the XMPP row hidden.
        mStatus = STATUS.STATUS_CONNECT_AP;
        mStatusTitleLayout.setVisibility(View.VISIBLE);
        mStatusTitleLayout.setStatus(CONFIGSTATUS.CONFIGSTATUS_NONE, getString(R.string.wifi_connect_statu_1));
        mWifiStatusLayout.setText(getString(R.string.panel_config_connected_2_panel_ap));
        mXMPPStatusLayout.setText(getString(R.string.panel_config_connected_2_panel_xmpp));

        _updateStatus();
        // Both observers are registered before connect2AP is called, so this fragment is already
        // listening when the results are posted.
        _initWifiConnectionObserver();
        _initXMPPConnectionObserver();

        _showLoading();
        // The binding flag is enabled before connect2AP is called, so it is in place when the view
        // model starts connecting to the panel's network.
        WifiUtils.getInstance(getContext()).setBindWifiNetwork(true);
        mViewModel.connect2AP();
    }

    private void _connectFailed(String ssid) {
        LogUtil.d(TAG, "Manual connect to wifi failed");
        // Unlike the first failure dialog, the SSID comes from the timeout callback and is passed
        // as a format argument. Both listeners end the flow, because the manual attempt has
        // already failed.
        String format = getResources().getString(R.string.manual_connect_2_panel_ap_failed, ssid);
        DialogUtil.showDialog(getContext(), format, R.string.button_ok, (dialog, which) -> {
            mViewModel.setCurrentStep(STEP.STOP_PROCESS);
        }, (dialog, which) -> {
            mViewModel.setCurrentStep(STEP.STOP_PROCESS);
        });
    }

    private void _showLoading() {

    }

    private void _hideLoading() {

    }

    // Opens the system Wi-Fi network picker
    private void gotoSystemWifiSetting() {
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user comes back here from the system Wi-Fi picker opened by the failure dialog, and
        // that resume is passed on to the Wi-Fi model.
        mWifiConnectionModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        // Polling started from the failure dialog is stopped before the reference is dropped, so
        // no Wi-Fi callback fires on the destroyed fragment.
        mWifiConnectionModel.stopCheck();
        mWifiConnectionModel = null;
    }
}
