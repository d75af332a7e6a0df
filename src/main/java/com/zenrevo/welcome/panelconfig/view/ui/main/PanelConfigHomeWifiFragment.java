/*
 * Drives one setup stage for a panel: joining the home Wi-Fi, finding the panel on the local
 * network over UPnP, then connecting to it over XMPP, with each stage shown as a status row.
 * onActivityCreated fetches the activity-scoped PanelConfigViewModel and clears its connection
 * results. It then observes two LiveData results and starts either the router connection or, when
 * that call returns false, the XMPP connection directly. A router success leads to _searchPanel, a
 * found device leads to XMPP, and an XMPP success chooses the next step through setCurrentStep.
 * The single field mCurrentStatus is rendered by updateStatus into the three rows.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.wifipanel.UIHelper;
import com.zenrevo.welcome.panelconfig.model.CONFIGSTATUS;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusItemLayout;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusTitleLayout;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel;
import com.zenrevo.welcome.panelconfig.viewmodel.UPNPSearchingModel;
import com.zenrevo.welcome.panelconfig.viewmodel.WifiConnectionModel;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.dgmltn.upnpbrowser.UPnPDevice;

public class PanelConfigHomeWifiFragment extends Fragment {

    /**
     * Scoped to the activity, so this fragment shares it with the other setup screens; its current
     * step and last error decide what the host shows next.
     */
    private PanelConfigViewModel mViewModel;
    private ProgressBar mProgressBar;
    /**
     * Created in onActivityCreated and nulled in onDestroy; onResume uses it, which works because
     * onActivityCreated runs before the first onResume.
     */
    private WifiConnectionModel mWifiConnectionModel;

    private ConfigStatusItemLayout mConnectWifiStatusView;
    private ConfigStatusItemLayout mConnectXMPPStatusView;
    private ConfigStatusItemLayout mSearchDeviceStatusView;
    private ConfigStatusTitleLayout mStatusTitleView;

    /**
     * Set in onDestroyView and checked by the posted UPnP result, so a search that finishes after
     * the views are gone changes nothing.
     */
    private boolean mHasDestroyed;
    private final String TAG = getClass().getSimpleName();

    public static PanelConfigHomeWifiFragment newInstance() {
        return new PanelConfigHomeWifiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.panel_config_home_wifi_fragment, container, false);
    }

    /**
     * Pushes the status into the row and ties visibility to it: NONE hides the row with GONE so it
     * takes no space, and FAILED, SUCC or DOING show it.
     */
    private void _setStatus(ConfigStatusItemLayout view, CONFIGSTATUS status) {
        view.setStatus(status);
        LogUtil.d(TAG, "item visible " + view.getVisibility() + " status:" + status);
        switch (status) {
            case CONFIGSTATUS_NONE:
            {
                view.setVisibility(View.GONE);
            }
            break;
            case CONFIGSTATUS_FAILED:
            case CONFIGSTATUS_SUCC:
            case CONFIGSTATUS_DOING:
            {
                view.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Needs the inflated view from onCreateView, which is why it is called from onActivityCreated.
     * The progress bar starts hidden and nothing else in this class shows it.
     */
    private void _initView() {
        mConnectWifiStatusView = getView().findViewById(R.id.status_connect_home_wifi);
        mConnectXMPPStatusView = getView().findViewById(R.id.status_connectxmpp);
        mSearchDeviceStatusView = getView().findViewById(R.id.status_search_panel);
        mProgressBar = getView().findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
        mStatusTitleView = getView().findViewById(R.id.status_connect_panel_title);
        mConnectWifiStatusView.setText(getString(R.string.panel_config_connected_home_wifi));
        mSearchDeviceStatusView.setText(getString(R.string.panel_config_detected_indoor_station));
        mConnectXMPPStatusView.setText(getString(R.string.panel_config_connected_indoor_station));
        mStatusTitleView.setText(getString(R.string.panel_config_connect_to_indoor_station));
    }

    /**
     * True only when QR info exists and its wifi field matches "client" ignoring case. For
     * example, "CLIENT" gives true, while a null field or missing QR info gives false.
     */
    private boolean isClientMode() {
        if (mViewModel.getQRCodeInfo() == null) {
            return false;
        }
        String wifiParam = mViewModel.getQRCodeInfo().getWifi();
        if (wifiParam != null) {
            return wifiParam.equalsIgnoreCase("client");
        }
        return false;
    }

    /**
     * Always records the status and re-renders before acting. The search failure and the XMPP
     * failure both report FAILED_SEARCH_IS and send the flow back to PREPARE_SCAN. That view-model
     * change is posted to the main thread, so it runs after the current callback has finished its
     * own UI work.
     */
    private void setStatus(final STATUS status) {
        LogUtil.d(TAG, "connect to is:" + status);
        mCurrentStatus = status;
        updateStatus();
        if (mCurrentStatus == STATUS.STATUS_SEARCH_FAILED
                || mCurrentStatus == STATUS.STATUS_CONNECT_XMPP_FAILED) {
            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    mViewModel.setLastError(PanelConfigViewModel.ERROR.FAILED_SEARCH_IS);
                    mViewModel.setCurrentStep(PanelConfigViewModel.STEP.PREPARE_SCAN);
                }
            });
        }
    }

    /**
     * Maps each stage to the three rows: earlier steps show SUCC, the current step shows DOING or
     * FAILED, and later steps are hidden. For example, STATUS_SEARCH_FAILED gives Wi-Fi SUCC,
     * search FAILED and XMPP hidden. mCurrentStatus must be set before this runs, because a switch
     * on a null enum throws.
     */
    private void updateStatus() {
        switch (mCurrentStatus) {
            case STATUS_CONNECT_WIFI: {
                _setStatus(mConnectWifiStatusView, CONFIGSTATUS.CONFIGSTATUS_DOING);
                _setStatus(mSearchDeviceStatusView, CONFIGSTATUS.CONFIGSTATUS_NONE);
                _setStatus(mConnectXMPPStatusView, CONFIGSTATUS.CONFIGSTATUS_NONE);
            }
            break;
            case STATUS_SEARCH_DEVICE: {
                _setStatus(mConnectWifiStatusView, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setStatus(mSearchDeviceStatusView, CONFIGSTATUS.CONFIGSTATUS_DOING);
                _setStatus(mConnectXMPPStatusView, CONFIGSTATUS.CONFIGSTATUS_NONE);
            }
            break;
            case STATUS_CONNECT_XMPP: {
                _setStatus(mConnectWifiStatusView, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setStatus(mSearchDeviceStatusView, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setStatus(mConnectXMPPStatusView, CONFIGSTATUS.CONFIGSTATUS_DOING);
            }
            break;
            case STATUS_CONNECT_WIFI_FAILED:
            {
                _setStatus(mConnectWifiStatusView, CONFIGSTATUS.CONFIGSTATUS_FAILED);
                _setStatus(mSearchDeviceStatusView, CONFIGSTATUS.CONFIGSTATUS_NONE);
                _setStatus(mConnectXMPPStatusView, CONFIGSTATUS.CONFIGSTATUS_NONE);
            }
            break;
            case STATUS_CONNECT_XMPP_FAILED:
            {
                _setStatus(mConnectWifiStatusView, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setStatus(mSearchDeviceStatusView, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setStatus(mConnectXMPPStatusView, CONFIGSTATUS.CONFIGSTATUS_FAILED);
            }
            break;
            case STATUS_SEARCH_FAILED:
            {
                _setStatus(mConnectWifiStatusView, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setStatus(mSearchDeviceStatusView, CONFIGSTATUS.CONFIGSTATUS_FAILED);
                _setStatus(mConnectXMPPStatusView, CONFIGSTATUS.CONFIGSTATUS_NONE);
            }
            break;
            case STATUS_ALL_DONE: {
                _setStatus(mConnectWifiStatusView, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setStatus(mSearchDeviceStatusView, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setStatus(mConnectXMPPStatusView, CONFIGSTATUS.CONFIGSTATUS_SUCC);
            }
            break;
        }

        // In client mode the wifi and search steps are not shown
        if (isClientMode()) {
            _setStatus(mConnectWifiStatusView, CONFIGSTATUS.CONFIGSTATUS_NONE);
            _setStatus(mSearchDeviceStatusView, CONFIGSTATUS.CONFIGSTATUS_NONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset because the same fragment instance can get a new view after onDestroyView, and a
        // stale true would drop every search result.
        mHasDestroyed = false;
        mViewModel = new ViewModelProvider(getActivity(),
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(PanelConfigViewModel.class);

        _initView();
        // The network preference is kept only when an earlier run set the keep flag after reaching
        // a paired panel.
        if (!mViewModel.getKeepXMPPConnection()) {
            mViewModel.resetNetworkPrefer();
        }
        mWifiConnectionModel = new WifiConnectionModel();
        // Cleared before the observers below are attached, because LiveData hands its current
        // value to a new observer, so the result of an earlier run would otherwise replay at once.
        mViewModel.clearXMPPConnectionStatus();
        mViewModel.clearWifiConnectionStatus();

        // The first render shows the Wi-Fi row as in progress and hides the other two rows.
        setStatus(STATUS.STATUS_CONNECT_WIFI);
        // The view lifecycle owner is used, so these observers are removed when the view is
        // destroyed.
        mViewModel.mConnect2HomeRouter.observe(getViewLifecycleOwner(), new Observer<PanelConfigViewModel.RESULT_CONNECTION>() {
            @Override
            public void onChanged(PanelConfigViewModel.RESULT_CONNECTION result) {
                // CONNECT_NONE is the cleared value and is skipped. Any other result that is not
                // success, not only CONNECT_FAILED, opens the manual Wi-Fi dialog.
                if (result == PanelConfigViewModel.RESULT_CONNECTION.CONNECT_NONE) {
                    return;
                }

                if (result == PanelConfigViewModel.RESULT_CONNECTION.CONNECT_SUCCESS) {
                    setStatus(STATUS.STATUS_SEARCH_DEVICE);
                    _searchPanel();
                } else {
                    _showAlert();
                }
            }
        });

        mViewModel.mXMPPConnectionResult.observe(getViewLifecycleOwner(), new Observer<PanelConfigViewModel.RESULT_CONNECTION>() {
            @Override
            public void onChanged(PanelConfigViewModel.RESULT_CONNECTION result) {
                LogUtil.d(TAG, "XMPP Connection status change " + result);
                // A success routes four ways: logged in and paired opens the settings page and
                // stops; logged in but unpaired goes to PAIRING; not logged in goes to the old or
                // the new login portal, depending on password support. Results other than SUCCESS
                // and FAILED are ignored.
                if (result == PanelConfigViewModel.RESULT_CONNECTION.CONNECT_SUCCESS) {
                    setStatus(STATUS.STATUS_ALL_DONE);

                    if (mViewModel.isPanelLogined()) {
                        if (mViewModel.isPaired2Panel()) {
                            String wifiSSID = mViewModel.getWifiSSID();
                            UIHelper.showSettingsPage(getContext(), getContext().getString(R.string.setting_des_panels), 1, true, wifiSSID);
                            // Set before STOP_PROCESS, so the next onActivityCreated skips
                            // resetNetworkPrefer and the XMPP link is kept.
                            mViewModel.setKeepXMPPConnection(true);
                            mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS);
                        } else {
                            mViewModel.setCurrentStep(PanelConfigViewModel.STEP.PAIRING);
                        }
                    } else {
                        if (mViewModel.supportLoginWithPassword()) {
                            mViewModel.setCurrentStep(PanelConfigViewModel.STEP.LOGIN_PORTAL_OLD);
                        } else {
                            mViewModel.setCurrentStep(PanelConfigViewModel.STEP.LOGIN_PORTAL_NEW);
                        }
                    }
                } else if (result == PanelConfigViewModel.RESULT_CONNECTION.CONNECT_FAILED) {
                    LogUtil.d("sxd----", "STATUS_CONNECT_XMPP_FAILED");
                    setStatus(STATUS.STATUS_CONNECT_XMPP_FAILED);
                }
            }
        });

        // When this returns false the router observer never fires, so the Wi-Fi and search stages
        // are skipped and the XMPP connection starts at once.
        if (!mViewModel.connect2HomerRouter()) {
            setStatus(STATUS.STATUS_CONNECT_XMPP);
            mViewModel.connect2PanelClientViaXMPP();
        }
    }

    /**
     * The listener result is posted to the main thread and dropped if the view is gone. A hit
     * needs both found and a non-null device, and it stores the device host as the panel IP before
     * connecting. A miss marks the search as failed, which through setStatus also sends the flow
     * back to PREPARE_SCAN, and then shows a toast.
     */
    private void _searchPanel() {
        mViewModel.searchPanelViaUPNP(new UPNPSearchingModel.IUPNPSearchListener() {
            @Override
            public void onSearchResult(final boolean found, final UPnPDevice device) {
                LogUtil.d(TAG, "find resuld:" + found + " device " + device);

                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mHasDestroyed){
                            return;
                        }

                        if (found && device != null) {
                            setStatus(STATUS.STATUS_CONNECT_XMPP);
                            mViewModel.setPanelIP(device.getHost());
                            // Queued as a separate main-thread task, so the XMPP attempt starts
                            // only after this task has shown the new status and stored the IP.
                            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mViewModel.connect2PanelClientViaXMPP();
                                }
                            });
                        } else {
                            LogUtil.d("sxd----", "STATUS_SEARCH_FAILED");
                            setStatus(STATUS.STATUS_SEARCH_FAILED);
                            _showManualConnectWifi();
                        }
                    }
                });
            }
        });
    }

    private void _showManualConnectWifi() {
        Toast.makeText(getActivity(), "Manual to connect wifi and scan the QR-code again", Toast.LENGTH_LONG).show();
    }

    /**
     * Both loading hooks are empty, so the call from the dialog's cancel branch has no effect.
     */
    public void _showLoading(String message) {
    }

    public void _hideLoading() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observers tied to getViewLifecycleOwner stop at this point too, so after this only
        // the posted UPnP callback needs the flag.
        mHasDestroyed = true;
    }

    /**
     * Opens the system Wi-Fi picker through its action string, so the user can join the router by
     * hand.
     */
    private void gotoSystemWifiSetting() {
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    /**
     * The message is the resource text followed directly by the SSID. Confirming opens the Wi-Fi
     * picker and starts watching for that SSID: on success the search starts, and on timeout the
     * Wi-Fi row fails and a second dialog appears whose two buttons both stop the process.
     * Cancelling stops the process at once.
     */
    private void _showAlert() {
        final String wifiSSID = mViewModel.getWifiSSID();
        final String builder = getResources().getString(R.string.connect_to_home_router);
        DialogUtil.showDialog(getContext(), (builder + wifiSSID), R.string.button_ok,
                (a, b) -> {
                    gotoSystemWifiSetting();
                    mWifiConnectionModel.startCheckWifiConnectionStatus(getContext(), wifiSSID, new WifiConnectionModel.IWifiConnection() {
                        @Override
                        public void onWifiConnectSuccess(String ssid) {
                            LogUtil.d(TAG, "onWifiConnectSuccess");
                            setStatus(STATUS.STATUS_SEARCH_DEVICE);
                            _searchPanel();
                        }

                        @Override
                        public void onWifiConnectTimeout(String ssid) {
                            LogUtil.d(TAG, "onWifiConnectTimeout");
                            setStatus(STATUS.STATUS_CONNECT_WIFI_FAILED);
                            DialogUtil.showDialog(getContext(), getResources().getString(R.string.panel_config_connected_indoor_station_failed), R.string.button_ok,
                                            (c, d) -> {
                                                mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS);
                                            },
                                            (c, d) -> {
                                                mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS);
                                            });
                        }
                    });
                },
                (a, b) -> {
                    _hideLoading();
                    mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS);
            });
    }

    /**
     * Null until the first setStatus call in onActivityCreated; only setStatus assigns it, and
     * always before updateStatus reads it.
     */
    private STATUS mCurrentStatus;

    /**
     * The seven stages that updateStatus renders; the three _FAILED values each stop at the stage
     * where the failure happened.
     */
    private enum STATUS {
        STATUS_CONNECT_WIFI,
        STATUS_SEARCH_DEVICE,
        STATUS_CONNECT_XMPP,
        STATUS_CONNECT_WIFI_FAILED,
        STATUS_SEARCH_FAILED,
        STATUS_CONNECT_XMPP_FAILED,
        STATUS_ALL_DONE,
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the Wi-Fi model, because resume is when the user comes back from the
        // system picker opened by the dialog.
        mWifiConnectionModel.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped when the fragment is destroyed rather than when its view is, so a check started
        // from the dialog continues while the view is rebuilt.
        mWifiConnectionModel.stopCheck();
        mWifiConnectionModel = null;
    }
}
