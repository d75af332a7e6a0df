/*
 * Lists the gateways found by a UPnP search on the local network, logs the user in to one of them,
 * then measures the project's building structure and hands it to the base class for upload. Search
 * results reach updateDeviceList, and tapping a row or the login icon opens the login dialog,
 * whose callback queries HttpsManager.getJid and chooses the SMARTAP_LITE or SMARTAP_PRO path
 * before starting RoosterConnectionService. The connection result comes back as a broadcast,
 * handled only while isUpnpLogin is set and the host matches mIp. The follow-up reply, a
 * BindAddressEvent or a ReceiveLoginUserEvent, triggers loadProjectTree. That method gathers the
 * counts on a worker thread, stores them in BigData and posts to MyHandler, which calls
 * initUploadData(mIp).
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.activity.buildhouse.base.BaseProjectUploadActivity;
import com.zenrevo.welcome.adpater.GWBuildingUpnpAdapter;
import com.zenrevo.welcome.building.uploadbean.RequestUploadBuildingStructureBean;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.db.ACUpgradeDAO;
import com.zenrevo.welcome.dialog.PCManagementLoginDialogFragment;
import com.zenrevo.welcome.http.HttpCallback;
import com.zenrevo.welcome.http.HttpsManager;
import com.zenrevo.welcome.sdk.bean.ACDedicateUserBean;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.contract.IDeviceMgrContract;
import com.zenrevo.welcome.sdk.presenter.DeviceMgrPresenter;
import com.zenrevo.welcome.sdk.util.BigData;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.event.BindAddressEvent;
import com.zenrevo.welcome.xmpp.event.PCManagementBindSessionEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveLoginUserEvent;
import com.zenrevo.welcome.xmpp.event.UserOutOfDateEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.util.MD5;

public class GWBuildingUpnpActivity extends BaseProjectUploadActivity implements View.OnClickListener,
        PCManagementLoginDialogFragment.OnFragmentInteractionListener,IDeviceMgrContract.View{

    private static final String TAG = GWBuildingUpnpActivity.class.getSimpleName();

    private ImageView mIv_Back, mIv_Refresh, mIv_Login;
    private ListView mLv_Upnp;
    private TextView mTv_Title;
    private GWBuildingUpnpAdapter mAdapter;

    private DeviceMgrPresenter mgrPresenter;
    /**
     * Holds only the devices flagged isLocal from the latest search result, and is the list the
     * adapter shows.
     */
    private List<DeviceBean> mDevices = new ArrayList<DeviceBean>();
    private MyHandler mHandler;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Gate for the whole login flow. It is set when the dialog returns credentials and cleared on
     * lookup failure, when the upload starts, on refresh and in onPause. The broadcast receiver
     * and onBindAddressEvent act only while it is true.
     */
    private boolean isUpnpLogin = false;
    /**
     * Serial number of the tapped gateway, set only by a list-row tap. It becomes a key in
     * mConnectMap after authentication and filters UserOutOfDateEvent.
     */
    private String mSerialno;
    private ProjectEntity mProjectEntity;

    /**
     * Only message code MyHandler reacts to; posted once the structure counts are ready.
     */
    private static final int MSG_LOAD_PROJECT_TREE_SUCCESS = 0x125;
    /**
     * Address of the server being logged in to. It starts as the saved "pc_mgr_ip" and is replaced
     * by the dialog's address and then by the host of the authenticated broadcast.
     */
    private String mIp;
    private String mUsername;
    /**
     * MD5 hex applied twice to the dialog password; passed to loginUser on the Lite/PC path.
     */
    private String mEncPassword;
    private Animation mRefresh_Anim;
    /**
     * Serial numbers authenticated during this activity, stored with key equal to value. Only the
     * keys are read, by removeCache when the activity is destroyed.
     */
    private Map<String, String> mConnectMap = new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwbuilding_upnp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Constructed without a looper argument, so it handles messages on the thread that runs
        // this step.
        mHandler = new MyHandler();

    }

    @Override
    protected void findViews() {
        initView();
    }

    @Override
    protected void initData() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Empty string when no address has been saved yet.
        mIp = preferences.getString("pc_mgr_ip", "");
    }

    @Override
    protected void setListener() {
        initListener();
    }


    @Override
    public void onFragmentInteraction(final String username, String password, final String desServerIp, String password2) {
        setUsernameAndPassword(username, password);
        mIp = desServerIp;
        isUpnpLogin = true;
        _startLoginXMPP(username, password, desServerIp);
    }


    /**
     * Looks up the user on the server and picks one of three login paths. Every failure clears
     * isUpnpLogin so that stray broadcasts are ignored.
     */
    private void _startLoginXMPP(final String username, final String password, final String desServerIp) {
        HttpsManager.getJid(desServerIp, username, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "getDedicateUser onSuccess\n" + response);
                Gson gson = new Gson();
                ACDedicateUserBean bean = gson.fromJson(response, ACDedicateUserBean.class);
                // Status 258 with no serial number goes straight to the Lite path with a fixed
                // password, without reading any user info.
                if (bean.getStatus() == 258 && bean.getSerialnumber() == null) {
                    Log.d(TAG, "login type 1");
                    mSmartApAgreement = SmartApAgreement.SMARTAP_LITE;
                    loginSmartApLiteOrPc(desServerIp, username, "123456");
                    return;
                }
                // An empty user list is treated as failure; later lines read only the first entry.
                if (bean.getData().getUserinfos().size() == 0) {
                    ToastUtil.show(R.string.result_failed);
                    isUpnpLogin = false;
                    return;
                }
                String logintype = bean.getData().getUserinfos().get(0).getLogintype();
                String result = bean.getData().getUserinfos().get(0).getJid();
                if (result.contains("@")) {
                    String[] spl = result.split("@");
                    if (spl.length > 0) {
                        result = spl[0];
                    }
                }
                result += "@vendor.example";
                String xmppPass = bean.getData().getUserinfos().get(0).getXmpppass();
                // The login type is compared without case. PCMGR uses the Lite path with the
                // returned XMPP password; any other type uses the Pro path with the rebuilt JID.
                if (logintype != null && logintype.equalsIgnoreCase("PCMGR")) {
                    Log.d(TAG, "login type 3");
                    if (xmppPass == null) {
                        LogUtil.w(TAG, "xmpp password is null");
                        ToastUtil.show(R.string.toast_name_or_password_error);
                        isUpnpLogin = false;
                        return;
                    }
                    mSmartApAgreement = SmartApAgreement.SMARTAP_LITE;
                    loginSmartApLiteOrPc(desServerIp, username, xmppPass);
                } else {
                    Log.d(TAG, "login type 2");
                    mSmartApAgreement = SmartApAgreement.SMARTAP_PRO;
                    // The Pro path connects with a hash of the dialog password rather than the
                    // server-supplied XMPP password.
                    String hashedPassword = StringUtils.getSHA256StrJava(password);
                    saveCredentialsAndLogin(result, hashedPassword, desServerIp);
                }
            }

            @Override
            public void onException(Throwable t) {
                LogUtil.d(TAG, "getDedicateUser onError " + t);
                ToastUtil.show(R.string.result_failed);
                isUpnpLogin = false;

            }
        });
    }

    /**
     * Picks the next step from the connection state. If already connected and logged in, the
     * upload starts at once. If not connected, it saves the username and address and opens a
     * connection with a fixed JID. If connected but not logged in, it sends the user login.
     */
    public void loginSmartApLiteOrPc(String serverIP, String username, String password) {
        LogUtil.d(TAG, "loginSmartApLiteOrPc ip=" + serverIP + " user:" + username);
        // The first test checks mIp, while the others check serverIP. On the dialog path these are
        // equal because onFragmentInteraction sets mIp first.
        if (!TextUtils.isEmpty(serverIP) && mXMPPService.isConnected(mIp) && mXMPPService.isLoginPCManagement(mIp)) {
            LogUtil.d(TAG, "loadProjectTree1");
            loadProjectTree(mProjectEntity);//直接开始上传
        } else if (!mXMPPService.isConnected(serverIP)) {
            // The saved values prefill the next login dialog and become the starting mIp in
            // initData.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("pc_mgr_username", username)
                    .putString("pc_mgr_ip", serverIP).commit();
            // This connection uses a fixed account. The user's own login follows through loginUser
            // when the authenticated broadcast arrives.
            saveCredentialsAndLogin("frontend@vendor.example", password, serverIP);//登录帐号密码
        } else if (!mXMPPService.isLoginPCManagement(serverIP)) {
            loginUser(mUsername, mEncPassword, serverIP);//这里必须是判断 connect成功后 才能进行
        }
    }

    /**
     * Drops any existing connection to the host so that the service logs in afresh, then shows a
     * progress dialog and starts RoosterConnectionService with the "login" action. The outcome
     * arrives later as a broadcast handled by the receiver registered in onResume.
     */
    private void saveCredentialsAndLogin(String jid, String password, String host) {
        Log.d(TAG, "saveCredentialsAndLogin jid:" + jid + " server:" + host);
        if (mXMPPService.isConnected(host)) {
            mXMPPService.disconnect(host);
        }
        // The cancel button only raises isExitUpload; it does not stop the connection the service
        // is making.
        mProgress = DialogUtil.showDialog(this, getResources().getString(R.string.dialog_title_default), getResources().getString(R.string.label_logining), 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isExitUpload = true;
                    }
                });
        mProgress.show();
        LogUtil.d(TAG, "saveCredentialsAndLogin() called." + jid);
        Intent intent = new Intent(GWBuildingUpnpActivity.this,
                RoosterConnectionService.class);
        intent.setAction("login");
        intent.putExtra("jid", jid);
        intent.putExtra("password", password);
        intent.putExtra("host", host);
        // Connect_Type is 0 for SMARTAP_PRO and 1 for every other agreement.
        if (mSmartApAgreement == SmartApAgreement.SMARTAP_PRO) {
            intent.putExtra("Connect_Type", 0);
        } else {
            intent.putExtra("Connect_Type", 1);
        }
        LogUtil.d(TAG, "saveCredentialsAndLogin RoosterConnectionService" );
        startService(intent);

    }

    /**
     * Despite the parameter name, it receives the plain dialog password and applies MD5 hex twice:
     * the hex string of the first digest is hashed again.
     */
    private void setUsernameAndPassword(String username, String encPassword) {
        mUsername = username;
        mEncPassword = MD5.hex(MD5.hex(encPassword));
    }


    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    @Override
    public void updateDeviceList(List<DeviceBean> deviceList) {
        LogUtil.d(TAG, "deviceList = " + deviceList.toString());
        mDevices.clear();
        for (DeviceBean bean : deviceList) {
            if (bean.isLocal) {
                mDevices.add(bean);
            }
        }
        LogUtil.d(TAG, "mDevices = " + mDevices.size());
        mAdapter.setGateways(mDevices);
    }

    private void initIntent() {
        // The launching intent must carry this extra. It is dereferenced here and used later
        // without null checks.
        mProjectEntity = getIntent().getParcelableExtra("ProjectEntity");
        LogUtil.d(TAG, "mProjectEntity = " + mProjectEntity.getBuildType());
    }


    /**
     * Resets both flags first. This lets a new upload be cancelled again and stops later
     * BindAddressEvents from starting it twice. If a progress dialog is showing, its text is
     * reused; otherwise a new one is created whose buttons disconnect from mIp.
     */
    private void loadProjectTree(final ProjectEntity projectEntity) {
        isExitUpload = false;
        isUpnpLogin = false;

        String msg = getResources().getString(R.string.toast_duplicate_buildinging);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.setContent(msg);
        } else {
            mProgress = DialogUtil.showDialog(this, getResources().getString(R.string.dialog_title_default), msg, 0,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isExitUpload = true;
                            LogUtil.d(TAG, "mProgress onClick isExitUpload:" + isExitUpload);
                            mXMPPService.disconnect(mIp);
                        }
                    }, true, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mXMPPService.disconnect(mIp);
                        }
                    }, true);
            mProgress.show();
        }

        // Walks the structure on a worker thread; the only UI updates it makes are posted to the
        // main thread.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RequestUploadBuildingStructureBean request = new RequestUploadBuildingStructureBean();
                request.projectname = projectEntity.getProjectName();
                int maxFloors = 0;
                int maxRooms = 0;
                int maxDevices = 0;
                // Build type "1" counts the project itself as a single building. Any other type
                // counts each child building and keeps the largest values.
                if ("1".equals(projectEntity.getBuildType())) {
                    int buildingTree[] = getBuildingTree(projectEntity);
                    request.buildingcount = 1 + "";
                    maxFloors = buildingTree[0];
                    maxRooms = buildingTree[1];
                    maxDevices = buildingTree[2];
                } else {
                    // Called before getChilds, the same reset-then-get order getBuildingTree uses
                    // for floors, rooms and devices.
                    projectEntity.resetChilds();
                    List<ProjectEntity> childs = projectEntity.getChilds();
                    int index = 1;
                    int total = childs.size();
                    for (ProjectEntity entity : childs) {
                        // Checked before each building. Returning here sends no message, so the
                        // upload never starts after a cancel.
                        if (isExitUpload) {
                            LogUtil.d(TAG, "exitupload");
                            return;
                        }
                        int[] buildingTree = getBuildingTree(entity);
                        int mFloors = buildingTree[0];
                        int mRooms = buildingTree[1];
                        int mDevices = buildingTree[2];

                        // Maxima are taken per dimension, across buildings. For example, A(3
                        // floors, 5 rooms, 8 devices) and B(2, 7, 4) give 3, 7, 8.
                        if (mFloors > maxFloors) {
                            maxFloors = mFloors;
                        }
                        if (mRooms > maxRooms) {
                            maxRooms = mRooms;
                        }
                        if (mDevices > maxDevices) {
                            maxDevices = mDevices;
                        }
                        LogUtil.d(TAG, "isExitUpload:" + isExitUpload);
                        // index is post-incremented in the log, so finalIndex is one ahead. The
                        // dialog subtracts 1: the first of 3 buildings logs "1/3", index becomes
                        // 2, and the dialog shows "1/3".
                        LogUtil.d(TAG, "collect buidling " + index++ + "/" + total);
                        final int finalIndex = index;
                        final int finalTotal = total;
                        JobExecutor.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                // msg is the captured effectively-final string, so the counter is
                                // appended to the base text rather than to the previous update.
                                mProgress.setContent(msg + " " + (finalIndex - 1) + "/" + finalTotal);
                            }
                        });
                    }
                    request.buildingcount = childs.size() + "";
                }
                // The request carries every count as a decimal string.
                request.maxfloorcount = maxFloors + "";
                request.maxroomcount = maxRooms + "";
                request.maxdevicecount = maxDevices + "";

                LogUtil.d(TAG, "mProjectEntity = " + projectEntity + "");
                // The results travel through the static BigData fields, not the Bundle, which
                // stays empty. The handler then calls initUploadData on its own thread.
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage(MSG_LOAD_PROJECT_TREE_SUCCESS);
                    Bundle data = new Bundle();
                    BigData.request = request;
                    BigData.project = projectEntity;
                    message.setData(data);
                    mHandler.sendMessage(message);
                }
            }
        });


    }

    /**
     * Returns {floor count, most rooms on any floor, most devices in any room}. For example,
     * floors with 4 and 6 rooms whose rooms hold at most 9 devices give {2, 6, 9}. A project with
     * no floors gives {0, 0, 0}.
     */
    private int[] getBuildingTree(ProjectEntity projectEntity) {
        int maxFloors = 0;
        int maxRooms = 0;
        int maxDevices = 0;
        projectEntity.resetFloors();
        List<FloorEntity> floors = projectEntity.getFloors();
        maxFloors = floors.size();
        for (FloorEntity floorEntity : floors) {
            floorEntity.resetRooms();
            List<BuildingRoomEntity> rooms = floorEntity.getRooms();
            int size = rooms.size();
            if (size > maxRooms) {
                maxRooms = size;
            }
            for (BuildingRoomEntity buildingRoomEntity : rooms) {
                buildingRoomEntity.resetDevices();
                List<BuildingDeviceEntity> devices = buildingRoomEntity.getDevices();
                int size1 = devices.size();
                if (size1 > maxDevices) {
                    maxDevices = size1;
                }
            }
        }
        return new int[]{maxFloors, maxRooms, maxDevices};
    }


    /**
     * Handles the reply to loginUser and expects mProgress to exist. Status 0 binds the session to
     * mIp and starts the upload; 513 and 519 show their fixed messages, and any other status shows
     * the server's error text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoginUserEvent(ReceiveLoginUserEvent event) {
        int status = event.resp.getStatus();
        switch (status) {
            case 513:
                mProgress.setContent(getResources().getString(R.string.toast_name_or_password_error));
                break;
            case 0:
                LogUtil.d(TAG, "login User success");
                // The session is published before loadProjectTree so that it is bound to mIp when
                // the upload begins.
                EventBus.getDefault().post(new PCManagementBindSessionEvent(mIp, event.resp.getSession()));
                mProgress.setContent(mContext.getResources().getString(R.string.toast_start_upload_after_login));
                LogUtil.d(TAG, "loadProjectTree2");
                loadProjectTree(mProjectEntity);
                break;
            case 519:
                mProgress.setContent(getResources().getString(R.string.toast_login_failed_more_than_3_times));
                break;
            default:
                mProgress.setContent(event.resp.getErrorinfo());
                break;
        }

    }

    private void initView() {
        // Must run first, because every later step that reads mProjectEntity expects it to be set.
        initIntent();
        mIv_Back = findViewById(R.id.iv_header_left);
        mTv_Title = findViewById(R.id.tv_header_title);
        mIv_Login = findViewById(R.id.iv_add_device);
        mIv_Login.setVisibility(View.VISIBLE);
        mIv_Refresh = findViewById(R.id.btn_more2);
        mLv_Upnp = findViewById(R.id.lv_building_upnp);
        mTv_Title.setVisibility(View.VISIBLE);
        mIv_Refresh.setVisibility(View.VISIBLE);
        mTv_Title.setText(getString(R.string.setting_des_ap));
        mIv_Refresh.setImageResource(R.drawable.refresh);
        mRefresh_Anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_refresh);

        mAdapter = new GWBuildingUpnpAdapter(this);
        mLv_Upnp.setAdapter(mAdapter);
        // The presenter is detached again in onDestroy. The three device types limit which search
        // results it reports before searchUpnp starts.
        mgrPresenter = DeviceMgrPresenter.getInstance(this);
        mgrPresenter.setView(this);
        mgrPresenter.addSupportedDeviceType("urn:schemas-upnp-org:device:smartap");
        mgrPresenter.addSupportedDeviceType("urn:schemas-upnp-org:device:PCMgr");
        mgrPresenter.addSupportedDeviceType("urn:schemas-upnp-org:device:Smart Access Point");
        mgrPresenter.searchUpnp();


    }

    @Override
    protected void onDestroy() {
        // Detaches from the presenter and drops pending handler messages so initUploadData cannot
        // run after destruction, then removes cached devices.
        super.onDestroy();
        mgrPresenter.setView(null);
        mHandler.removeCallbacksAndMessages(null);
        removeCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume and unregistered in onPause, so login
        // broadcasts are handled only while the activity is in the foreground.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String host = intent.getStringExtra("host");
                LogUtil.d(TAG, " upnplogin " + isUpnpLogin + " server:" + host + " mIP:" + mIp);
                // Only broadcasts for the address of the login in progress are acted on; all
                // others are just logged.
                if (isUpnpLogin && host.equals(mIp)) {
                    switch (intent.getAction()) {
                        case "com.zenrevo.welcome.uiconnectexception":
                            LogUtil.d(TAG, "Got a broadcast to show error toast");
                            if (mProgress != null) {
                                mProgress.setContent(mContext.getResources().getString(R.string.toast_connnect_timeout));
                            }
                            break;
                        case "com.zenrevo.welcome.uiauthenticated":
                            // Records the gateway so that removeCache deletes its cached devices
                            // when the activity is destroyed.
                            mConnectMap.put(mSerialno, mSerialno);
                            LogUtil.d(TAG, "Login User");
                            mUploadState = ProjectUploadState.UPLOAD_LOGINED;
                            // mIp follows the host the service actually authenticated with.
                            mIp = intent.getStringExtra("host");
                            if (mProgress != null) {
                                // The logging-in dialog is replaced by one whose buttons
                                // disconnect from mIp.
                                mProgress.dismiss();
                            }
                            mProgress = DialogUtil.showDialog(GWBuildingUpnpActivity.this, getResources().getString(R.string.dialog_title_default), getResources().getString(R.string.label_logining), 0,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isExitUpload = true;
                                            mXMPPService.disconnect(mIp);
                                        }
                                    }, true, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mXMPPService.disconnect(mIp);
                                        }
                                    }, true);
                            mProgress.show();
                            mProgress.setContent(getString(R.string.toast_start_upload_after_login));
                            LogUtil.d(TAG, "mProjectEntity = " + mProjectEntity.toString());
                            // The Pro path requests getAll from a fixed resource and waits for
                            // BindAddressEvent. Every other agreement sends loginUser and waits
                            // for ReceiveLoginUserEvent; either reply leads to loadProjectTree.
                            if (mSmartApAgreement == SmartApAgreement.SMARTAP_PRO) {
                                ACXMPPSender.getAll(mXMPPService, "qxmpp@vendor.example/desaprpc", mIp, true);
                            } else {
                                loginUser(mUsername, mEncPassword, mIp);
                            }
                            break;
                        case "com.zenrevo.welcome.not-authorized":
                            if (mProgress != null) {
                                mProgress.setContent(mContext.getResources().getString(R.string.toast_name_or_password_error));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    LogUtil.d(TAG, "户型导入用户切换网络..");

                }
            }
        };
        IntentFilter filter = new IntentFilter("com.zenrevo.welcome.uiauthenticated");
        filter.addAction("com.zenrevo.welcome.uiconnectexception");
        filter.addAction("com.zenrevo.welcome.not-authorized");
        // The flags overload of registerReceiver exists from API 26; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(mBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUserOutOfDateEvent(UserOutOfDateEvent event) {
        LogUtil.d(TAG, "onReceiveUserExpiredEvent");
        if (mSerialno == null || !mSerialno.equals(event.serialnumber)) {
            return;
        }
        mXMPPService.disconnect(mIp);
        if(mProgress!=null&&mProgress.isShowing()){
            mProgress.setContent(getString(R.string.user_out_of_date));
        }else{
            mProgress = DialogUtil.showDialogForNoCancelBtn(this,getString(R.string.user_out_of_date),null);
        }

    }

    @Override
    protected void onXMPPServiceConnected() {

    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_PROJECT_TREE_SUCCESS:
                    // Runs on the handler's thread after the worker has filled BigData, using the
                    // address the login settled on.
                    initUploadData(mIp);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag means any login still in progress is ignored by the receiver and by
        // onBindAddressEvent, even after the activity resumes.
        isUpnpLogin = false;
        unregisterReceiver(mBroadcastReceiver);
    }

    private void initListener() {
        mIv_Back.setOnClickListener(this);
        mIv_Refresh.setOnClickListener(this);
        mIv_Login.setOnClickListener(this);

        mLv_Upnp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A project of build type "2" needs at least one child building before a gateway
                // can be chosen.
                if ("2".equals(mProjectEntity.getBuildType())){
                    List<ProjectEntity> childs = mProjectEntity.getChilds();
                    if (childs==null ||childs.isEmpty()){
                        ToastUtil.show(getString(R.string.add_building_hint));
                        return;
                    }
                }
                DeviceBean bean = mAdapter.getItem(position);
                // Login type and serial are set before the dialog opens, because the later flow
                // reads both.
                mLoginType = LoginType.UPNP_LOGIN;
                mSerialno = bean.getSerialno();
                loginUpnp(bean);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindAddressEvent(BindAddressEvent event) {
        // The previous sessionjwt is logged before the new one is stored. The upload starts only
        // during an active UPnP login.
        LogUtil.d(TAG, "getAll return sessionjwt = " + sessionjwt);
        LogUtil.d(TAG, "isUpnpLogin = " + isUpnpLogin);
        sessionjwt = event.sessionjwt;
        if (isUpnpLogin == true) {
            LogUtil.d(TAG, "loadProjectTree3");
            loadProjectTree(mProjectEntity);
        }
    }

    /**
     * Prefills the username last saved. The address comes from the tapped device, or is empty when
     * called from the login icon with null.
     */
    public void loginUpnp(DeviceBean bean) {
        PCManagementLoginDialogFragment loginDialog = new PCManagementLoginDialogFragment();
        Bundle bundle = new Bundle();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String username = preferences.getString("pc_mgr_username", "");
        String ip = preferences.getString("pc_mgr_ip", "");
        bundle.putString("pc_mgr_username", username);
        if (bean != null) {
            bundle.putString("pc_mgr_ip", bean.getIp());
        } else {
            bundle.putString("pc_mgr_ip", "");
        }
        loginDialog.setArguments(bundle);
        loginDialog.show(getSupportFragmentManager(), "loginDialog");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.btn_more2:
                refreshUpnpSearch();
                break;
            case R.id.iv_add_device:
                mLoginType = LoginType.ADD_LOGIN;
                loginUpnp(null);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the list and the login gate, spins the icon and restarts the search. The spin stops
     * after 1000 ms whether or not results have arrived through updateDeviceList.
     */
    public void refreshUpnpSearch() {
        isUpnpLogin = false;
        mDevices.clear();
        mAdapter.setGateways(mDevices);
        startAnim();
        mgrPresenter.searchUpnp();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnim();
            }
        }, 1000);
    }

    public void startAnim() {
        // Resetting and clearing first makes repeated taps restart the rotation from the
        // beginning.
        if (mRefresh_Anim != null) {
            mRefresh_Anim.reset();
            mIv_Refresh.clearAnimation();
            mIv_Refresh.startAnimation(mRefresh_Anim);
        }
    }

    public void stopAnim() {
        if (mRefresh_Anim != null) {
            mRefresh_Anim.reset();
            mIv_Refresh.clearAnimation();
        }
    }

    /**
     * 删除wipap的缓存
     */
    private void removeCache() {
        // Collects the wipap serial of every stored device whose serial was authenticated in this
        // session, then deletes those serials from both DAOs.
        List<ACDeviceEntity> deviceList = ACDeviceDAO.getInstance().getAll();
        List<String> wipapSnList = new ArrayList<>();
        for (ACDeviceEntity dev : deviceList) {
            addWipapSnInPaired(dev, wipapSnList);
        }
        ACDeviceDAO.getInstance().deleteInWipapList(wipapSnList);
        ACUpgradeDAO.deleteInWipapList(wipapSnList);
    }

    /**
     * Adds the device's serial at most once: it returns on the first match and skips null keys and
     * devices without a wipap serial.
     */
    private void addWipapSnInPaired(ACDeviceEntity dev, List<String> wipapSnList) {
        for (Map.Entry<String, String> entry : mConnectMap.entrySet()) {
            String ws = entry.getKey();
            if (ws == null) {
                continue;
            }
            if (dev.getWipapSerialNumber() == null) {
                continue;
            }
            if (ws.equals(dev.getWipapSerialNumber())) {
                wipapSnList.add(dev.getWipapSerialNumber());
                return;
            }
        }
    }

    @Override
    public void handleBindDeviceResult(boolean isSuccess) {

    }

    @Override
    public void handleUnbindDeviceResult(DeviceBean bean, boolean isCenterDev, boolean isSuccess) {

    }

    @Override
    public void handleFindClientResult(String macaddress, int resultCode) {

    }

}
