/*
 * Runs a portal-login step that needs a password as well as a name. In onActivityCreated it shows
 * the account name from default shared preferences, presets the friendly-name field and wires the
 * login button. Each press checks username, friendly name, password, GEO URL and OTA URL and
 * passes all five to loginPortalWithPassword on the activity-scoped PanelConfigViewModel. While a
 * loading dialog is up it waits for the listener, then on the main thread shows a hint, toast or
 * dialog, or stores the gateway UUID and moves the shared step to PAIRING.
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

public class PanelConfigLoginPortalOldFragment extends Fragment {

    private PanelConfigViewModel mViewModel;

    private EditText mFriendlyNameEditText;
    private EditText mPasswordEditText;
    private MaterialButton mButton;

    private View mLoginFailedHintView;
    private View mPortalOfflineHintView;
    private final String TAG = getClass().getSimpleName();

    private KProgressHUD mProgress;

    public static PanelConfigLoginPortalOldFragment newInstance() {
        return new PanelConfigLoginPortalOldFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.panel_config_login_portal_old_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Activity-scoped, so this is the same view model instance other fragments of the activity
        // use and whose step changes they see.
        mViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(PanelConfigViewModel.class);

        mPasswordEditText = getView().findViewById(R.id.editTextTextPassword);

        ((TextView) getView().findViewById(R.id.textView_username_old)).setText(getString(R.string.panel_config_add_panel_name, _getUserName()));
        mFriendlyNameEditText = getView().findViewById(R.id.editTextText_friendlyname);
        // The filter is installed before setText, and TextView applies its input filters to text
        // set this way, so the default name below also passes through InputFilterFriendlyName.
        mFriendlyNameEditText.setFilters(new InputFilter[]{new InputFilterFriendlyName()});
        // The default name is always the model-22 string resource; the panel model is not
        // consulted here.
        String modelName = getActivity().getString(R.string.panel_model_name_22);
        mFriendlyNameEditText.setText(modelName);

        mLoginFailedHintView = getView().findViewById(R.id.hint_timeout_old_login);
        mPortalOfflineHintView = getView().findViewById(R.id.hint_portal_down_old_login);

        // Both hints start hidden and are hidden again on every click, so only the latest
        // attempt's hint can be visible.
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
                String password = _getPassword();

                // TextUtils.isEmpty treats null as empty, so a null username is caught too; toasts
                // go in priority order password, then friendly name, then a generic one, e.g. with
                // both password and name empty only the password alert shows.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(friendlyName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(geo) || TextUtils.isEmpty(ota)) {
                    LogUtil.e(TAG, "null value. username:" + username + " friendlyName:" + friendlyName + " geo:" + geo + " ota:" + ota);
                    if (TextUtils.isEmpty(password)) {
                        LogUtil.d(TAG, "password is empty");
                        ToastUtil.show(R.string.alert_password);
                    } else if (TextUtils.isEmpty(friendlyName)) {
                        LogUtil.d(TAG, "friendlyName is empty");
                        ToastUtil.show(R.string.alert_friendlyname);
                    } else {
                        LogUtil.d(TAG, "geo or ota is empty");
                        ToastUtil.show(R.string.panel_config_app_exception);
                    }
                } else {
                    _login(username, friendlyName, password, geo, ota);
                }
            }
        });
    }

    private String _getGEO() {
        return Utils.getGEOUrl(getContext());
    }

    private String _getOTA() {
        return SharedPreUtil.getString("key_other_upgrade_url", "https://update.portal.example/panel/live/");
    }

    private String _getFriendlyName() {
        return mFriendlyNameEditText.getText().toString().trim();
    }

    /**
     * Trimmed, so a password of only spaces counts as empty and leading or trailing spaces are
     * never sent.
     */
    private String _getPassword() {
        return mPasswordEditText.getText().toString().trim();
    }

    /**
     * Returns null when "sip_username" is absent or empty; otherwise cuts at the last underscore,
     * e.g. "abc_x_7" becomes "abc_x", and a name without one is unchanged.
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

    private void _login(String username, String friendlyName, String password, String geo, String ota) {
        // The loading dialog opened here is closed only at the end of the main-thread Runnable,
        // which runs for every status.
        _showLoading();
        mViewModel.loginPortalWithPassword(username, friendlyName, password, geo, ota, new XMPPLoginPortalModelBase.LoginPortalListener() {
            @Override
            public void onLoginResult(PortalLoginError status, XMPPLoginPortalModelBase.DeviceLoginInfo info, String msg) {
                LogUtil.d(TAG, "login callback status:" + status + " msg:" + msg + " info:" + info);

                // The result handling touches views and opens dialogs, so it is posted to the main
                // thread rather than run on the listener's thread.
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Invalid data, invalid input or a device error show the login-failed
                        // hint; portal error or timeout show the offline hint; an XMPP connection
                        // error gives a toast; any other unlisted status changes nothing but the
                        // loading dialog.
                        switch (status) {
                            case InvalidData:
                            case InvalidInput:
                            case UnknownErrorFromDevice:
                                mLoginFailedHintView.setVisibility(View.VISIBLE);
                                break;
                            case XMPPConnectionError:
                                ToastUtil.show(R.string.panel_config_app_exception);
                                break;
                            case AlreadyLogin:
                                _showDialogAlert();
                                break;
                            case LoginPortalError:
                            case LoginPortalTimeout:
                                mPortalOfflineHintView.setVisibility(View.VISIBLE);
                                break;
                            case LoginSuccess:
                                // The UUID is stored before the step changes, so it is already in
                                // the view model when the step becomes PAIRING; info is read only
                                // in this case.
                                mViewModel.setIPGWUUID(info.mIPGWUUID);

                                mViewModel.setCurrentStep(PanelConfigViewModel.STEP.PAIRING);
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
     * Pressing OK sets PREPARE_SCAN, returning the flow to scanning when the portal reports the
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
     * Created once on first use and reused for later attempts.
     */
    private void _showLoading() {
        if (mProgress == null) {
            mProgress = LoadingDialog.createLoading(getContext(), "");
        }
        mProgress.show();
    }

    /**
     * Only dismisses; the same instance is shown again by the next _showLoading.
     */
    private void _hideLoading() {
        mProgress.dismiss();
    }
}
