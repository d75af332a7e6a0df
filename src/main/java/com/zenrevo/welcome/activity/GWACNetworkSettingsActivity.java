/*
 * Lists gateway devices and lets the user pair, unpair or refresh them, or scan a sharing QR code.
 * onCreate registers this activity as the view of the DeviceMgrPresenter. initData derives the
 * portal user name and validation code, and onXMPPServiceConnected hands them to both presenters
 * before starting a device search. Presenter results return through the IDeviceMgrContract.View
 * callbacks, which refill the adapter on the UI thread and show toasts, dialogs and the progress
 * HUD. A QR scan runs from the camera permission check to ScanQrcodeActivity, then
 * onActivityResult, parseQrcode's HTTPS lookup and the share dialog, ending in UserPresenter
 * verification.
 */
package com.zenrevo.welcome.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.ac.bean.ScanQrcondeBean;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWACDesApAdapter;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.dialog.DialogCommon;
import com.zenrevo.welcome.dialog.PairRemoteWipapFragment;
import com.zenrevo.welcome.http.HttpCallback;
import com.zenrevo.welcome.http.HttpsManager;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.contract.IDeviceMgrContract;
import com.zenrevo.welcome.sdk.presenter.DeviceMgrPresenter;
import com.zenrevo.welcome.sdk.presenter.UserPresenter;
import com.zenrevo.welcome.sdk.util.DeviceUtil;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.utils.CredentialUtils;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.linphone.abb.PortalManager;

/**
 * 网关列表界面
 */
public class GWACNetworkSettingsActivity extends Base2Activity implements
        View.OnClickListener, PairRemoteWipapFragment.OnFragmentInteractionListener, IDeviceMgrContract.View {
    /**
     * Request code for GWPairACActivity; onActivityResult reads the updated device it returns and
     * passes it to the presenter.
     */
    private static final int REQUEST_CODE_LOCAL_LOGIN_DESAP = 1;
    private static final int REQUEST_CODE_SCAN = 11;//扫码
    private static final int REQUEST_CODE_CAMERA = 10;//相机权限
    private ImageView mBackImg;
    private TextView mTitleTxt;
    private TextView mIntegrityTokenTxt;
    private ImageView mRefreshImg;
    // 刷新动画
    private Animation mRefreshAnim;
    private ListView mDeviceLv;
    private GWACDesApAdapter mAdapter;
    private DeviceMgrPresenter mPresenter;
    /**
     * Message code the refresh button posts with a one-second delay so the rotating icon stops.
     */
    private static final int MSG_STOP_ANIM = 0;
    private KProgressHUD mProgress;
    // 设备清单
    private List<DeviceBean> mInitialDeviceList;
    /**
     * Filled in initData and passed to the presenter in onXMPPServiceConnected; mPhoneUUID and
     * mValidationCode stay null when no user name could be derived.
     */
    private String mValidationCode, mUsername, mPhoneName, mPhoneUUID, mUserId;
    private DialogCommon mRemotePairHintDialog, mShareDialog;
    private ImageView mScanQrcodeBtn;
    private SharedPreferences prefs;
    private UserPresenter mUserPresenter;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter and its view are set before super.onCreate, so they are already in place
        // while the base class sets up the screen.
        mPresenter = DeviceMgrPresenter.getInstance(this);
        mPresenter.setView(this);
        //添加支持的设备类型
        mPresenter.addSupportedDeviceType("urn:schemas-upnp-org:device:smartap");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onXMPPServiceConnected() {
        // Sends the identity values from initData; a null user name leaves the validation code and
        // phone UUID null here too.
        mPresenter.setRemoteParams(mXMPPService, mValidationCode, mUserId, mUsername, mPhoneUUID, mPhoneName);
        mPresenter.searchDevice(createInitialDeviceBeanGroup());
        // mUserPresenter is only created in initData, so this depends on initData having run
        // before the XMPP service connects.
        mUserPresenter.setRemoteParams(mXMPPService);
        super.onXMPPServiceConnected();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwacnetwork_settings;
    }

    @Override
    protected void findViews() {
        mBackImg = (ImageView) findViewById(R.id.iv_header_left);
        mBackImg.setOnClickListener(this);
        mRefreshImg = (ImageView) findViewById(R.id.btn_more2);
        mRefreshImg.setOnClickListener(this);
        mRefreshImg.setImageResource(R.drawable.refresh);
        // Loaded once and restarted by startAnim on each refresh tap.
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mRefreshImg.setVisibility(View.VISIBLE);
        mTitleTxt = (TextView) findViewById(R.id.tv_header_title);
        mTitleTxt.setText(R.string.setting_des_ap);
        mIntegrityTokenTxt = (TextView) findViewById(R.id.integrity_token);
        mDeviceLv = (ListView) findViewById(R.id.listview);
        mAdapter = new GWACDesApAdapter(this);
        mDeviceLv.setAdapter(mAdapter);
        mScanQrcodeBtn = (ImageView) findViewById(R.id.btn_more1);
        mScanQrcodeBtn.setOnClickListener(this);
        mScanQrcodeBtn.setVisibility(View.VISIBLE);
        mScanQrcodeBtn.setImageResource(R.drawable.qrcode);
    }

    @Override
    protected void initData() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mPhoneName = EncryptedPrefsHelper.Instance().getValueString("friendly_name", "");
        // The same own_portal_uuid preference is read again in showShareDialog as the client UUID.
        mUserId = prefs.getString("own_portal_uuid", "");
        String portalID = PortalManager.getInstance().getGruu();
        String sipUserName = prefs.getString("sip_username", "");
        // Strips the portal GRUU and the one character before it from the end of the SIP user
        // name; for a 12-character name and a 5-character GRUU, 12 > 6, so substring(0, 6) keeps
        // the first 6 characters. If the name is not longer, mUsername stays null.
        if (sipUserName != null && portalID != null) {
            if (sipUserName.length() > portalID.length() + 1) {
                mUsername = sipUserName.substring(0, sipUserName.length() - portalID.length() - 1);
            }
        }

        LogUtil.d(TAG, "Login portal user name: " + mUsername);
        // The phone ID and validation code are generated only for a logged-in portal user, and the
        // code is shown so the user can type it on the gateway.
        if (!TextUtils.isEmpty(mUsername)) {
            mPhoneUUID = DeviceUtil.getUniqueID(this);
            mValidationCode = PortalManager.getInstance().generateValidationCode();

            String info = getString(R.string.hint_token_id) + "  " + mValidationCode;
            mIntegrityTokenTxt.setText(info);
        }
        // Created last in initData; onXMPPServiceConnected and the share dialog both use it.
        mUserPresenter = new UserPresenter(null, this);
    }

    /**
     * Built once and cached, so every search after this receives the same list instance holding
     * the local, paired and remote group entries, in that order.
     */
    private List<DeviceBean> createInitialDeviceBeanGroup() {
        if (mInitialDeviceList == null) {
            mInitialDeviceList = new ArrayList<>();
            DeviceBean localDevice = new DeviceBean(0, true,
                    mContext.getResources().getString(R.string.gateway_local),
                    1,
                    "");
            mInitialDeviceList.add(localDevice);
            DeviceBean pairedDevice = new DeviceBean(2, false,
                    mContext.getResources().getString(R.string.gateway_state_paired),
                    1,
                    "");
            mInitialDeviceList.add(pairedDevice);
            DeviceBean remoteDevice = new DeviceBean(1, false,
                    mContext.getResources().getString(R.string.remote_device),
                    1,
                    "");
            mInitialDeviceList.add(remoteDevice);
        }

        return mInitialDeviceList;
    }

    @Override
    protected void setListener() {
        mDeviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pairGatways(position);
            }
        });
    }

    // 网关列表：配对、子设备、或者删除
    public void pairGatways(int position) {
        // A null item means there is nothing to act on at that position.
        DeviceBean item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Entries with view type 1 are not actionable, so taps on them are ignored.
        if (item.getViewType() == 1) {
            return;
        }

        // Pair state 2 leads to the unpair confirmation; every other state goes to pairing, split
        // by local or remote device.
        if (item.pairState() == 2) {
            showUnPairDialog(item);
        } else {
            if (item.isLocal) {
                // A local device whose IP already has an XMPP connection is only logged, not
                // paired again.
                if (mXMPPService.isConnected(item.getIp())) {// 登录中，仅记录日志
                    LogUtil.e(TAG, "unpaired device in login state." + item);
                } else {
                    Intent intent = new Intent(this, GWPairACActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceBean", item);
                    intent.putExtras(bundle);
                    // The result comes back to onActivityResult under
                    // REQUEST_CODE_LOCAL_LOGIN_DESAP.
                    this.startActivityForResult(intent, REQUEST_CODE_LOCAL_LOGIN_DESAP);
                }
            } else {
                // Remote devices pair through this dialog fragment, whose onFragmentInteraction
                // callback starts the bind.
                PairRemoteWipapFragment pairACDialog = PairRemoteWipapFragment.newInstance(item);
                pairACDialog.show(getSupportFragmentManager(), "pairACDialog");
            }
        }
    }

    private void showUnPairDialog(final DeviceBean device) {
        DialogUtil.showDialog(mContext,
                mContext.getString(R.string.delete_desap_pairing),
                R.string.delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The HUD shown here is dismissed in handleUnbindDeviceResult when the
                        // presenter reports back.
                        showProgress();
                        mPresenter.unbindDevice(device);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                this.finish();
                break;
            case R.id.btn_more1: // 扫码 相机权限
                // Without camera permission, an explanation dialog comes first and the actual
                // request follows on OK; the answer arrives in onRequestPermissionsResult under
                // REQUEST_CODE_CAMERA.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    DialogUtil.showDialog(this, getString(R.string.app_authorized_camera), R.string.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //申请权限
                            ActivityCompat.requestPermissions(GWACNetworkSettingsActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                        }
                    });
                } else {
                    startScan();
                }
                break;
            case R.id.btn_more2:
                startAnim();
                // Removing the pending stop message before posting a new one means repeated taps
                // restart the one-second timer instead of stopping the animation early; the stop
                // does not wait for the search to finish.
                mHandler.removeMessages(MSG_STOP_ANIM);
                mHandler.sendEmptyMessageDelayed(MSG_STOP_ANIM, 1 * 1000);
                mPresenter.searchLocalAndRemotePairedDevice();
                mPresenter.reconnectServerXmpp();
                break;
            default:
                break;
        }
    }

    public void stopAnim() {
        // Resetting the animation and clearing it from the view returns the icon to its starting
        // angle.
        mRefreshAnim.reset();
        mRefreshImg.clearAnimation();
    }

    public void startAnim() {
        // Reset and clear first so a tap during a running rotation starts it again from the
        // beginning.
        mRefreshAnim.reset();
        mRefreshImg.clearAnimation();
        mRefreshImg.startAnimation(mRefreshAnim);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * stopAnim runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_STOP_ANIM:
                    stopAnim();
                    break;
            }
        }
    };

    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    @Override
    public void updateDeviceList(List<DeviceBean> deviceList) {
        // Results may arrive off the main thread, so the adapter is replaced and refreshed inside
        // runOnUiThread.
        final List<DeviceBean> llist = deviceList;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setGateways(llist);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void handleUnbindDeviceResult(DeviceBean device, boolean success, boolean notifyResult) {
        // The HUD is dismissed before the isStop check, so it is closed even when the rest of the
        // result is ignored.
        dismissProgress();
        if (isStop) {
            return;
        }
        if (success) {
            if (notifyResult) {
                this.toast(R.string.unpaired_success);
            }
            // After a successful unbind the list is searched again from the cached group entries.
            mPresenter.searchDevice(createInitialDeviceBeanGroup());
        } else {
            if (notifyResult) {
                // A failed unbind that should be reported offers a forced unbind by serial number.
                showUnbindDeviceErrorDialog(device);
            }
        }
    }

    @Override
    public void handleFindClientResult(String username, int code) {
        dismissProgress();
        // Code 0 shows the pairing hint with the validation code, 300 reports an out-of-date
        // client and 301 a missing client; any other code only dismisses the HUD.
        switch (code) {
            case 0:
                showRemotePairHintDialog();
                break;
            case 300:
                showClientOutOfDateDialog(username);
                break;
            case 301:
                showNoClientErrorDialog(username);
                break;
        }
    }

    @Override
    public void handleBindDeviceResult(boolean success) {
        dismissProgress();
        if (success) {
            this.toast(R.string.pairing_succeeded);
        } else {
            this.toast(R.string.pairing_failed);
        }
        // The hint dialog is closed and cleared so a later remote pair creates a new one.
        if (mRemotePairHintDialog != null && (mRemotePairHintDialog.isShowing())) {
            mRemotePairHintDialog.dismiss();
            mRemotePairHintDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the presenter before teardown so later results are not
        // delivered to it.
        mPresenter.setView(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, is logged and dropped for both
        // request codes.
        if (resultCode != RESULT_OK) {
            LogUtil.w(TAG, "onActivityResult resultCode=" + resultCode);
            return;
        }
        if (requestCode == REQUEST_CODE_LOCAL_LOGIN_DESAP) {
            // GWPairACActivity's result is read under the deviceBean extra and handed to the
            // presenter.
            DeviceBean device = (DeviceBean) data.getSerializableExtra("deviceBean");
            mPresenter.updateDevice(device);
        }
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            // The scanner's text result is read under the scan_result extra.
            parseQrcode(data.getStringExtra("scan_result"));
        }
    }

    @Override
    public void onFragmentInteraction(DeviceBean device) {
        // Binding is asynchronous; handleBindDeviceResult dismisses this HUD.
        showProgress();
        mPresenter.bindRemoteDevice(device);
    }

    private void showRemotePairHintDialog() {
        // The message embeds the same validation code shown in the token field, for the user to
        // enter on the gateway.
        String message = String.format(getString(R.string.input_id_to_smartap), mValidationCode);
        // Kept so handleBindDeviceResult can close it once binding finishes.
        mRemotePairHintDialog = DialogUtil.showDialogForNoCancelBtn(mContext, message, null);
    }

    private void showUnbindDeviceErrorDialog(final DeviceBean device) {
        DialogUtil.showDialog(mContext,
                getString(R.string.force_unbind_hint),
                R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.forceUnbindRemoteDevice(device.getSerialno(), true);

                    }
                });

    }

    private void showNoClientErrorDialog(String account) {
        String message = String.format(getString(R.string.account_error_hint), account);
        DialogUtil.showDialogForNoCancelBtn(mContext, message, null);
    }

    private void showClientOutOfDateDialog(String account) {
        String message = String.format(getString(R.string.user_out_of_date_and_repaired), account);
        DialogUtil.showDialogForNoCancelBtn(mContext, message, null);
    }

    public void dismissProgress() {
        // Safe to call before any HUD was created or after it was hidden.
        if ((null != mProgress) && (mProgress.isShowing())) {
            mProgress.dismiss();
        }
    }

    private void showProgress() {
        // Created on first use and reused for every later operation.
        if (mProgress == null) {
            mProgress = LoadingDialog.createLoading(this, getString(R.string.label_footer_loading));
        }
        mProgress.show();
    }

    private void parseQrcode(String result) {
        final String qrcodeContent = result;
        SharedPreferences preferences = getSharedPreferences("LOGININFO", MODE_PRIVATE);
        Boolean isLogin = preferences.getBoolean("IsLogin", false);
        boolean isWelcomeIpSystem = SharedPreUtil.getBoolean("isWelcomeIp", false);
        LogUtil.d(TAG, "showShareDialog isLogin:" + isLogin + " isWelcomeIpSystem:" + isWelcomeIpSystem);
        // Sharing needs both the IsLogin flag in the LOGININFO preferences and the isWelcomeIp
        // flag; if either is false only the login hint is shown.
        if (isLogin == true && isWelcomeIpSystem == true) {
            // On a response the JSON is parsed into a ScanQrcondeBean and the share dialog opens;
            // on failure an invalid-QR toast is shown.
            HttpsManager.getContentFromQrcode(qrcodeContent, new HttpCallback() {
                @Override
                public void onResponse(String response) {
                    // 响应中含有令牌，不记录内容
                    LogUtil.d(TAG, "parseQrcode response received");
                    Gson gson = new Gson();
                    // For a non-generic class this Type is the same as ScanQrcondeBean.class.
                    Type type = new TypeToken<ScanQrcondeBean>() {
                    }.getType();
                    ScanQrcondeBean bean = gson.fromJson(response, type);
                    showShareDialog(bean);
                }

                @Override
                public void onException(Throwable throwable) {
                    LogUtil.d(TAG, "parseQrcode ex:" + throwable.toString());
                    ToastUtil.show(getString(R.string.toast_invalid_qrcode));
                }
            });
        } else {
            showLoginToShareHintDialog();
        }

    }

    private void startScan(){
        Intent intent = new Intent(this, ScanQrcodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // An empty grantResults array, as after a cancelled request, counts as denied and
            // nothing starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d(TAG, "request camera permission granted");
                startScan();
            }else{
                LogUtil.d(TAG, "request camera permission denied");
            }
        }
    }

    private void showShareDialog(ScanQrcondeBean bean) {
        final String sessionId = bean.getSession_id();
        LogUtil.d(TAG, "showShareDialog sessionId:" + sessionId);
        final String timeStamp = "" + bean.getTimestamp();
        final String token = bean.getToken();
        final String accessPointId = bean.getAccess_point_id();
        // Only the two PEM markers have their plus sign turned back into a space, so
        // "-----BEGIN+CERTIFICATE-----" becomes "-----BEGIN CERTIFICATE-----" while plus signs in
        // the Base64 body stay.
        final String accessPointPublicKey = bean.getPublic_key()
                .replace("-----BEGIN+CERTIFICATE-----", "-----BEGIN CERTIFICATE-----")
                .replace("-----END+CERTIFICATE-----", "-----END CERTIFICATE-----");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String clientUUID = prefs.getString("own_portal_uuid", "");
        String tempUserName = prefs.getString("sip_username", "");
        // The cloud name is the text before the first underscore; a name without one is used
        // whole, and an empty preference gives an empty name.
        String[] sipUsernamePartsArray = tempUserName.split("_");// username中_分割
        final String cloudName = sipUsernamePartsArray[0];
        String clientFriendlyName = EncryptedPrefsHelper.Instance().getValueString("friendly_name", "");
        final String clientPrivateKey = CredentialUtils.getInstance().getCredentialPrivateKey();
        final String clientCertificate = CredentialUtils.getInstance().getCredentialCertificate();

        // Only one share dialog is shown at a time; a second scan result while it is open is
        // dropped.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            LogUtil.d(TAG, "showShareDialog mShareDialog.isShowing()");
            return;
        }
        final String cuuid = clientUUID;
        final String cfriendlyname = clientFriendlyName;
        mShareDialog = new DialogCommon(this, "", R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Blank or whitespace-only input produces a toast, and dialog.dismiss is only
                // called for non-empty input.
                String ti = mShareDialog.getInputText().trim();
                if (TextUtils.isEmpty(ti)) {
                    ToastUtil.show(getString(R.string.token_id_is_empty_hint));
                } else {
                    // The entered token is upper-cased before verification, so "ab12" is sent as
                    // "AB12".
                    mUserPresenter.verifySharingInvitationByContent(sessionId, token, accessPointPublicKey,
                            clientPrivateKey, clientCertificate, timeStamp, cuuid, ti.toUpperCase(), cfriendlyname, cloudName, accessPointId);
                    dialog.dismiss();
                }
            }
        }, true);
        // The dialog is built with an empty message and shows only the token input field under
        // this title.
        mShareDialog.setInputTitle(getString(R.string.hint_token_id));
        mShareDialog.showOrHideInputLayout(true);
        mShareDialog.show();
    }

    private void showLoginToShareHintDialog() {
        // Shown when parseQrcode finds the user is not logged in to the Welcome IP system.
        String message = getString(R.string.scan_after_login_for_welcome_ip);
        DialogUtil.showDialogForNoCancelBtn(this, message, null);
    }


}
