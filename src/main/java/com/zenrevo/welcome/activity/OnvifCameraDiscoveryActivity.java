/*
 * Shows one sorted list of CCTV devices from three sources: remote devices reported over XMPP and
 * stored by DiscoveryDeviceDAO, local SDK devices from CCTVDeviceManager searches or
 * CCTVSDKDeviceDAO, and ONVIF cameras found by OnvifCameraDiscoveryPresenter. updateListData
 * rebuilds the shared items list from the databases and the DiscoveryDeviceManager caches. The
 * MyHandle messages, EventBus subscribers and activity results patch that list in place, and each
 * path ends with sort() followed by mAdapters.setItems(items). Tapping a row starts pairing (an
 * XMPP ACL request or a login screen) or unpairing, and the outcome returns through
 * onActivityResult or EventBus events. Database and network work runs on JobExecutor, and list
 * changes are posted back through its mainThread executor or the handler. initData relies on
 * findViews having set mListView, and the EventBus registration and search callback it sets up are
 * released in onDestroy.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWCCTVAdapter;
import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.config.ICCTVPair;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.data.DiscoveryDeviceManager;
import com.zenrevo.welcome.db.CCTVOTADAO;
import com.zenrevo.welcome.db.CCTVSDKDeviceDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.db.OnvifCameraDAO;
import com.zenrevo.welcome.dialog.DialogCommon;
import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.event.RefreshGetCCTVOnvifDeviceEvent;
import com.zenrevo.welcome.sdk.event.RefreshGetCCTVSDKDeviceEvent;
import com.zenrevo.welcome.sdk.event.RefreshRosterListEvent;
import com.zenrevo.welcome.sdk.event.ShowHasBeenRevokeEvent;
import com.zenrevo.welcome.sdk.interfaceView.OnvifCameraDiscoveryView;
import com.zenrevo.welcome.sdk.presenter.CCTVSDKLoginPresenter;
import com.zenrevo.welcome.sdk.presenter.OnvifCameraDiscoveryPresenter;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.event.AfterRevokeDeviceEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveDiscoveryDeviceEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetCCTVDeviceEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveRevokeDeviceEvent;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnvifCameraDiscoveryView, so the presenter drives this screen through
 * notifyDataSetChangedAsync, the RTSP success and failure callbacks, the progress methods and
 * isViewDestroyed.
 */
public class OnvifCameraDiscoveryActivity extends Base2Activity implements OnvifCameraDiscoveryView {

    /**
     * Message code for retrying a failed aclRevoke. It must differ from EVENT_UPDATE_DEVICES
     * because both codes go through the same MyHandle switch.
     */
    private final static int ACLSENDCODE = 3;
    /**
     * Request code for the SDK login screen. onActivityResult matches it to read back the
     * "CCTV_DEVICE" extra.
     */
    public static final int REQUEST_CODE_LOGIN_LOGIN_CCTV = 1;
    /**
     * Request code for the ONVIF login screen. onActivityResult matches it to read back the
     * "onvif_device" extra.
     */
    public static final int REQUEST_CODE_LOGIN_ONVIF_CCTV = 2;

    private static String TAG = "OnvifCameraDiscoveryActivity";


    private ListView mListView;
    private ImageView mHeaderLeftIv;
    private Animation mRefreshAnim;
    private ImageView mRefreshImg;
    private static final int EVENT_UPDATE_DEVICES = 0x123;
    /**
     * The single list behind the adapter, holding divider rows and device rows of three types. It
     * is changed by the handler, by EventBus MAIN subscribers and by runnables posted through
     * JobExecutor's mainThread executor, and each change is followed by sort() and setItems.
     */
    private List<ICCTVPair> items = new ArrayList<>();
    private OnvifCameraDiscoveryPresenter mOnvifCameraDiscoveryPresenter;
    private GWCCTVAdapter mAdapters;
    private DiscoveryDeviceManager mDiscoveryDeviceManager;
    private MyHandle mHandler;
    private KProgressHUD mProgress;

    /**
     * Counts consecutive aclRevoke failures that fall into the retry branch. It is reset to 0 by a
     * successful response or once the third such failure gives up.
     */
    private int mSendCount = 0;
    /**
     * Kept as a field so that a new revoke failure does not stack a second dialog while this one
     * is still showing.
     */
    private DialogCommon mHasBeenRevokeDialog;
    /**
     * Held as a field so that the same callback instance can be passed to stopSdkSearchList when
     * the activity is destroyed.
     */
    private CCTVDeviceManager.OnSDKSearchCallback mSDKSearchCallback = null;

    /**
     * Static nested handler that holds the activity only through a WeakReference. A queued update
     * or retry therefore does not keep a destroyed activity reachable, and it is dropped once the
     * activity has been collected.
     */
    static class MyHandle extends Handler {

        WeakReference<OnvifCameraDiscoveryActivity> mActivity;

        public MyHandle(OnvifCameraDiscoveryActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OnvifCameraDiscoveryActivity activity = mActivity.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case EVENT_UPDATE_DEVICES:
                    // removeAll followed by addAll replaces the entries that are equal to the
                    // incoming ones instead of duplicating them. Example: items [divider, A, B]
                    // and incoming [A', C], with A' equal to A, become [divider, B] and then
                    // [divider, B, A', C].
                    activity.items.removeAll((List<ICCTVPair>) msg.obj);
                    activity.items.addAll((List<ICCTVPair>) msg.obj);
                    // Sorting before setItems puts the appended cameras back under their group
                    // dividers.
                    activity.sort();
                    activity.mAdapters.setItems(activity.items);
                    break;
                case ACLSENDCODE:
                    // The bundle carries the same uuid, jid and serial number as the failed call,
                    // so the retry revokes the same pairing.
                    Bundle b = msg.getData();
                    String uuid = b.getString("uuid");
                    String fromFullJid = b.getString("jid");
                    String serialno = b.getString("serialno");
                    LogUtil.d(TAG, "重发解除配对.." + uuid + "jid = " + fromFullJid + "serialno = " + serialno);
                    activity.aclRevoke(uuid, fromFullJid, serialno);
                    break;
            }

        }
    }

    @Override
    protected void beforeSetContentView() {
        // The handler is created before the content view, so it already exists when initData
        // starts discovery and callbacks begin posting messages.
        mHandler = new MyHandle(this);
    }

    @Override
    protected void findViews() {
        initView();
    }

    @Override
    protected void initData() {
        // The manager and adapter are created before discovery starts, because the discovery
        // callbacks and updateListData write into both.
        mDiscoveryDeviceManager = new DiscoveryDeviceManager();
        mAdapters = new GWCCTVAdapter(mContext);
        mListView.setAdapter(mAdapters);

        mOnvifCameraDiscoveryPresenter = new OnvifCameraDiscoveryPresenter(this, this);

        // Every SDK search response, including repeated ones, goes through _updateListAfterSearch.
        // The callback is unregistered by instance in onDestroy.
        mSDKSearchCallback = new CCTVDeviceManager.OnSDKSearchCallback() {
            @Override
            public void onResponse(List<CCTVDevicesEntity> cctvSearchLists) {
                LogUtil.d(TAG, "cctvSearchLists = " + cctvSearchLists.toString());
                _updateListAfterSearch(cctvSearchLists);
            }
        };
        // The presenter's onCreate runs before startDiscoverCameras. Cameras then arrive through
        // notifyDataSetChangedAsync.
        mOnvifCameraDiscoveryPresenter.onCreate();
        mOnvifCameraDiscoveryPresenter.startDiscoverCameras();

        // Shows cached local SDK devices at once when any exist, and falls back to a fresh SDK
        // search otherwise.
        getCCTVSDKLocalDevice(OnvifCameraDiscoveryActivity.this);
        EventBus.getDefault().register(this);
        LogUtil.d(TAG, "EventBus register");
        reconnectXMPP();
        refreshSdkDevName();
    }

    /**
     * 启动服务重连XMPP 服务器
     */
    private void reconnectXMPP() {
        LogUtil.d(TAG, "start ACTION_RECONNECT_REMOTE");
        // When the "IsLogin" flag is absent it defaults to false, so the reconnect service is
        // started only when a login has been recorded.
        if (!SharedPreUtil.getBoolean("IsLogin", false)) {
            return;
        }
        LogUtil.d(TAG, "reconnectXMPP start RoosterConnectionService");
        Intent actionIntent = new Intent(mContext, RoosterConnectionService.class);
        actionIntent.setAction("reconnect_remote");
        startService(actionIntent);
    }

    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears both stored result lists before every refresh path is restarted, so the
                // next rebuild works from the new searches only.
                mDiscoveryDeviceManager.setLocalSDKDevices(null);
                mDiscoveryDeviceManager.setOnvifDeviceList(null);
                reconnectXMPP();
                mOnvifCameraDiscoveryPresenter.startDiscoverCameras();
                refreshSdkSearch();
                refreshSdkDevName();
                startAnim();
                // The spin is only visual. It stops after a fixed 1000 ms, whether or not the
                // searches have finished.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        stopAnim();
                    }
                }, 1000);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click position outside items, such as a stale click arriving
                // after the list was rebuilt.
                if (position < 0 || position >= items.size()) {
                    LogUtil.e(TAG, "position:" + position + " items.size():" + items.size());
                    return;
                }
                final ICCTVPair deviceSelected = items.get(position);
                // Rows with view type 1 are not clickable. In updateListData, the dividers pass 1
                // in the position where device rows pass 0.
                if (deviceSelected.getViewType() == 1) {
                    return;
                }
                // DeviceBean rows are remote devices paired over XMPP. Pair state 2 offers a
                // revoke, and any other state offers an ACL pairing request to the device's jid.
                if (deviceSelected instanceof DeviceBean) {
                    if (((DeviceBean) deviceSelected).getPairState() == 2) {
                        DialogUtil.showDialog(mContext, mContext.getString(R.string.delete_cctv_pairing),
                                R.string.delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        aclRevoke(((DeviceBean) deviceSelected).getUuid(),
                                                ((DeviceBean) deviceSelected).getJid(), ((DeviceBean) deviceSelected).getSerialno());
                                    }
                                });
                    } else {
                        DialogUtil.showDialog(mContext, mContext.getString(R.string.send_pairing_request),
                                R.string.button_pair,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        aclRequest(((DeviceBean) deviceSelected).getJid());
                                    }
                                });
                    }


                } else if (deviceSelected instanceof CCTVDevicesEntity) {
                    // For a local SDK device, isPair 2 offers local unpairing. Otherwise the login
                    // screen opens, and its result is merged back in onActivityResult.
                    final CCTVDevicesEntity bean = (CCTVDevicesEntity) deviceSelected;
                    if (bean.isPair == 2) {
                        DialogUtil.showDialog(mContext, mContext.getString(R.string.delete_cctv_pairing),
                                R.string.delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setCCTVSDKDeviceUnPaired(bean);
                                    }
                                });
                    } else {
                        Intent intent = new Intent(mContext, GWCCTVSDKLoginActivity.class);
                        intent.putExtra("CCTV_DEVICE", (Parcelable) bean);
                        startActivityForResult(intent, REQUEST_CODE_LOGIN_LOGIN_CCTV);
                    }
                } else if (deviceSelected instanceof CameraDevice) {
                    // A paired ONVIF camera offers unpairing. An unpaired one first shows the
                    // not_safe_protocol_onvif notice, and the login screen opens only after the
                    // user confirms it.
                    final CameraDevice bean = (CameraDevice) deviceSelected;
                    if (bean.isPair()) {
                        DialogUtil.showDialog(mContext, mContext.getString(R.string.delete_cctv_pairing),
                                R.string.delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setCCTVOnvifDeviceUnpair(bean);
                                    }
                                });
                    } else {
                        DialogUtil.showDialog(mContext, mContext.getString(R.string.not_safe_protocol_onvif),
                                R.string.button_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mContext, GWCCTVOnvifLoginActivity.class);
                                        intent.putExtra("onvif_device", (Parcelable) bean);
                                        startActivityForResult(intent, REQUEST_CODE_LOGIN_ONVIF_CCTV);
                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * 连接本地sdk的设备能取到名称
     */
    private void refreshSdkDevName() {
        // On a worker thread, each stored SDK device either gets its name refreshed from its open
        // native session and saved, or, with no session, is logged in again with its stored
        // username and password. The list is rebuilt on the main executor once the loop ends.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The presenter is created without a view (null second argument), so these
                // background logins report to no screen.
                CCTVSDKLoginPresenter presenter = new CCTVSDKLoginPresenter(OnvifCameraDiscoveryActivity.this, null);
                CCTVSDKConnectStatusManager cctvsdkConnectStatusManager = CCTVSDKConnectStatusManager.getInstance();
                CCTVSDKJni cctvsdkJni = CCTVSDKJni.getInstance();
                CCTVSDKDeviceDAO cctvsdkDeviceDAO = new CCTVSDKDeviceDAO();
                List<CCTVDevicesEntity> all = cctvsdkDeviceDAO.getAll();
                for (CCTVDevicesEntity bean : all) {
                    // The session map is keyed by device address. A null result means the device
                    // has no live connection.
                    Integer session = cctvsdkConnectStatusManager.get(bean.getAddress());
                    if (session != null) {
                        bean.setName(cctvsdkJni.getDeviceName(session));
                        cctvsdkDeviceDAO.update(bean);
                    } else {
                        presenter.login(bean, true, bean.getUsername(), bean.getPassword());
                    }
                }
                JobExecutor.getInstance().mainThread().execute(new Runnable() {

                    @Override
                    public void run() {
                        updateListData();
                    }
                });
            }
        });
    }

    public void stopAnim() {
        // Resetting and clearing before starting means a repeated tap restarts the rotation from
        // its beginning.
        mRefreshAnim.reset();
        mRefreshImg.clearAnimation();
    }

    public void startAnim() {

        mRefreshAnim.reset();
        mRefreshImg.clearAnimation();
        mRefreshImg.startAnimation(mRefreshAnim);
    }

    private void refreshSdkSearch() {
        // Asynchronous. Results arrive later through mSDKSearchCallback, not as a return value.
        CCTVDeviceManager.getInstance().getSDKSearchList(mSDKSearchCallback);

    }

    /**
     * Stores the search results in the manager and writes them through CCTVSDKDeviceDAO, then
     * posts a full rebuild to the main executor. onNetworkEvent passes null here when the network
     * is lost.
     */
    private void _updateListAfterSearch(final List<CCTVDevicesEntity> cctvSearchLists) {
        mDiscoveryDeviceManager.setLocalSDKDevices(cctvSearchLists);
        CCTVSDKDeviceDAO cctvsdkDeviceDAO = new CCTVSDKDeviceDAO();
        cctvsdkDeviceDAO.update(cctvSearchLists);
        JobExecutor.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                updateListData();
            }
        });
    }

    /**
     * 解绑本地的CCTV SDK 设备
     */
    private void setCCTVSDKDeviceUnPaired(final CCTVDevicesEntity cddCCTVSDKDeviceUnPaired) {
        // Stopping the native session is submitted as its own job, separate from the database and
        // cache cleanup below. It is skipped when the address has no session.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CCTVSDKConnectStatusManager cctvsdkConnectStatusManager = CCTVSDKConnectStatusManager.getInstance();
                Integer session = cctvsdkConnectStatusManager.get(cddCCTVSDKDeviceUnPaired.getAddress());
                if (session != null) {
                    CCTVSDKJni.getInstance().stop(session);
                }
            }
        });
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Cleanup for the unpaired device: OTA records and favorites keyed by its device
                // uuid, its CCTVSDKDeviceDAO row, and its connection-status entry keyed by
                // address.
                CCTVOTADAO cctvOTADAO = new CCTVOTADAO();
                cctvOTADAO.deleteBySerialNumber(cddCCTVSDKDeviceUnPaired.getDevUuid());
                FavoriteManager.getFavoriteDBM().removeByUUID(cddCCTVSDKDeviceUnPaired.getDevUuid());
                CCTVSDKDeviceDAO cctvsdkDeviceDAO = new CCTVSDKDeviceDAO();
                cctvsdkDeviceDAO.delete(cddCCTVSDKDeviceUnPaired);
                CCTVSDKConnectStatusManager cctvsdkConnectStatusManager = CCTVSDKConnectStatusManager.getInstance();
                cctvsdkConnectStatusManager.remove(cddCCTVSDKDeviceUnPaired.getAddress());
                // The false flag in RefreshGetCCTVSDKDeviceEvent accompanies the removal, where
                // onActivityResult posts true after a successful login.
                EventBus.getDefault().post(new RefreshGetCCTVSDKDeviceEvent(cddCCTVSDKDeviceUnPaired.getDev_id(), false));
                // The in-memory caches are also updated, because updateListData reads the manager
                // rather than only the database. Both remove and indexOf depend on the entity's
                // equals.
                List<CCTVDevicesEntity> cctvDevicesEntities = mDiscoveryDeviceManager.getLocalPairedDeviceList();
                if (cctvDevicesEntities != null) {
                    cctvDevicesEntities.remove(cddCCTVSDKDeviceUnPaired);
                }
                List<CCTVDevicesEntity> cctvSearchLists = mDiscoveryDeviceManager.getCCTVSDKSearchList();
                if (cctvSearchLists != null) {
                    int index = cctvSearchLists.indexOf(cddCCTVSDKDeviceUnPaired);
                    if (index != -1) {
                        // The search copy of the device is marked with pair state 0 instead of
                        // removed, so it can reappear as a pairable row on the next rebuild.
                        cctvSearchLists.get(index).setIsPair(0);
                    }
                }
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        updateListData();
                    }
                });
            }
        });
        // Runs on the calling thread right after the two jobs are submitted, not inside either
        // job.
        JobExecutor.getInstance().removePlayerThread(cddCCTVSDKDeviceUnPaired.getDev_id());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_onvif_camera_discovery;
    }

    private void initView() {
        TextView mHeaderTitleTv = (TextView) findViewById(R.id.tv_header_title);
        mHeaderTitleTv.setText(R.string.setting_ip_Camera);
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        // The header's second right-hand button is reused as the refresh control. It gets the
        // refresh icon and the rotate animation and is made visible here.
        mRefreshImg = (ImageView) findViewById(R.id.btn_more2);
        mRefreshImg.setImageResource(R.drawable.refresh);
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mRefreshImg.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.lv_camera);
        getLayoutInflater();

    }

    /**
     * Ordering rules: higher pairState first, then lower priority, then higher view type, then
     * display name ignoring case. Example: with equal pairState and priority, lhs view type 1 and
     * rhs view type 0 give 0 - 1 = -1, so lhs sorts first. Lists that are null or empty are
     * skipped.
     */
    private void sort() {
        if (items == null || items.isEmpty()) {
            LogUtil.d(TAG, "sort items, but items is null or isEmpty");
            return;
        }
        Collections.sort(items, new Comparator<ICCTVPair>() {

            @Override
            public int compare(ICCTVPair lhs, ICCTVPair rhs) {

                int priority = lhs.getPriority() - rhs.getPriority();
                // The operands are reversed so that pair state sorts in descending order. A lhs
                // with state 2 against a rhs with state 0 gives 0 - 2 = -2, so lhs comes first.
                int rstate = rhs.pairState() - lhs.pairState();
                int priority2 = rhs.getViewType() - lhs.getViewType();
                if (rstate != 0) {
                    return rstate;
                } else if (priority != 0) {
                    return priority;
                } else if (priority2 != 0) {
                    return priority2;
                }
                return lhs.getDisplayName().compareToIgnoreCase(rhs.getDisplayName());
            }
        });
    }


    /**
     * The favorite is removed on the calling thread. setPair(false) changes the same object that
     * items holds, so resorting on the main executor is enough to move the row, and items is not
     * rebuilt. The database row is deleted on the worker.
     */
    public void setCCTVOnvifDeviceUnpair(final CameraDevice cd) {
        FavoriteManager.getFavoriteDBM().removeByUUID(cd.getDevUuid());
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cd.setPair(false);
                OnvifCameraDAO onvifCameraDAO = new OnvifCameraDAO();
                onvifCameraDAO.deleteCamera(cd);
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        sort();
                        mAdapters.setItems(items);
                    }
                });
                // Posted from the worker after the resort has been queued, so other screens learn
                // of the removal without waiting for the list update.
                EventBus.getDefault().post(new RefreshGetCCTVOnvifDeviceEvent());
            }
        });
    }

    @Override
    public void notifyDataSetChangedAsync(final List<CameraDevice> newList) {
        LogUtil.d(TAG, "notifysize:" + newList.size());

        final List<CameraDevice> notifycopy = new ArrayList<>(newList);
        OnvifCameraDAO onvifCameraDAO = new OnvifCameraDAO();
        onvifCameraDAO.update(notifycopy);
        List<CameraDevice> pairedDeviceList = new OnvifCameraDAO().getPairedDeviceList();
        notifycopy.removeAll(pairedDeviceList);
        notifycopy.addAll(pairedDeviceList);

        JobExecutor.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // The list may be posted after the screen is destroyed. In that case the result is
                // dropped instead of touching the manager and the handler.
                if (isDestroy) {
                    return;
                }
                mDiscoveryDeviceManager.setOnvifDeviceList(notifycopy);
                Message message = mHandler.obtainMessage();
                message.what = EVENT_UPDATE_DEVICES;
                message.obj = notifycopy;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onGetRtspSuccess() {
        // Goes through mHandler, so finish runs on the looper the handler was bound to when it was
        // created in beforeSetContentView.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }

    @Override
    public void onGetRtspFail(String ex, String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("配对失败");
            }
        });
    }

    @Override
    public void showProgress() {
        // The loading HUD is created once, on first use, and reused for every later show.
        if (mProgress == null) {
            mProgress = LoadingDialog.createLoading(mContext, getString(R.string.label_footer_loading));
        }
        mProgress.show();
    }


    @Override
    public void dismissProgress() {
        // The isShowing check lets onDestroy and the callbacks call this at any time without
        // dismissing a hidden HUD.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    private void getCCTVSDKLocalDevice(final OnvifCameraDiscoveryActivity activity) {
        // An empty list counts the same as null, so both cases fall back to a live SDK search.
        List<CCTVDevicesEntity> cctvDevicesEntities = CCTVDeviceManager.getInstance().getAllLocalCCTVDevice();
        if ((cctvDevicesEntities != null) && (cctvDevicesEntities.size() > 0)) {

            LogUtil.d(TAG, "cctvSearchLists =1 " + cctvDevicesEntities.toString());
            _updateListAfterSearch(cctvDevicesEntities);
            LogUtil.d(TAG, "cctvDevicesEntities = " + cctvDevicesEntities.toString());
        } else {
            refreshSdkSearch();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // Pending update and retry messages are removed before the handler is dropped, so none is
        // delivered after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mOnvifCameraDiscoveryPresenter.stop();

        if (mOnvifCameraDiscoveryPresenter != null) {
            mOnvifCameraDiscoveryPresenter = null;
        }
        // The search callback and the EventBus subscription are released with the exact instances
        // registered in initData.
        CCTVDeviceManager.getInstance().stopSdkSearchList(mSDKSearchCallback);
        mSDKSearchCallback = null;
        EventBus.getDefault().unregister(this);
        LogUtil.d(TAG, "EventBus unregister");
        // The HUD is dismissed before super.onDestroy so it is not left attached to the finishing
        // window.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Rebuilds items from scratch: four dividers, the remote devices from DiscoveryDeviceDAO, the
     * SDK devices to show from the manager, and the cached ONVIF cameras. It then sorts and hands
     * the list to the adapter, so it must run where items may be touched.
     */
    private void updateListData() {
        items.clear();
        // Each divider passes true where device rows pass false. The paired divider uses state 2
        // and the others 0, so the comparator places each one at the head of its group by pair
        // state and priority.
        DeviceBean pairedDivier = new DeviceBean(2, true
                , mContext.getResources().getString(R.string.gateway_state_paired), 1, "");
        pairedDivier.setPriority(2);
        items.add(pairedDivier);

        DeviceBean unPairedDivier = new DeviceBean(0, true
                , mContext.getResources().getString(R.string.gateway_state_pairable), 1, "");
        unPairedDivier.setPriority(2);
        items.add(unPairedDivier);

        DeviceBean sdkSearchShowDivier = new DeviceBean(0, true
                , mContext.getResources().getString(R.string.local_local_cctv), 1, "");
        // Priorities 2, 3 and 4 order the remote, local SDK and ONVIF groups when pair states
        // match.
        sdkSearchShowDivier.setPriority(3);
        items.add(sdkSearchShowDivier);

        DeviceBean divier = new DeviceBean(0, true
                , mContext.getResources().getString(R.string.label_onvif_camera_group), 1, "");
        divier.setPriority(4);
        items.add(divier);
        List<DiscoveryDeviceEntity> cctvDiscoveryDeviceEntities = new DiscoveryDeviceDAO().getAllCCTVDiscovery();
        LogUtil.d(TAG, "cctvDiscoveryDeviceEntities = " + cctvDiscoveryDeviceEntities.toString());
        List<String> pairedDevIds = new ArrayList<>();
        List<String> remoteDevsDevIds = new ArrayList<>();
        for (DiscoveryDeviceEntity bean : cctvDiscoveryDeviceEntities) {
            LogUtil.d(TAG, "CCTVDiscoveryDeviceEntity  = " + bean.getIsAvailable() + " " + bean.getIsPair());
            // A remote device is listed when it is paired (state 2) or currently available. One
            // that is neither is still recorded in neither id list.
            if ((bean.getIsPair() == 2) || (bean.getIsAvailable())) {
                DeviceBean deviceBean = new DeviceBean(bean.getIsPair()
                        , false
                        , bean.getName()
                        , 0
                        , bean.getSerialno(), bean.getJid(), bean.getUuid(), bean.getSerialno(), (bean.getLocalAccount()));
                deviceBean.setPriority(2);
                items.add(deviceBean);
            }
            if (bean.getIsPair() == 2) {
                LogUtil.d(TAG, "add pairedDevIds = " + bean.getSerialno());
                // Serials pass through Utils.subLast15LengthString, so these ids are in the same
                // form used by the CCTVSDKDeviceDAO lookups below.
                pairedDevIds.add(Utils.subLast15LengthString(bean.getSerialno()));
            }
            if (bean.getIsAvailable()) {
                remoteDevsDevIds.add(Utils.subLast15LengthString(bean.getSerialno()));
            }
        }
        // Both id lists are set on the manager before getAllSDKShowDevices is read below.
        mDiscoveryDeviceManager.setRemotePairedDeviceSNs(pairedDevIds);
        mDiscoveryDeviceManager.setAllOnlineRemoteDeviceIDs(remoteDevsDevIds);
        CCTVSDKDeviceDAO cctvsdkDeviceDAO = new CCTVSDKDeviceDAO();
        // SDK devices whose ids match a remotely paired serial lose their connection entry and
        // database row, so one device does not also appear as a local SDK device. The delete is
        // skipped when no ids were collected.
        List<CCTVDevicesEntity> deviceIn = cctvsdkDeviceDAO.getDeviceIn(pairedDevIds);
        for (CCTVDevicesEntity bean : deviceIn) {
            CCTVSDKConnectStatusManager cctvsdkConnectStatusManager = CCTVSDKConnectStatusManager.getInstance();
            cctvsdkConnectStatusManager.remove(bean.getAddress());
        }
        if (pairedDevIds.size() != 0) {
            cctvsdkDeviceDAO.deleteByDevIds(pairedDevIds);
        }
        List<CCTVDevicesEntity> localPairedDevices = new CCTVSDKDeviceDAO().getPairedDeviceList();
        mDiscoveryDeviceManager.setLocalPairedDevices(localPairedDevices);
        List<CCTVDevicesEntity> cctvSearchLists = mDiscoveryDeviceManager.getAllSDKShowDevices();
        items.addAll(cctvSearchLists);
        List<CameraDevice> onvifDeviceList = mDiscoveryDeviceManager.getOnvifDeviceList();
        items.addAll(onvifDeviceList);
        sort();
        mAdapters.setItems(items);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDiscoveryDeviceEvent(ReceiveDiscoveryDeviceEvent event) {
        LogUtil.d(TAG, "onReceiveDiscoveryDeviceEvent 来了" + event.resp.getData().toString());
        if (event.jid.endsWith("sunell")) {
            DiscoveryDeviceEntity bean = event.resp.getData();
            DeviceBean deviceBean = new DeviceBean(bean.getIsPair()
                    , false
                    , bean.getName()
                    , 0, bean.getSerialno(), bean.getJid(), bean.getUuid(), bean.getSerialno(), (bean.getLocalAccount()));

            deviceBean.setPriority(2);
            int count = items.size();
            // The walk runs backwards, so items.remove(i) never shifts an index that has not been
            // visited yet.
            for (int i = count - 1; i >= 0; i--) {
                ICCTVPair pair = items.get(i);
                LogUtil.d(TAG, "Pair = " + pair);
                if (pair instanceof DeviceBean) {
                    // A DeviceBean with the same getIp() is replaced, and its pair state is
                    // carried over to the new row. Rows at lower indexes are then checked against
                    // that inherited state.
                    if (((DeviceBean) pair).getIp().equals(deviceBean.getIp())) {
                        deviceBean.setPairState(((DeviceBean) pair).getPairState());
                        items.remove(i);
                    }
                }
                if (pair instanceof CCTVDevicesEntity) {
                    if (((CCTVDevicesEntity) pair).getDev_id().equals(deviceBean.getSerialno())) {
                        // A matching SDK row is removed unless it is paired locally while the
                        // remote device is not. Example: SDK isPair 2 with remote state 0 keeps
                        // the SDK row. SDK isPair 0 with any remote state, or remote state 2,
                        // removes it.
                        if ((((CCTVDevicesEntity) pair).getIsPair() != 2)
                                || (deviceBean.getPairState() == 2)) { //这里不相等的时候显示被绑定的设备，并将serialno 相等的sdk设备移除
                            items.remove(i);
                        }
                    }
                }
            }
            LogUtil.d(TAG, "discoveryDevice = " + deviceBean.getPairState());
            items.add(deviceBean);
            sort();
            mAdapters.setItems(items);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHasBeenRevokeEvent(ShowHasBeenRevokeEvent event) {
        LogUtil.d(TAG, "ShowHasBeenRevokeEvent");
        // Hands the revoke notice to CCTVDeviceManager, which removes the pairing and sends the
        // notification asynchronously.
        CCTVDeviceManager.getInstance().remoteAndNotifyRevokeAsync(event.devUUID, event.fromFullJid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRevokeDeviceEvent(ReceiveRevokeDeviceEvent event) {
        LogUtil.d(TAG, "onReceiveRevokeDeviceEvent 来了");
        dismissProgress();
        String uuid = null;
        // A null response comes from a forced local unbind, such as the one posted after repeated
        // revoke failures. The uuid is then taken from the event itself.
        if (event.resp == null) {
            uuid = event.mUUID;
        } else {
            // Statuses 0 and 257 are both accepted as success. Any other status shows the server's
            // error message and returns through the null-uuid check.
            if ((event.resp.getStatus() == 0) || (event.resp.getStatus() == 257)) {
                uuid = event.resp.getData().getUuid();
            } else {
                DialogUtil.showDialog(mContext, event.resp.getErrorMsg(), R.string.button_ok, null);
            }
        }
        if (uuid == null) {
            LogUtil.e(TAG, "uuid is null");
            return;
        }
        LogUtil.d(TAG, "解除配对的uuid= " + uuid);

        DiscoveryDeviceDAO cctvDiscoveryDeviceDAO = new DiscoveryDeviceDAO();
        // The serial number is looked up before removeCCTVRemotePaired runs. The
        // AfterRevokeDeviceEvent list is empty when no discovery record exists for the uuid.
        DiscoveryDeviceEntity cctvDiscoveryDeviceEntity = cctvDiscoveryDeviceDAO.getDiscoveryDeviceByUuid(uuid);
        List<String> devIds = new ArrayList<>();
        if (cctvDiscoveryDeviceEntity != null) {
            devIds.add(cctvDiscoveryDeviceEntity.getSerialno());
        }
        CCTVDeviceManager.getInstance().removeCCTVRemotePaired(uuid);
        // The rebuild drops the remote row, and the SDK reload that follows lets the device show
        // again as a local SDK device.
        updateListData();
        getCCTVSDKLocalDevice(OnvifCameraDiscoveryActivity.this);
        EventBus.getDefault().post(new AfterRevokeDeviceEvent(devIds));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetCCTVDeviceEvent(ReceiveGetCCTVDeviceEvent event) {
        LogUtil.d(TAG, "onReceiveGetCCTVDeviceEvent 来了");
        // Status 0 triggers a rebuild. A failure is shown to the user only when the event came
        // from a pairing attempt (isSetPaired).
        if (event.resp.getStatus() == 0) {
            updateListData();
        } else {
            if (event.isSetPaired) {
                ToastUtil.show(R.string.pairing_failed);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRosterListEvent(final RefreshRosterListEvent event) {
        LogUtil.d(TAG, "RefreshRosterListEvent");
        updateListData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        LogUtil.d(TAG, "网络变化..");
        // A missing network info or any state other than CONNECTED clears the local SDK results
        // and rebuilds the list. On a new connection, the caches are cleared and ONVIF discovery
        // restarts.
        if ((event.eventInfo == null) || (event.eventInfo.getState() != NetworkInfo.State.CONNECTED)) {
            _updateListAfterSearch(null);

        } else {
            mDiscoveryDeviceManager.setLocalSDKDevices(null);
            mDiscoveryDeviceManager.setOnvifDeviceList(null);
            mOnvifCameraDiscoveryPresenter.startDiscoverCameras();
        }
    }

    public void aclRequest(final String jid) {
        // mXMPPService and mgr are inherited. Without a connection to Constant.XMPP_SERVER, the
        // user gets a toast and no progress HUD is shown.
        if (!mXMPPService.isConnected(Constant.XMPP_SERVER)) {
            ToastUtil.show(R.string.connection_is_abnormal);
            return;
        }
        showProgress();
        LogUtil.d(TAG, "aclRequest 来了");
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Sends the stored friendly name and the own portal uuid (default "0") with the
                // request. A response only hides the HUD, and any list change arrives later
                // through events.
                CCTVXMPPSender.aclRequest(mXMPPService, jid,
                        EncryptedPrefsHelper.Instance().getValueString("friendly_name", ""),
                        mgr.getString("own_portal_uuid", "0"),
                        new IQResponseCallback() {

                            @Override
                            public void onResponse(String response) {
                                LogUtil.d(TAG, "aclRequest onResponse");
                                // The callback can arrive after the activity is destroyed. The
                                // isDestroy checks stop it from showing UI on a dead screen.
                                if (isDestroy) {
                                    return;
                                }
                                dismissProgress();
                            }

                            @Override
                            public void onException(Exception e) {
                                LogUtil.e(TAG, "aclRequest onException" + Log.getStackTraceString(e));
                                if (isDestroy) {
                                    return;
                                }
                                dismissProgress();
                                String error = ExceptionUtil.parse(e, getString(R.string.pairing_failed));
                                // A "service-unavailable" error is replaced with the acl_error
                                // text. Any other error is shown as parsed by ExceptionUtil, with
                                // pairing_failed as the fallback.
                                if (error.contains("service-unavailable")) {
                                    error = getResources().getString(R.string.acl_error);
                                }
                                DialogUtil.showDialog(mContext, error,
                                        R.string.button_ok, null);
                            }
                        });
            }
        });
    }

    /**
     * Sends the revoke over XMPP. Failures are sorted by stack-trace text: timeout,
     * not-authenticated and service-unavailable each get a dialog, and any other error is retried
     * twice through MyHandle before giving up. Each retry calls this method again, so showProgress
     * runs again too.
     */
    public void aclRevoke(final String uuid, final String jid, final String serialno) {
        if (!mXMPPService.isConnected(Constant.XMPP_SERVER)) {
            ToastUtil.show(R.string.connection_is_abnormal);
            return;
        }
        showProgress();
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CCTVXMPPSender.aclRevoke(mXMPPService, uuid, jid,
                        mgr.getString("own_portal_uuid", "0"),
                        new IQResponseCallback() {
                            @Override
                            public void onResponse(String response) {
                                LogUtil.d(TAG, "aclRevoke onResponse" + response);
                                // Success only resets the retry counter. The HUD is dismissed by
                                // onReceiveRevokeDeviceEvent when the revoke result arrives.
                                mSendCount = 0;

                            }

                            @Override
                            public void onException(Exception e) {
                                if (isDestroy) {
                                    return;
                                }
                                LogUtil.e(TAG, "aclRevoke onException " + Log.getStackTraceString(e));
                                String err = Log.getStackTraceString(e);
                                dismissProgress();
                                // Matching is done on the full stack-trace string, so the keyword
                                // may come from any message or cause in the chain.
                                if (err.contains("timeout") || err.contains("not-authenticated")
                                        || err.contains("service-unavailable")) {
                                    //弹出提示
                                    if ((mHasBeenRevokeDialog != null) && (mHasBeenRevokeDialog.isShowing())) {
                                        return;
                                    } else {
                                        String dialogMsg = "";
                                        boolean cancelableDialog = false;
                                        // Only the timeout case makes the dialog cancelable.
                                        // Confirming any of these dialogs removes the pairing
                                        // locally through remoteAndNotifyRevokeAsync.
                                        if (err.contains("timeout")) {
                                            dialogMsg = getString(R.string.force_unbind_hint);
                                            cancelableDialog = true;
                                        } else if (err.contains("not-authenticated")) {
                                            dialogMsg = getString(R.string.bind_relative_revoke);
                                            LogUtil.d(TAG, "弹出 绑定关系己解除");
                                        } else if (err.contains("service-unavailable")) {
                                            dialogMsg = getString(R.string.acl_error);
                                        } else {
                                            dialogMsg = "";
                                        }
                                        mHasBeenRevokeDialog = new DialogCommon(mContext,
                                                getString(R.string.dialog_title_default),
                                                dialogMsg,
                                                R.string.button_ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        CCTVDeviceManager.getInstance().remoteAndNotifyRevokeAsync(uuid, jid);
                                                    }
                                                },
                                                true, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }, cancelableDialog);
                                        LogUtil.d(TAG, "ShowHasBeenRevokeEvent show");
                                        LogUtil.d(TAG, "Activity is Running " + OnvifCameraDiscoveryActivity.this.isFinishing());
                                        // A failure can land while the activity is finishing. The
                                        // dialog is then built but not shown.
                                        if (!OnvifCameraDiscoveryActivity.this.isFinishing()) {
                                            mHasBeenRevokeDialog.show();
                                            LogUtil.d(TAG, "解除绑定对话框 显示 ： " + dialogMsg);
                                        }
                                    }

                                } else {
                                    // Trace: the first failure sets the count to 1 and the second
                                    // to 2, and both are retried. The third sets 3, gives up and
                                    // resets the count to 0.
                                    mSendCount++;
                                    if (mSendCount <= 2) {
                                        //sendMsg
                                        Message msg = mHandler.obtainMessage();
                                        Bundle b = new Bundle();
                                        b.putString("uuid", uuid);
                                        b.putString("jid", jid);
                                        b.putString("serialno", serialno);
                                        msg.setData(b);
                                        msg.what = ACLSENDCODE;
                                        mHandler.sendMessage(msg);
                                    } else {
                                        // With no discovery record for the serial, the user is
                                        // offered a forced unbind, which posts a
                                        // ReceiveRevokeDeviceEvent with a null response. With a
                                        // record still present, only a failure toast is shown.
                                        DiscoveryDeviceEntity cctvDiscoveryDeviceEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(serialno);
                                        LogUtil.d(TAG, "aclRevoke cctvDiscoveryDeviceEntity =" + cctvDiscoveryDeviceEntity);
                                        if (cctvDiscoveryDeviceEntity == null) {
                                            mHasBeenRevokeDialog = new DialogCommon(
                                                    mContext,
                                                    getString(R.string.dialog_title_default),
                                                    getString(R.string.force_unbind_hint),
                                                    R.string.button_ok,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            EventBus.getDefault().post(new ReceiveRevokeDeviceEvent(null, jid, serialno, uuid));
                                                        }
                                                    }, true, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }, true);

                                            if (!OnvifCameraDiscoveryActivity.this
                                                    .isFinishing()) {
                                                mHasBeenRevokeDialog.show();
                                                LogUtil.d(TAG, "是否强制解除绑定对话框 显示");
                                            }
                                        } else {
                                            ToastUtil.show(mContext.getResources().getString(R.string.toast_unpair_failed));
                                        }
                                        mSendCount = 0;
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed logins change nothing. Only RESULT_OK merges the returned device.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOGIN_LOGIN_CCTV) {
            // Every SDK row with the same dev_id takes the returned name, pair state and
            // credentials. The list is then resorted so a newly paired device moves to the paired
            // group.
            CCTVDevicesEntity device = intent.getParcelableExtra("CCTV_DEVICE");

            for (ICCTVPair pair : items) {
                if (pair instanceof CCTVDevicesEntity) {
                    CCTVDevicesEntity entity = (CCTVDevicesEntity) pair;
                    if (entity.getDev_id().equals(device.getDev_id())) {
                        entity.setName(device.getName());
                        entity.setIsPair(device.getIsPair());
                        entity.setUsername(device.getUsername());
                        entity.setPassword(device.getPassword());
                    }
                }
            }
            sort();
            mAdapters.setItems(items);

            //刷新列表
            EventBus.getDefault().post(new RefreshGetCCTVSDKDeviceEvent(device.getDev_id(), true));
        } else if (requestCode == REQUEST_CODE_LOGIN_ONVIF_CCTV) {
            // Matching ONVIF rows take the returned pair state and credentials. The returned
            // device is saved once per match, then the list is resorted and other screens are
            // notified.
            CameraDevice device = intent.getParcelableExtra("onvif_device");

            for (ICCTVPair pair : items) {
                if (pair instanceof CameraDevice) {
                    CameraDevice entity = (CameraDevice) pair;
                    if (entity.getDevUuid().equals(device.getDevUuid())) {
                        entity.setIsPair(device.getIsPair());
                        entity.setUsername(device.getUsername());
                        entity.setPassword(device.getPassword());
                        OnvifCameraDAO cameraDAO = new OnvifCameraDAO();
                        cameraDAO.update(device);
                    }
                }
            }
            sort();
            mAdapters.setItems(items);

            //刷新列表
            EventBus.getDefault().post(new RefreshGetCCTVOnvifDeviceEvent());
        }
    }
}
