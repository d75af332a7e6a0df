/*
 * Runs the portal-login step of panel setup. It fills a friendly-name field with a default chosen
 * by panel model and shows the account name read from default shared preferences. On each button
 * press it checks the username, friendly name, GEO URL and OTA URL, and hands them to the
 * activity-scoped PanelConfigViewModel. A loading dialog stays up until the login listener reports
 * back; the result is then handled on the main thread, where it shows a hint, a toast or a dialog,
 * or sets the view model's next step, which depends on whether the view model reports a slave
 * device.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.panelconfig.model.PortalLoginError;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel;
import com.zenrevo.welcome.panelconfig.viewmodel.XMPPLoginPortalModelBase;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.InputFilterFriendlyName;
import com.google.android.material.button.MaterialButton;
import com.kaopiz.kprogresshud.KProgressHUD;

public class PanelConfigLoginPortalFragment extends Fragment {

    private PanelConfigViewModel mViewModel;
    private String TAG = getClass().getSimpleName();

    private EditText mFriendlyNameEditText;

    private MaterialButton mButton;

    private View mLoginFailedHintView;
    private View mPortalOfflineHintView;

    private KProgressHUD mProgress;

    public static PanelConfigLoginPortalFragment newInstance() {
        return new PanelConfigLoginPortalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.panel_config_login_portal_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With the activity as owner, every fragment of that activity gets the same
        // PanelConfigViewModel instance, so the panel model read here and the steps set later are
        // shared with the rest of the flow.
        mViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(PanelConfigViewModel.class);

        mFriendlyNameEditText = getView().findViewById(R.id.editTextText_friendlyname);
        // Each known model maps to a string resource or a literal name; any other value leaves
        // modelName null, which setText shows as an empty field, so the user must type a name
        // before a login is sent.
        int panelModel = mViewModel.getPanelModel();
        // default friendly name depends on the panel model
        String modelName = null;
        if (panelModel == PanelConfigViewModel.Model_19) {
            modelName = getActivity().getString(R.string.panel_model_name_19);
        } else if (panelModel == PanelConfigViewModel.Model_22) {
            modelName = getActivity().getString(R.string.panel_model_name_22);
        } else if (panelModel == PanelConfigViewModel.Model_nile) {
            modelName = "IP Touch Lite 7";
        } else if (panelModel == PanelConfigViewModel.Model_iptouche7_10) {
            modelName = "IP Touch";
        } else if (panelModel == PanelConfigViewModel.Model_onetouch_7) {
            modelName = "OneTouch 7";
        }
        mFriendlyNameEditText.setText(modelName);
        // setFilters replaces any filters declared in the layout, and because it runs after
        // setText the default name is not passed through this filter.
        mFriendlyNameEditText.setFilters(new InputFilter[]{new InputFilterFriendlyName()});

        ((TextView) getView().findViewById(R.id.textView_username)).setText(getString(R.string.panel_config_add_panel_name, _getUserName()));
        mLoginFailedHintView = getView().findViewById(R.id.hint_timeout_new_login);
        mPortalOfflineHintView = getView().findViewById(R.id.hint_portal_down_new_login);

        // Both hints start hidden and are hidden again on every click, and each result shows at
        // most one of them, so only the latest attempt's hint is ever visible.
        mLoginFailedHintView.setVisibility(View.GONE);
        mPortalOfflineHintView.setVisibility(View.GONE);

        mButton = getView().findViewById(R.id.btn_login_portal);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginFailedHintView.setVisibility(View.GONE);
                mPortalOfflineHintView.setVisibility(View.GONE);

                String username = _getUserName();
                String friendlyName = _getFriendlyName();
                String geo = _getGEO();
                String ota = _getOTA();

                // TextUtils.isEmpty treats null as empty, so a null from _getUserName is caught
                // here too; only a missing friendly name gets its own toast, any other gap gets
                // the generic one, and nothing is sent.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(friendlyName) || TextUtils.isEmpty(geo) || TextUtils.isEmpty(ota)) {
                    LogUtil.e(TAG, "null value. username:" + username + " friendlyName:" + friendlyName + " geo:" + geo + " ota:" + ota);

                    if (TextUtils.isEmpty(friendlyName)) {
                        ToastUtil.show(R.string.alert_friendlyname);
                    } else {
                        ToastUtil.show(R.string.panel_config_app_exception);
                    }
                } else {
                    _login(username, friendlyName, geo, ota);
                }
            }
        });
    }

    private String _getFriendlyName() {
        return mFriendlyNameEditText.getText().toString().trim();
    }

    /**
     * Returns null when "sip_username" is absent or empty; otherwise drops the last underscore and
     * everything after it, e.g. "abc_x_7" becomes "abc_x", while a name without an underscore is
     * returned unchanged.
     */
    private String _getUserName() {
        String username = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("sip_username", "");
        if (username == null || username.length() == 0) {
            LogUtil.d(TAG, "invalid username:" + username);
            return null;
        }

        // strip the suffix after the last underscore
        int j = username.lastIndexOf("_");
        if (j != -1) {
            username = username.substring(0, j);
        }
        return username;
    }

    private String _getGEO() {
        return Utils.getGEOUrl(getContext());
    }

    private String _getOTA() {
        // A built-in URL is passed as the default for the key_other_upgrade_url lookup.
        return SharedPreUtil.getString("key_other_upgrade_url", "https://update.portal.example/panel/live/");
    }

    private void _login(String username, String friendlyName, String geo, String ota) {
        // The dialog opened here is closed only at the end of the main-thread Runnable below,
        // which runs for every status, including ones the switch ignores.
        _showLoading();
        mViewModel.loginPortal(username, friendlyName, geo, ota, new XMPPLoginPortalModelBase.LoginPortalListener() {
            @Override
            public void onLoginResult(PortalLoginError status, XMPPLoginPortalModelBase.DeviceLoginInfo info, String msg) {
                LogUtil.d(TAG, "login result " + status);
                // The switch changes view visibility and opens dialogs, so it is posted to the
                // main thread instead of running on whatever thread calls the listener.
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Invalid data, invalid input or a device error show the login-failed
                        // hint; a portal error or timeout shows the offline hint; an XMPP
                        // connection error gives a toast; any other unlisted status only closes
                        // the loading dialog.
                        switch (status) {
                            case InvalidData:
                            case InvalidInput:
                            case UnknownErrorFromDevice:
                                mLoginFailedHintView.setVisibility(View.VISIBLE);
                                break;
                            case XMPPConnectionError:
                                ToastUtil.show(R.string.panel_config_app_exception);
                                break;
                            case LoginSuccess:
                                // A slave device gets a success dialog that ends the flow;
                                // otherwise the gateway UUID from info is stored before the step
                                // moves to PAIRING, so info is read only on this branch.
                                if (mViewModel.isSlaveDevice()) {
                                    _showDialogLoginSuccess();
                                } else {
                                    mViewModel.setIPGWUUID(info.mIPGWUUID);
                                    mViewModel.setCurrentStep(PanelConfigViewModel.STEP.PAIRING);
                                }
                                break;
                            case AlreadyLogin:
                                _showDialogAlert();
                                break;
                            case LoginPortalError:
                            case LoginPortalTimeout:
                                mPortalOfflineHintView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        _hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Pressing OK sets STOP_PROCESS, ending the setup flow for a slave device.
     */
    private void _showDialogLoginSuccess() {
        DialogUtil.showDialog(getContext(), getString(R.string.panel_login_success), R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mViewModel.setCurrentStep(PanelConfigViewModel.STEP.STOP_PROCESS);
            }
        });
    }

    /**
     * Pressing OK sets PREPARE_SCAN, sending the flow back to scanning when the portal says the
     * device is already logged in.
     */
    private void _showDialogAlert() {
        DialogUtil.showDialog(getContext(), getString(R.string.panel_config_dev_already_login), R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mViewModel.setCurrentStep(PanelConfigViewModel.STEP.PREPARE_SCAN);
            }
        });
    }

    /**
     * One dialog is created on first use and reused for every later attempt.
     */
    private void _showLoading() {
        if (mProgress == null) {
            mProgress = LoadingDialog.createLoading(getContext(), "");
        }
        mProgress.show();
    }

    /**
     * Only dismisses; the instance is kept so the next _showLoading shows it again.
     */
    private void _hideLoading() {
        mProgress.dismiss();
    }

}
