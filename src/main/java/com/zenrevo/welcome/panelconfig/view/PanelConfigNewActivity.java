/*
 * Hosts the panel setup flow as one screen that swaps fragments in a single container, driven by
 * the step held in a shared PanelConfigViewModel. onCreate reads the mode, target device and panel
 * model from the launching intent, creates the ViewModel, seeds it and then sets the first step.
 * The step observer maps each STEP value to a fragment, or finishes the activity on STOP_PROCESS.
 * Fragments that get the ViewModel with this activity as owner share the same instance and move
 * the flow on by setting the next step. The back key and the header back arrow both ask for
 * confirmation before leaving.
 */
package com.zenrevo.welcome.panelconfig.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.model.SCANMODE;
import com.zenrevo.welcome.panelconfig.view.ui.main.PanelConfigConfirmWifiStatusFragment;
import com.zenrevo.welcome.panelconfig.view.ui.main.PanelConfigConnectAPFragment;
import com.zenrevo.welcome.panelconfig.view.ui.main.PanelConfigHomeWifiFragment;
import com.zenrevo.welcome.panelconfig.view.ui.main.PanelConfigLoginPortalFragment;
import com.zenrevo.welcome.panelconfig.view.ui.main.PanelConfigLoginPortalOldFragment;
import com.zenrevo.welcome.panelconfig.view.ui.main.PanelConfigPairingFragment;
import com.zenrevo.welcome.panelconfig.view.ui.main.PanelConfigPrepareFragment;
import com.zenrevo.welcome.panelconfig.view.ui.main.PanelConfigScanFragment;
import com.zenrevo.welcome.panelconfig.view.ui.main.PanelConfigWifiListFragment;
import com.zenrevo.welcome.panelconfig.viewmodel.PanelConfigViewModel;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.LicenseUtils;

public class PanelConfigNewActivity extends AppCompatActivity implements View.OnClickListener {

    // Panel models
    public static final int Model_22 = 0;
    public static final int Model_19 = 1;
    public static final int Model_nile = 2;
    public static final int Model_iptouch7_10 = 3;
    public static final int Model_onetouch_7 = 4;
    private final String TAG = getClass().getSimpleName();
    /**
     * Delay in milliseconds before each fragment replacement runs on mHandler.
     */
    private final int DELAY_TIME = 100;

    private PanelConfigViewModel mViewModel;
    private ImageView mHeaderLeftIv;

    /**
     * Stays null when the intent carries no mode extra; here only CONFIG_DEVICE changes startup
     * behaviour.
     */
    private SCANMODE mMode;
    private String mTargetDeviceUUID;
    private String mTargetDeviceName;
    private Handler mHandler;

    /**
     * Phones are locked to portrait. Tablets are left alone when auto-rotation is allowed;
     * otherwise a startup orientation of 0 or 1 gives portrait, and any other value, for example
     * 2, gives sensor landscape.
     */
    protected void setScreenOrientation() {
        if (ActivityUtil.isTabletDevice(this)) {
            if (!ActivityUtil.shouldAutoRotation(this)) {
                int startupOrientation = ActivityUtil.getStartupOrientation();
                setRequestedOrientation(startupOrientation != 1 && startupOrientation != 0
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Shows the exit confirmation on the back key; for every key it returns false and never calls
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // System back key
            confirmBeforeExit();
        }
        return false;
    }

    private void initBar() {
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.dt_indoor_station);
        mHeaderLeftIv = findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setImageResource(R.drawable.back);
        // The header arrow goes through onClick, which shows the same exit confirmation as the
        // back key.
        mHeaderLeftIv.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        setContentView(R.layout.panel_config_new_activity);
        setScreenOrientation();
        mHandler = new Handler();

        String mode = getIntent().getStringExtra("mode");
        if (mode != null) {
            // valueOf needs an exact constant name such as CONFIG_DEVICE and throws
            // IllegalArgumentException for any other string.
            mMode = SCANMODE.valueOf(mode);
        } else {
            LogUtil.d(TAG, "mode is null");
        }

        // Target device to configure
        mTargetDeviceUUID = getIntent().getStringExtra("uuid");
        mTargetDeviceName = getIntent().getStringExtra("name");

        // Falls back to Model_22 (0) when the intent has no model extra.
        int previewPanelMode = getIntent().getIntExtra("model", Model_22);

        initBar();
        // Must run before the ViewModel calls below, because mViewModel stays null until
        // createViewModel assigns it; it also registers the step observer.
        createViewModel();
        // Preview panel model setting
        mViewModel.setPreviewPanelModel(previewPanelMode);

        // In config-device mode the target uuid and name are handed to the ViewModel; either may
        // be null if its extra was absent.
        if (mMode == SCANMODE.CONFIG_DEVICE) {
            // Trigger view model to go settings
            mViewModel.setGoSettings(true, mTargetDeviceUUID, mTargetDeviceName);
        }

        // A fresh start begins at PREPARE_SCAN, whose handler also clears earlier status. After
        // recreation the ViewModel survives, so its current step is passed back in instead of
        // restarting at PREPARE_SCAN.
        if (savedInstanceState == null) {
            mViewModel.setCurrentStep(PanelConfigViewModel.STEP.PREPARE_SCAN);
        } else {
            // Restore step
            mViewModel.setCurrentStep(mViewModel.getCurrentStep().getValue());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
    }

    /**
     * Every step change goes through here. Each replacement is posted with the same delay, so
     * several quick step changes queue in order and the last one to run decides the fragment
     * shown.
     */
    private void showFragment(final Fragment fragment) {
        // Replace the fragment after a short delay
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // commitNowAllowingStateLoss runs the transaction synchronously and does not throw
                // if the activity state has already been saved, in which case the change may be
                // lost on restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
            }
        }, DELAY_TIME);
    }

    private void createViewModel() {
        // Scoped to this activity, so fragments that ask for PanelConfigViewModel with the
        // activity as owner receive this same instance.
        mViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(this.getApplication())).get(PanelConfigViewModel.class);
        // Tied to this activity's lifecycle: step changes are delivered only while it is at least
        // started, and the observer is removed on destroy.
        mViewModel.getCurrentStep().observe(this, new Observer<PanelConfigViewModel.STEP>() {
            @Override
            public void onChanged(PanelConfigViewModel.STEP step) {
                LogUtil.d(TAG, "STEP to " + step);
                if (step == null) {
                    return;
                }
                switch (step) {
                    case PREPARE_SCAN:
                        // Clear before all
                        mViewModel.clearStatus();
                        showFragment(PanelConfigPrepareFragment.newInstance());
                        break;
                    case SCANNING:
                        showFragment(PanelConfigScanFragment.newInstance());
                        break;
                    case CONNECT_2_PANEL_AP:
                        showFragment(PanelConfigConnectAPFragment.newInstance());
                        break;
                    case SHOW_WIFI_LIST:
                        showFragment(PanelConfigWifiListFragment.newInstance(1));
                        break;
                    case CONFIRM_PANEL_CONNECT_TO_WIFI:
                        showFragment(PanelConfigConfirmWifiStatusFragment.newInstance());
                        break;
                    case CONNECT_2_HOME_ROUTER:
                        showFragment(PanelConfigHomeWifiFragment.newInstance());
                        break;
                    case LOGIN_PORTAL_NEW:
                        showFragment(PanelConfigLoginPortalFragment.newInstance());
                        break;
                    case LOGIN_PORTAL_OLD:
                        showFragment(PanelConfigLoginPortalOldFragment.newInstance());
                        break;
                    case PAIRING:
                        showFragment(PanelConfigPairingFragment.newInstance());
                        break;
                    case STOP_PROCESS:
                        // STOP_PROCESS shows no fragment and ends the activity through onExit.
                        onExit();
                        break;
                    default:
                        LogUtil.e(TAG, "Invalid STEP " + step);
                        break;
                }
            }
        });
    }

    /**
     * Both exit paths, a confirmed user exit and STOP_PROCESS, trigger a license check before the
     * activity finishes.
     */
    private void onExit() {
        LicenseUtils.getInstance().triggerCheckLicense();
        finish();
    }

    private void confirmBeforeExit() {
        DialogUtil.showDialog(this, getResources().getString(R.string.wifi_config_out),
                R.string.button_ok, (dialog, which) -> {
                    // Only a confirmed user exit tells the ViewModel not to keep the XMPP
                    // connection; leaving through STOP_PROCESS skips this call.
                    mViewModel.setKeepXMPPConnection(false);
                    onExit();
                });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_header_left){
            confirmBeforeExit();
        }
    }

}
