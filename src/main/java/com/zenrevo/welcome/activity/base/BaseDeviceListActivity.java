/*
 * Routes a tap on a device list entry to the right screen or action, choosing by the runtime class
 * of the tapped device. ONVIF cameras and NVR channels open surveillance or channel-selection
 * screens, and local CCTV entries log in through the CCTV SDK presenter. Remote CCTV entries open
 * streams over XMPP, gateway adapter devices send a relay command or place a Linphone video call,
 * and access-control devices open a door screen or run the CCTV lookup chain. initData must run
 * before any tap, because it creates the Handler and the presenter that later branches use. The
 * selected device, channel and stream are kept in fields so that onActivityResult can send a
 * stop-live-stream request when a remote stream screen returns. The presenter reports back through
 * the CCTVSDKLoginView methods: onLoginSuccess, onLoginFailed and the progress dialog.
 */
package com.zenrevo.welcome.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.ac.ACDeviceManager;
import com.zenrevo.welcome.activity.GWACDeviceTypeDoorActivity;
import com.zenrevo.welcome.activity.GWCCTVCollectionSelectChannelActivity;
import com.zenrevo.welcome.activity.GWCCTVOnvifSurveillanceActivity;
import com.zenrevo.welcome.activity.GWCCTVSDKLoginActivity;
import com.zenrevo.welcome.activity.GWCCTVSDKSurveillanceActivity;
import com.zenrevo.welcome.activity.GWCCTVSelectChannelActivity;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.AdapterUser;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.event.RefreshHomeGetAlarmCountEvent;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKLoginView;
import com.zenrevo.welcome.sdk.presenter.CCTVSDKLoginPresenter;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.LicenseUtils;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.core.Address;
import org.linphone.core.Core;
import org.linphone.core.Factory;

/**
 * Subclasses show the device lists and pass each tap to itemClick. The selection fields below hold
 * a single selection, so each new tap overwrites the previous one.
 */
public abstract class BaseDeviceListActivity extends Base2Activity implements CCTVSDKLoginView {


    /**
     * Last tapped device. onActivityResult reads it to decide whether a remote stream must be
     * stopped; the ONVIF list branches set it to null once their intent is built.
     */
    private IDevice mDeviceSelected;
    /**
     * Channel of the remote stream being opened. Only the remote NVR paths assign it, always to
     * the first stored channel of that device.
     */
    private String mChannelSelected;
    /**
     * Stream id for mChannelSelected, looked up from the device manager in the same steps that set
     * the channel.
     */
    private String mStreamSelected;
    /**
     * Chooses the collection or the normal channel-selection screen. It is stored because
     * onLoginSuccess runs later, after the asynchronous login, and still needs it.
     */
    private boolean isCollection = false;
    /**
     * Posts the delayed retry in aclRequest back onto the thread that ran initData.
     */
    private Handler mHandler;
    private CCTVSDKLoginPresenter mCCTVSDKLoginPresenter;
    private KProgressHUD mProgress;
    /**
     * Serial number remembered by startCCTVActivity, so the delayed retry after a pairing request
     * can look up the remote record created for it.
     */
    private String mSelectedDeviceSerialNo;
    @Override
    protected void initData() {
        // Both objects must exist before itemClick or aclRequest runs, because neither method
        // checks them for null.
        mHandler = new Handler();
        mCCTVSDKLoginPresenter = new CCTVSDKLoginPresenter(this, this);
    }

    /**
     * The flag is stored as well as used here, so the branches that finish asynchronously (login,
     * pairing) still know which screen family to open.
     */
    protected void itemClick(IDevice device, boolean isCollection) {
        this.isCollection = isCollection;
        this.mDeviceSelected = device;

        // A CameraList is one camera or one NVR channel, so it goes straight to live view without
        // a login step.
        if (device instanceof CameraList) {
            // 适配器 Onvif摄像头数据(包含NVR下的摄像头)
            LogUtil.d(TAG, "适配器条目点击-->  Onvif摄像头数据(包含NVR下的摄像头)");

            LogUtil.d("GWCCTVOnvifSurveillanceActivity", "startActivity");

            Intent intent = new Intent();
            intent.setClass(this, GWCCTVOnvifSurveillanceActivity.class);
            // The cast is needed because the field is typed as IDevice; these device classes are
            // expected to also be Parcelable.
            intent.putExtra("device", (Parcelable) mDeviceSelected);
            // This passes whatever channel is currently stored, which may still be the value left
            // by an earlier remote NVR tap, or null.
            intent.putExtra("channel_id", mChannelSelected);
            intent.putExtra("channel_name", mDeviceSelected.getName());
            // The selection is cleared once its values are copied into the intent, so a later
            // REQUEST_CODE_START_CCTV_REMOTE result does not find this device.
            mDeviceSelected = null;

            startActivity(intent);
        } else if (device instanceof CameraDevice) {
            // 适配器 onvif摄像头设备
            LogUtil.d(TAG, "适配器条目点击-->  onvif摄像头设备");

            final CameraDevice cameraDevice = (CameraDevice) mDeviceSelected;
            // The camera lists are reset before being read, so the NVR branch works on a fresh
            // list rather than one left from an earlier tap.
            cameraDevice.resetCameraLists();

            if (cameraDevice.getType() == 0) {
                // 点击NVR数据
                List<CameraList> list = cameraDevice.getCameraLists();

                // An NVR with a null or empty channel list shows an error dialog and opens
                // nothing.
                if (list == null || list.size() == 0) {
                    String tips = mContext.getResources().getString(R.string.toast_get_nvr_channel_error);
                    DialogUtil.showDialog(this, tips, R.string.button_ok, null);
                    return;
                }

                // Only the first NVR channel is opened; its display name comes from the parent
                // device, not from the channel.
                final CameraList nvrCameraList = list.get(0);

                LogUtil.d("GWCCTVOnvifSurveillanceActivity", "startActivity");
                Intent intent = new Intent();
                intent.setClass(this, GWCCTVOnvifSurveillanceActivity.class);
                intent.putExtra("device", nvrCameraList);
                intent.putExtra("channel_id", mChannelSelected);
                intent.putExtra("channel_name", cameraDevice.getDisplayName());
                mDeviceSelected = null;

                startActivity(intent);
            } else {
                // 点击Onvif摄像头
                Class<?> cls = isCollection ? GWCCTVCollectionSelectChannelActivity.class : GWCCTVSelectChannelActivity.class;
                // A single ONVIF camera first goes to channel selection rather than straight to
                // live view.
                Intent intent = new Intent(this, cls);
                intent.putExtra("device", (Parcelable) mDeviceSelected);
                startActivity(intent);
            }
        } else if (device instanceof CCTVDevicesEntity) {
            // 点击本地设备数据 直接登录
            LogUtil.d(TAG, "适配器条目点击-->  CCTV本地设备信息");

            LogUtil.d(TAG, "click local cctv");
            // A null username is only logged here; the login below still runs with whatever
            // credentials the entry holds.
            if (((CCTVDevicesEntity) mDeviceSelected).getUsername() == null) {
                LogUtil.d(TAG, "click local cctv..");
            }

            String username = ((CCTVDevicesEntity) mDeviceSelected).getUsername();
            String password = ((CCTVDevicesEntity) mDeviceSelected).getPassword();
            // Local entries pass false as the second login argument, while the remote branch
            // passes true when it falls back to a local address. Success arrives in onLoginSuccess
            // and failure in onLoginFailed.
            mCCTVSDKLoginPresenter.login(((CCTVDevicesEntity) mDeviceSelected), false, username, password);
        } else if (device instanceof CCTVRemoteDeviceEntity) {
            // 点击远程数据
            LogUtil.d(TAG, "适配器条目点击-->  CCTV远程设备信息");

            CCTVRemoteDeviceEntity remoteDevice = (CCTVRemoteDeviceEntity) mDeviceSelected;
            // A remote entry that also appears as a local device with a non-empty address is
            // logged in directly. This uses the credentials stored on the remote record.
            CCTVDevicesEntity localDevice = CCTVDeviceManager.getInstance().getLocalCCTVDevice(remoteDevice.getSerialno());
            if (localDevice != null && !TextUtils.isEmpty(localDevice.getAddr())) {
                LogUtil.d(TAG, "--- local");
                String username = remoteDevice.getUserName();
                String password = remoteDevice.getUserPassword();
                mCCTVSDKLoginPresenter.login(localDevice, true, username, password);
            } else {
                LogUtil.d(TAG, "--- remote");
                String serialNo = ((CCTVRemoteDeviceEntity) mDeviceSelected).getSerialno();
                // The two-character device code picks the remote path. Codes other than the two
                // tested below leave the tap with no effect.
                String deviceCode = DeviceManager.getInstance().getDeviceCodeForSunnel(serialNo);
                LogUtil.d(TAG, "serialNo:" + serialNo + " deviceCode:" + deviceCode);

                if ("06".equals(deviceCode)) {
                    // nvr
                    List<ChannelsBean> allChannelsBean = CCTVRemoteDeviceDao.getInstance().getAllChannelsBean(((CCTVRemoteDeviceEntity) mDeviceSelected).getSerialno());
                    // A remote NVR with no stored channels shows a toast and opens nothing.
                    if (allChannelsBean.size() == 0) {
                        ToastUtil.show(R.string.toast_device_not_found);
                        return;
                    }

                    // The first stored channel and its default stream are kept in fields so that
                    // onActivityResult can stop exactly this stream later.
                    mChannelSelected = allChannelsBean.get(0).getChannelid();
                    mStreamSelected = CCTVDeviceManager.getInstance().getRemoteDefaultStreamId(serialNo, mChannelSelected);

                    Intent intent = new Intent(mContext, GWCCTVOnvifSurveillanceActivity.class);
                    intent.putExtra("device", (Parcelable) mDeviceSelected);
                    intent.putExtra("channel_id", mChannelSelected);
                    intent.putExtra("stream_id", mStreamSelected);
                    // The remote request code makes onActivityResult send the stop-live-stream
                    // request when this screen closes.
                    startActivityForResult(intent, REQUEST_CODE_START_CCTV_REMOTE);
                } else if ("07".equals(deviceCode)) {
                    // onvif
                    Class<?> cls = isCollection ? GWCCTVCollectionSelectChannelActivity.class : GWCCTVSelectChannelActivity.class;
                    // The ONVIF remote path never sets channel or stream, so its result only sends
                    // a stop if values from an earlier NVR selection remain.
                    Intent intent = new Intent(mContext, cls);
                    intent.putExtra("device", (Parcelable) mDeviceSelected);
                    startActivityForResult(intent, REQUEST_CODE_START_CCTV_REMOTE);
                }
            }
        } else if (device instanceof AdapterDev) {

            LogUtil.d(TAG, "适配器条目点击-->  AdapterDev");
            LogUtil.d(TAG, "connection status " + ((AdapterDev) mDeviceSelected).getConnectStatus() + " " + LicenseUtils.getInstance().isAppLicenseActivate());
            // A gateway device with connect status 0 whose gateway has no activated license shows
            // a dialog instead of connecting.
            if (((AdapterDev) mDeviceSelected).getConnectStatus() == 0 && !ConfigParser.isIPGWLicenseActivated(((AdapterDev) mDeviceSelected).getGatewayUuid())) {
                String portalUrl = getString(R.string.app_portal_url);
                String laccessLicenseHint = getString(R.string.no_remote_access_license_hint);
                // The fixed host text in the hint string is replaced with the portal URL taken
                // from resources.
                laccessLicenseHint = laccessLicenseHint.replace("mybuildings.zenrevo.com", portalUrl);
                DialogUtil.showDialog(BaseDeviceListActivity.this,
                        getString(R.string.dialog_title_default), laccessLicenseHint,
                        R.string.button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                return;
            }
            // Device type 5 sends a relay command through GlobalIpHelper instead of placing a
            // call, and then returns in every case.
            if (((AdapterDev) mDeviceSelected).getDeviceType() == 5) {
                ConfigParser parser = ConfigParser.findByUuid(((AdapterDev) mDeviceSelected).getGatewayUuid());
                if (parser == null) {
                    ToastUtil.show(R.string.toast_device_no_exist);
                    return;
                }
                if (parser.getUser().getId() == -1) {
                    LogUtil.d(TAG, "Can not find user in the config file. Sip User Name:" + ConfigParser.getSipUsername());
                }

                String address = mDeviceSelected.getAddress();
                // The user part before "@" must be numeric, because it is parsed as an int. For
                // example, "12@gw" gives split[0] = "12" and the relay id 12.
                String[] split = address.split("@");
                // String.split returns at least one element unless the address consists only of
                // "@" characters, so the else toast is reached only in that case.
                if (split.length >= 1) {
                    String sipAddr = split[0];
                    Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();

                    // The "mrange" and "allegro" systems send the same relay call; "GlobalIP" does
                    // nothing.
                    if ("mrange".equals(parser.getSystemType())) {
                        GlobalIpHelper.getInstance().gwMrangeNotTnCallSendRelay(lc.getNativePtr(), parser.getSipDomain(), Integer.parseInt(sipAddr));
                    } else if ("allegro".equals(parser.getSystemType())) {
                        GlobalIpHelper.getInstance().gwMrangeNotTnCallSendRelay(lc.getNativePtr(), parser.getSipDomain(), Integer.parseInt(sipAddr));
                    } else if ("GlobalIP".equals(parser.getSystemType())) {
                    }
                } else {
                    ToastUtil.show(R.string.toast_device_no_exist);
                }
                return;
            }
            // 通过SIP地址的域名部分查找对应的网关配置
            String address = mDeviceSelected.getAddress();

            // The gateway is found by the host part of the SIP address. For example, "12@gw:5060"
            // splits to "gw:5060" and then to "gw".
            ConfigParser parser = ConfigParser.findByDomain(address.split("@")[1].split(":")[0]);
            if (parser == null) {
                ToastUtil.show(R.string.toast_device_no_exist);
                return;
            }
            AdapterUser user = parser.getUser();

            Boolean isAuthorized = true;
            Boolean isOk = true;

            // An outdoor device that is not marked as authorized blocks the call.
            if (Utils.isOutDoor(mDeviceSelected.getAddress()) && !mDeviceSelected.isAuthorized())
                isAuthorized = false;

            // Outdoor devices and type 2 devices also need the user's surveillance right; this
            // check is skipped when the config has no user.
            if ((Utils.isOutDoor(mDeviceSelected.getAddress()) || mDeviceSelected.getType() == 2) && user != null && !user.isSurveillanceAuthorized())
                isOk = false;

            if (!isAuthorized || !isOk) {

                showUnauthorized();
                return;
            }

            /**
             * user has no conversation rights: show a hint instead of calling
             */
            if (Utils.isGuardOrInDoor(mDeviceSelected.getAddress()) && user != null && !user.isConversationAuthorized()) {
                showNullResponse();
                return;
            }

            // A call job is already queued or running, so a second tap is dropped rather than
            // starting a second invite.
            if (hasInviteCall) {
                return;
            }

            // A final copy is taken because mDeviceSelected can change on the next tap before the
            // background job runs.
            final IDevice selectedDevice = mDeviceSelected;
            hasInviteCall = true;
            // The invite runs on the Linphone executor, so the wait below does not block the UI
            // thread.
            JobExecutor.linphoneExecute(new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    // The job waits until 1200 ms have passed since lastCallIn. For example, a
                    // call 500 ms ago gives 1200 + (now − 500) − now = 700 ms. When lastCallIn is
                    // 0 the result is negative, so there is no wait.
                    long waitFor = TIME_WAIT_FOR_LINPHONE_RESTART + lastCallIn - currentTime;
                    LogUtil.d(TAG, "wait for amount as linphone need time to reconnect. hope for " + waitFor);
                    if (waitFor > 0) {
                        try {
                            // A private lock that nothing notifies, so wait simply sleeps the full
                            // timeout unless the thread is interrupted.
                            Object lock = new Object();
                            synchronized (lock) {
                                LogUtil.d(TAG, "wait for " + waitFor);
                                lock.wait(waitFor);
                            }
                        } catch (Exception e) {
                            LogUtil.d(TAG, "wait for amount as linphone need time to reconnect: " + e.getMessage() + " wait for " + (System.currentTimeMillis() - currentTime));
                        }
                    }
                    Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                    // Each exit path clears hasInviteCall, so the next tap can start a new call.
                    if (lc == null) {
                        hasInviteCall = false;
                        return;
                    }

                    LogUtil.d(TAG, "call number " + lc.getCallsNb());
                    // The invite is only placed when no call is active; otherwise the job just
                    // clears the flag.
                    if (lc.getCallsNb() == 0) {
                        String uri = selectedDevice.getAddress();
                        // The device is checked against the current config again, because the
                        // config can change during the wait.
                        List<IDevice> devList = ConfigParser.getAllDevices();
                        boolean flag = false;
                        for (IDevice iDevice : devList) {
                            if (uri.equals(iDevice.getAddress())) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            ToastUtil.show(R.string.toast_device_no_exist);
                            hasInviteCall = false;
                            return;
                        }
                        Address addr = Factory.instance().createAddress(uri);
                        // 显示名称设为网关的本地ID
                        AdapterDev dev = (AdapterDev) selectedDevice;
                        ConfigParser parser = ConfigParser.findByUuid(dev.getGatewayUuid());
                        String systemId = parser.getlocalid();
                        addr.setDisplayName(systemId);
                        LogLinphone.d("video call :lc.invite start");
                        LinphoneManager.getInstance().InviteCallWithAddress(addr);
                        LogLinphone.d("video call :lc.invite end");
                    }
                    hasInviteCall = false;
                }
            });

        }else if(device instanceof ACDeviceEntity){
            ACDeviceEntity mACDeviceEntity = (ACDeviceEntity)mDeviceSelected;
            ACDeviceManager.getInstance().setDevice(mACDeviceEntity);
            // The device is stored in the ACDeviceManager singleton before the door screen opens,
            // so that screen can read it.
            if (mACDeviceEntity.getDeviceType() == 2) { //2 door线控器
                // 判断门控是否绑定IPC
                ACDeviceManager.getInstance().setIsDeviceBindIPC(false);
                List<IDevice> cylinderList = ACDeviceManager.getInstance().getCylinderBindWithIPCInFavorite();
                if (null != cylinderList && !cylinderList.isEmpty()) {
                    for (IDevice cylinder : cylinderList) {
                        ACDeviceEntity cylinderEntity = (ACDeviceEntity) cylinder;
                        if (cylinderEntity.getSerialNumber().equals(mACDeviceEntity.getSerialNumber())) {
                            ACDeviceManager.getInstance().setIsDeviceBindIPC(true);
                            break;
                        }
                    }
                }
                Intent intent = new Intent(mContext, GWACDeviceTypeDoorActivity.class);
                LogUtil.d(TAG,"OnClick SN:"+((ACDeviceEntity) mDeviceSelected).getSerialNumber());
                startActivity(intent);
            }else if(mACDeviceEntity.getDeviceType() == 6){ //6 IPC设备
                String sn = mACDeviceEntity.getSerialNumber();
                startCCTVActivity(sn);
            }

        } else {
            // 没找到合适的跳转目标
            LogUtil.d(TAG, "适配器条目点击-->  没有找到合适的跳转目标.....点击没反应");
        }
    }

    /**
     * Volatile because itemClick sets it on the UI thread and the Linphone job clears it on
     * another thread.
     */
    private volatile boolean hasInviteCall = false;

    /**
     * Minimum gap in milliseconds between lastCallIn and a new outgoing invite.
     */
    private static final int TIME_WAIT_FOR_LINPHONE_RESTART = 1200;

    /**
     * Time in milliseconds that the call job measures its wait from; while it is 0 the job never
     * waits.
     */
    public static volatile long lastCallIn = 0;

    /**
     * IPC
     * @param sn
     */
    private void startCCTVActivity(String sn) {
        // Tries the sources in a fixed order and stops at the first match: an online local paired
        // device, then a stored remote record, then an available unpaired discovered device, then
        // an online local unpaired device. If none matches, an offline toast is shown.
        LogUtil.d(TAG, "startCCTVActivity device=" + sn);
        // Stored before any lookup, because the pairing retry in aclRequest reads it after a
        // delay.
        mSelectedDeviceSerialNo = sn;

        // 判断是否有本地设备
        CCTVDevicesEntity localDevice = CCTVDeviceManager.getInstance().getLocalPairedDeviceBySerialNo(sn);
        // A getIsPair() value of 2 is required here, while the later checks need 0, so each branch
        // covers a different pairing state.
        if (localDevice != null && localDevice.isOnline()
                && localDevice.getIsPair()==2) {
            LogUtil.d(TAG, "found local CCTV device");
            String username = localDevice.getUsername();
            String password = localDevice.getPassword();
            mCCTVSDKLoginPresenter.login(localDevice, false, username, password);
            return;
        }

        // 是否存在远程设备并且是我请求过的
        CCTVRemoteDeviceEntity remoteDevice = CCTVRemoteDeviceDao.getInstance().getBySerialNo(sn);
        if (remoteDevice != null) {
            // 匹配到远程设备
            LogUtil.d(TAG, "found remote CCTV device");
            startRemoteCCTVActivity(remoteDevice);
            return;
        }

        // 是否存在远程未绑定的设备
        DiscoveryDeviceEntity discoveryDevice = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(sn);
        // An available unpaired remote device gets an XMPP pairing request instead of a stream.
        if (discoveryDevice != null && discoveryDevice.getIsPair() == 0 && discoveryDevice.getIsAvailable()) {
            LogUtil.d(TAG, "found remote unbound CCTV device");
            ToastUtil.show(R.string.send_pairing_request);
            aclRequest(discoveryDevice.getJid());
            return;
        }

        // 是否是未绑定的本地家庭wifi在线设备
        localDevice = CCTVDeviceManager.getInstance().getLocalCCTVDevice(sn);
        if (localDevice != null && localDevice.isOnline() && localDevice.getIsPair()==0) {
            LogUtil.d(TAG, "found local online unbound CCTV device");
            Intent intent = new Intent(mContext, GWCCTVSDKLoginActivity.class);
            intent.putExtra("CCTV_DEVICE", (Parcelable) localDevice);
            intent.putExtra("IS_STOP_HANDLE", false);
            // On RESULT_OK the login screen returns the device, and onActivityResult passes it to
            // onLoginSuccess.
            startActivityForResult(intent, REQUEST_CODE_LOGIN_LOGIN_CCTV);
            return;
        }
        // No Device Avalible
        toast(R.string.toast_device_is_offline);
    }
    
    /**
     * Follows the remote branch of itemClick, but takes the device as an argument and always opens
     * the normal channel-selection screen for ONVIF devices.
     */
    private void startRemoteCCTVActivity(CCTVRemoteDeviceEntity remoteDevice) {
        LogUtil.d(TAG, "startRemoteCCTVActivity device=" + remoteDevice.getSerialno());
        CCTVDevicesEntity localDevice = CCTVDeviceManager.getInstance().getLocalCCTVDevice(remoteDevice.getSerialno());
        if (localDevice != null && !TextUtils.isEmpty(localDevice.getAddr())) {
            // 本地直连
            LogUtil.d(TAG, "match remote CCTV device to online local device, try to access locally");
            String username = remoteDevice.getUserName();
            String password = remoteDevice.getUserPassword();
            mCCTVSDKLoginPresenter.login(localDevice, true, username, password);
        } else {
            // 远程连接
            String serialNo = remoteDevice.getSerialno();
            String deviceCode = DeviceManager.getInstance().getDeviceCodeForSunnel(serialNo);
            LogUtil.d(TAG, "serialNo:" + serialNo + " deviceCode:" + deviceCode);

            if ("06".equals(deviceCode)) {
                // nvr
                List<ChannelsBean> allChannelsBean = CCTVRemoteDeviceDao.getInstance().getAllChannelsBean(remoteDevice.getSerialno());
                if (allChannelsBean.size() == 0) {
                    ToastUtil.show(R.string.toast_device_not_found);
                    return;
                }

                mChannelSelected = allChannelsBean.get(0).getChannelid();
                mStreamSelected = CCTVDeviceManager.getInstance().getRemoteDefaultStreamId(serialNo, mChannelSelected);

                Intent intent = new Intent(mContext, GWCCTVOnvifSurveillanceActivity.class);
                // The remote device is stored as the selection so that onActivityResult recognises
                // it and stops the stream.
                mDeviceSelected = remoteDevice;
                intent.putExtra("device", (Parcelable) remoteDevice);
                intent.putExtra("channel_id", mChannelSelected);
                intent.putExtra("stream_id", mStreamSelected);
                startActivityForResult(intent, REQUEST_CODE_START_CCTV_REMOTE);
            } else if ("07".equals(deviceCode)) {
                // onvif
                Intent intent = new Intent(mContext, GWCCTVSelectChannelActivity.class);
                intent.putExtra("device", (Parcelable) remoteDevice);
                startActivityForResult(intent, REQUEST_CODE_START_CCTV_REMOTE);
            }
        }
    }

    private void aclRequest(String jid) {
        LogUtil.d(TAG, "aclRequest " + jid);
        // The stored friendly name (empty by default) and the portal uuid (default "0") identify
        // this app in the pairing request.
        String friendlyName = EncryptedPrefsHelper.Instance().getValueString("friendly_name", "");
        CCTVXMPPSender.aclRequest(mXMPPService, jid, friendlyName, mgr.getString("own_portal_uuid", "0"), new IQResponseCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "aclRequest onResponse " + response);
                // The status stays -1 if the response is not JSON or has no int "status", so the
                // error dialog is shown.
                Integer status = -1;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 0) {
                    // After one second the remote record for the remembered serial is looked up;
                    // if it is not stored yet, nothing further happens.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(mSelectedDeviceSerialNo)) {
                                LogUtil.e(TAG, "error, selected device serialNo is empty");
                                return;
                            }
                            CCTVRemoteDeviceEntity remoteDevice = CCTVRemoteDeviceDao.getInstance().getBySerialNo(mSelectedDeviceSerialNo);
                            if (remoteDevice == null) return;
                            startRemoteCCTVActivity(remoteDevice);
                        }
                    }, 1000);
                } else {
                    DialogUtil.showDialog(mContext, R.string.error, R.string.toast_device_unknow_error, R.string.button_ok, null);
                }
            }

            @Override
            public void onException(Exception e) {
                LogUtil.e(TAG, "aclRequest onException" + Log.getStackTraceString(e));
                // No dialog is shown once the activity is marked destroyed.
                if (isDestroy) return;
                String error = ExceptionUtil.parse(e, getString(R.string.pairing_failed));
                // An exception message containing "service-unavailable" is replaced with a
                // dedicated ACL error text.
                if (error.contains("service-unavailable")) {
                    error = getResources().getString(R.string.acl_error);
                }
                DialogUtil.showDialog(mContext, error, R.string.button_ok, null);
            }
        });
    }

    /** 登录成功，跳转到监控页面或选择频道页面 */
    @Override
    public void onLoginSuccess(CCTVDevicesEntity device) {
        // Reached from the presenter after a login and from onActivityResult after the login
        // screen. Device type 1 opens live view with the credentials; any other type opens channel
        // selection.
        LogUtil.d(TAG, "设备列表登录成功 ");
        Intent intent = new Intent();
        Class<?> cls;
        if (device.getType() == 1) {
            // IPC
            cls = GWCCTVSDKSurveillanceActivity.class;

            String username = device.getUserName();
            String password = device.getUserPassword();
            intent.putExtra("device", (Parcelable) device);
            // The live view screen is told not to save the credentials it receives.
            intent.putExtra("is_save", false);
            intent.putExtra("user_name", username);
            intent.putExtra("user_pwd", password);
        } else {
            // NVR
            cls = isCollection ? GWCCTVCollectionSelectChannelActivity.class : GWCCTVSelectChannelActivity.class;
            intent.putExtra("device", (Parcelable) device);
        }
        intent.setClass(this, cls);
        // The SDK request code makes onActivityResult call stopHandle on the presenter when the
        // screen returns.
        startActivityForResult(intent, REQUEST_CODE_START_CCTV_SDK);
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        // The presenter's failure message is shown unchanged.
        toast(msg);
    }


////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 当前用户无权限
     */
    private void showUnauthorized() {
        DialogUtil.showDialog(this, getString(R.string.dialog_title_surveillance_issue), getString(R.string.dialog_surveillance_no_permission), R.string.button_ok, null);
    }

    /** 设备离线或者响应为空 */
    private void showNullResponse() {
        DialogUtil.showDialog(BaseDeviceListActivity.this, getString(R.string.dialog_title_default), getString(R.string.hint_null_response), R.string.button_ok, null);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //LoadingDialog
    @Override
    public void showProgress(){
        // A new loading dialog is created only when none is showing, so repeated calls do not
        // stack dialogs.
        if (mProgress == null || !mProgress.isShowing()) {
            mProgress = LoadingDialog.createLoading(mContext, getString(R.string.label_footer_loading));
            mProgress.show();
        }
    }

    @Override
    public void hideProgress() {
        // Safe to call before showProgress; with no dialog it does nothing.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private static final int REQUEST_CODE_START_CCTV_SDK = 1;
    /**
     * Used for remote stream screens; their result triggers the stop-live-stream request.
     */
    private static final int REQUEST_CODE_START_CCTV_REMOTE = 2;
    /**
     * Used for the login screen opened for an online local unpaired device.
     */
    private static final int REQUEST_CODE_LOGIN_LOGIN_CCTV = 3;

    private void stopLiveStream(String devUuid, String serialno, String channelId, String streamId, String address, IQResponseCallback callback) {
        // Sends the stop request over XMPP, tagged with the stored portal uuid (default "0").
        CCTVXMPPSender.stopLiveStream(mXMPPService, devUuid, serialno, channelId, streamId, address, mgr.getString("own_portal_uuid", "0"), callback);
    }

    @Override
    protected void onXMPPServiceConnected() {
        // The presenter needs the XMPP service for remote logins, so it is handed over as soon as
        // the connection is up.
        mCCTVSDKLoginPresenter.setRemoteParams(mXMPPService);
        super.onXMPPServiceConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_START_CCTV_SDK) {
            mCCTVSDKLoginPresenter.stopHandle();
        } else if (requestCode == REQUEST_CODE_START_CCTV_REMOTE) {
            // A stop is sent only when the selection is a remote device and both channel and
            // stream are non-empty. Only the remote NVR branches set all three.
            if (mDeviceSelected instanceof CCTVRemoteDeviceEntity
                    && !TextUtils.isEmpty(mChannelSelected)
                    && !TextUtils.isEmpty(mStreamSelected)) {
                final CCTVRemoteDeviceEntity dev = (CCTVRemoteDeviceEntity) mDeviceSelected;
                // The stop request runs on a background executor, and its empty callbacks mean the
                // outcome is ignored.
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        stopLiveStream(dev.getDevUuid(), dev.getSerialno(), mChannelSelected, mStreamSelected, dev.getJid(), new IQResponseCallback() {
                            @Override
                            public void onResponse(String response) {
                            }
                            @Override
                            public void onException(Exception e) {
                            }
                        });
                    }
                });
                // The refresh event is posted right away, without waiting for the stop request to
                // finish.
                EventBus.getDefault().post(new RefreshHomeGetAlarmCountEvent());
            }
        } else if (requestCode == REQUEST_CODE_LOGIN_LOGIN_CCTV) {
            // A cancelled login or a missing result intent leaves the list as it is.
            if (resultCode != RESULT_OK || data == null) {
                return;
            }

            // The returned device goes through the same navigation as a presenter login.
            CCTVDevicesEntity device = data.getParcelableExtra("CCTV_DEVICE");
            onLoginSuccess(device);
        }
    }
}
