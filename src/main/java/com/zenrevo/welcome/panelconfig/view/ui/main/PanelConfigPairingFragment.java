/*
 * Runs the pairing step of panel setup and shows its progress as three status rows, two failure
 * hints and three buttons. Once the view exists, it binds the views and shows the send-request
 * state. It then gets the activity-scoped PanelConfigViewModel, picks the timeout hint text for
 * the panel model and starts pairing. doPairing reads the own portal UUID from default shared
 * preferences and the target UUID from the view model, then hands both to the view model with a
 * listener. The listener maps each result code to one of four states, and setStatus redraws the
 * screen for that state. On success, setStatus also reloads configs and registers them with the
 * Linphone core. The buttons lead either to the router-connection step, to the end of the process,
 * or to another pairing attempt.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.DESRequestSharePreferences;
import com.zenrevo.welcome.config.UpgradeManager;
import com.zenrevo.welcome.panelconfig.model.CONFIGSTATUS;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusItemLayout;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigPairingModel;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.lorrovia.sdk.ubform.Lorrovia;

import org.linphone.LinphoneManager;
import org.linphone.core.Core;

public class PanelConfigPairingFragment extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    private ProgressBar mProgressbar;
    private Button mOKButton;
    private Button mRetryButton;
    private PanelConfigViewModel mViewModel;
    private View mPortalOfflineView;
    private View mPairTimeoutView;
    private STATUS mStatus;
    private Button mSettingButton;
    private ConfigStatusItemLayout mDoneHintLayout;
    private ConfigStatusItemLayout mSendRequestLayout;
    private ConfigStatusItemLayout mWaitForResultLayout;
    /**
     * Last result code passed to the pairing listener. It is package-private. setStatus reads it
     * only in the failed branch to choose a hint, so the listener assigns it before calling
     * setStatus.
     */
    PanelConfigPairingModel.PairingError mPairingError;

    /**
     * States in the order a successful run passes through them; failure and success stay on screen
     * until Retry starts again from STATUS_SEND_REQUEST.
     */
    private enum STATUS {
        STATUS_SEND_REQUEST, STATUS_SEND_REQUEST_SUCCESS, STATUS_PAIRING_FAILED, STATUS_PAIRING_SUCCESS
    }

    /**
     * Hides the row only for CONFIGSTATUS_NONE; DOING, FAILED and SUCC all make it visible, and
     * the row itself is told the status first so its icon matches.
     */
    private void _setItemStatus(ConfigStatusItemLayout layout, CONFIGSTATUS status) {
        layout.setStatus(status);
        switch (status) {
            case CONFIGSTATUS_NONE:
                layout.setVisibility(View.GONE);
                break;
            case CONFIGSTATUS_DOING:
                layout.setVisibility(View.VISIBLE);
                break;
            case CONFIGSTATUS_FAILED:
                layout.setVisibility(View.VISIBLE);
                break;
            case CONFIGSTATUS_SUCC:
                layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets every row, hint and button for the given state, so the screen never depends on the
     * previous state. Example: STATUS_SEND_REQUEST_SUCCESS marks the request row succeeded and the
     * wait row in progress, and hides the done row. Buttons use INVISIBLE rather than GONE, so
     * they keep their space in the layout.
     */
    private void setStatus(STATUS status) {
        mStatus = status;
        switch (status) {
            case STATUS_SEND_REQUEST:
                mPortalOfflineView.setVisibility(View.GONE);
                mPairTimeoutView.setVisibility(View.GONE);
                _setItemStatus(mSendRequestLayout, CONFIGSTATUS.CONFIGSTATUS_DOING);
                _setItemStatus(mWaitForResultLayout, CONFIGSTATUS.CONFIGSTATUS_NONE);
                _setItemStatus(mDoneHintLayout, CONFIGSTATUS.CONFIGSTATUS_NONE);
                mOKButton.setVisibility(View.INVISIBLE);
                mSettingButton.setVisibility(View.INVISIBLE);
                mRetryButton.setVisibility(View.INVISIBLE);
                break;
            case STATUS_SEND_REQUEST_SUCCESS:
                mPortalOfflineView.setVisibility(View.GONE);
                mPairTimeoutView.setVisibility(View.GONE);
                _setItemStatus(mSendRequestLayout, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setItemStatus(mWaitForResultLayout, CONFIGSTATUS.CONFIGSTATUS_DOING);
                _setItemStatus(mDoneHintLayout, CONFIGSTATUS.CONFIGSTATUS_NONE);
                mOKButton.setVisibility(View.INVISIBLE);
                mSettingButton.setVisibility(View.INVISIBLE);
                mRetryButton.setVisibility(View.INVISIBLE);
                break;
            case STATUS_PAIRING_FAILED:
                // Communication and server errors show the portal-offline hint. Any other code,
                // including a null mPairingError, shows the timeout hint instead.
                if (mPairingError == PanelConfigPairingModel.PairingError.PAIRING_ERROR_COMMUNICATION_ERR
                || mPairingError == PanelConfigPairingModel.PairingError.PAIRING_ERROR_SERVER_ISSUE) {
                    mPortalOfflineView.setVisibility(View.VISIBLE);
                    mPairTimeoutView.setVisibility(View.GONE);
                } else {
                    mPortalOfflineView.setVisibility(View.GONE);
                    mPairTimeoutView.setVisibility(View.VISIBLE);
                }
                // On failure the request row is still shown as succeeded; only the wait row is
                // marked failed.
                _setItemStatus(mSendRequestLayout, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setItemStatus(mWaitForResultLayout, CONFIGSTATUS.CONFIGSTATUS_FAILED);
                _setItemStatus(mDoneHintLayout, CONFIGSTATUS.CONFIGSTATUS_NONE);
                mOKButton.setVisibility(View.INVISIBLE);
                mSettingButton.setVisibility(View.INVISIBLE);
                mRetryButton.setVisibility(View.VISIBLE);
                break;
            case STATUS_PAIRING_SUCCESS:
                mPortalOfflineView.setVisibility(View.GONE);
                mPairTimeoutView.setVisibility(View.GONE);
                _setItemStatus(mSendRequestLayout, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setItemStatus(mWaitForResultLayout, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                _setItemStatus(mDoneHintLayout, CONFIGSTATUS.CONFIGSTATUS_SUCC);
                mOKButton.setVisibility(View.VISIBLE);
                mRetryButton.setVisibility(View.INVISIBLE);
                // The settings button is offered only when the view model reports settings
                // support.
                if (mViewModel.supportSettings()) {
                    mSettingButton.setVisibility(View.VISIBLE);
                } else {
                    mSettingButton.setVisibility(View.INVISIBLE);
                }

                // When the manager is destroyed this is null, and the configs, the core
                // registration and the IPGW reload are all skipped for this success.
                Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (core != null) {
                    // The configs are loaded first, then registered on the core, then the IPGW
                    // list is reloaded through the UpgradeManager singleton.
                    ConfigParser.loadAllConfigs();
                    ConfigParser.registerAll(core);
                    UpgradeManager.getInstance().loadAllIPGWs();
                }
                break;
        }
    }

    public static PanelConfigPairingFragment newInstance() {
        return new PanelConfigPairingFragment();
    }

    /**
     * Uses getView(), so it must run after onCreateView has returned the inflated layout. It binds
     * the rows and sets their texts. It hides the progress bar and wires the three buttons to the
     * view model.
     */
    private void _initView() {
        mSendRequestLayout = (ConfigStatusItemLayout) getView().findViewById(R.id.status_pair_request);
        mWaitForResultLayout = (ConfigStatusItemLayout) getView().findViewById(R.id.status_wait_pair_result);
        mDoneHintLayout = (ConfigStatusItemLayout) getView().findViewById(R.id.status_pair_done);
        mPortalOfflineView = getView().findViewById(R.id.hint_portal_down);
        mPairTimeoutView = getView().findViewById(R.id.hint_timeout);
        mSendRequestLayout.setText(getString(R.string.panel_config_send_request));
        mWaitForResultLayout.setText(getString(R.string.panel_config_waiting_pairing));
        mDoneHintLayout.setText(getString(R.string.panel_config_pairing_done));

        mProgressbar = (ProgressBar) getView().findViewById(R.id.progressBar);
        mProgressbar.setVisibility(View.GONE);
        mSettingButton = (Button) getView().findViewById(R.id.btn_setting);
        mSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings keeps the XMPP connection open and moves the flow on to
                // CONNECT_2_HOME_ROUTER.
                mViewModel.setKeepXMPPConnection(true);
                mViewModel.setCurrentStep(PanelConfigViewModel.STEP.CONNECT_2_HOME_ROUTER);
            }
        });

        mOKButton = (Button) getView().findViewById(R.id.btn_ok);
        mOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK drops the XMPP connection, reports the completed-pairing event through
                // Lorrovia, then ends the process.
                mViewModel.setKeepXMPPConnection(false);
                Lorrovia.INSTANCE.sendEvent(getActivity().getApplicationContext(), getString(R.string.ub_event_completed_pairing));
                mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS);
            }
        });
        mRetryButton = (Button) getView().findViewById(R.id.btn_retry);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "Click restry");
                // Retry reruns the whole doPairing sequence. That resets the screen to the
                // send-request state and records the target UUID again.
                doPairing();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.panel_config_pairing_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setStatus runs. STATUS_SEND_REQUEST never touches mViewModel,
        // so it can run before mViewModel is assigned below; the success branch could not.
        _initView();
        setStatus(STATUS.STATUS_SEND_REQUEST);

        // Scoped to the activity, so this fragment shares one PanelConfigViewModel instance with
        // the other fragments of the same activity.
        mViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(PanelConfigViewModel.class);

        TextView textview = mPairTimeoutView.findViewById(R.id.textview_info2);
        // With Wi-Fi setting support the generic timeout text is used. Otherwise nile and
        // iptouch7_10 panels get their own text, and every other model gets the _19 text.
        if (mViewModel.isSupportSettingWifi()) {
            textview.setText(getString(R.string.panel_config_pair_timeout));
        } else {
            LogUtil.d("mViewModel.getPanelModel", mViewModel.getPanelModel());
            int panelModel = mViewModel.getPanelModel();
            if (panelModel == PanelConfigViewModel.Model_nile) {
                textview.setText(getString(R.string.panel_config_pair_timeout_nile));
            } else if (panelModel == PanelConfigViewModel.Model_iptouche7_10) {
                textview.setText(getString(R.string.panel_config_pair_timeout_iptouch7_10));
            } else {
                textview.setText(getString(R.string.panel_config_pair_timeout_19));
            }

        }

        // Pairing starts as soon as the view and the view model are ready.
        doPairing();
    }

    private void doPairing() {
        setStatus(STATUS.STATUS_SEND_REQUEST);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to an empty string when own_portal_uuid has never been stored, and that value
        // is passed on unchanged.
        String peerUUID = prefs.getString("own_portal_uuid", "");
        String targetUUID = mViewModel.getIPGWUUID();

        // The target is recorded before the request is made, and again on every retry.
        DESRequestSharePreferences.addUUIDToRequested(targetUUID);
        // Each callback maps its code to a state: PAIRING_ERROR_SUCC to success,
        // PAIRING_ERROR_SUCC_SEND_REQUEST to request-sent, and any other code to failed.
        mViewModel.doPairing(peerUUID, targetUUID, new PanelConfigPairingModel.IPairingListener() {
            @Override
            public void onPairingResult(@NonNull String targetUUID, @NonNull PanelConfigPairingModel.PairingError errorCode) {
                LogUtil.d(TAG, "Pairing result " + errorCode);
                mPairingError = errorCode;
                if (errorCode == PanelConfigPairingModel.PairingError.PAIRING_ERROR_SUCC) {
                    setStatus(STATUS.STATUS_PAIRING_SUCCESS);
                } else if (errorCode == PanelConfigPairingModel.PairingError.PAIRING_ERROR_SUCC_SEND_REQUEST){
                    setStatus(STATUS.STATUS_SEND_REQUEST_SUCCESS);
                } else {
                    setStatus(STATUS.STATUS_PAIRING_FAILED);
                }
            }
        });
    }
}
