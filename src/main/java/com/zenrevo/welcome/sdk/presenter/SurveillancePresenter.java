/*
 * Loads camera, intercom, relay and lock devices from local databases and device managers on
 * worker threads, then hands them to a surveillance list view or a favorites view on the main
 * thread. The constructor used decides which view is driven. onResume reloads the full list and
 * starts an SDK search; the search results are cached in mCCTVLocalDevicesList, which filterDevice
 * reads to mark cameras online and to swap in their live entries. filterDevice sorts devices into
 * titled GroupItem sections and drops cameras and access-control entries whose serial numbers
 * collide. onPause stops the search using the same callback instance that started it.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.ac.ACDeviceManager;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.GroupItem;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.DESDeviceDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.FavoriteView;
import com.zenrevo.welcome.sdk.interfaceView.OnvifCameraOperationFunction;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceView;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;
import com.zenrevo.welcome.sdk.model.OnvifCameraOperationModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.utils.AppSettings;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.common.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SurveillancePresenter extends BasePresenter {

    private static final String TAG = SurveillancePresenter.class.getSimpleName();
    /**
     * Set only by the favorites constructor. getFavoriteDeviceList posts its results here without
     * a null check, so that method needs this constructor.
     */
    private FavoriteView mFavoriteView;
    /**
     * Set only by the surveillance constructor and null for a favorites presenter. This is why the
     * refresh paths of getCCTVDeviceList and the search callback test it before use.
     */
    private SurveillanceView mView;
    /**
     * Created only by the surveillance constructor; getOnvifDevice reads it.
     */
    private OnvifCameraOperationFunction mOnvifModel;
    /**
     * Default shared preferences, read for "own_portal_uuid" in getRemoteCCTVDevice and dropped in
     * onDestroy.
     */
    private SharedPreferences prefs;
    /**
     * Devices reported by the last SDK search. The search callback replaces the contents while
     * whetherLocalOnline reads them, so both lock on this list object.
     */
    private List<CCTVDevicesEntity> mCCTVLocalDevicesList = new ArrayList<>();
    /**
     * Created lazily once and reused, so onPause passes stopSdkSearchList the same instance that
     * getSDKSearchList received.
     */
    private CCTVDeviceManager.OnSDKSearchCallback mOnSDKSearchCallback;
    /**
     * Its contents are replaced on the main thread by getCCTVDeviceList. The same list instance
     * goes to the view on every refresh.
     */
    private List<IDevice> mAllDeviceList;
    /**
     * Title of the favorites group for locks that have no camera bound.
     */
    private String mLockGroup;
    /**
     * The door label and the camera label joined by "&". Titles the group of locks that do have a
     * camera bound.
     */
    private String mLockBindIPCGroup;


    /**
     * Builds a presenter for the favorites screen. mView and mOnvifModel stay null here.
     */
    public SurveillancePresenter(FavoriteView view, Context context) {
        super(context);
        mFavoriteView = view;
        mAllDeviceList = new ArrayList<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Group titles are resolved through the global context, not through the context passed in.
        mLockGroup = GlobalIpHelper.getInstance().getContext().getResources().getString(CommonUtils.getStringResID("label_door"));
        mLockBindIPCGroup = GlobalIpHelper.getInstance().getContext().getResources().getString(CommonUtils.getStringResID("label_door")) + "&" +
                GlobalIpHelper.getInstance().getContext().getResources().getString(CommonUtils.getStringResID("label_des_camerra"));
    }

    /**
     * Builds a presenter for the surveillance list. mFavoriteView and both lock group titles stay
     * null here.
     */
    public SurveillancePresenter(SurveillanceView _view, Context context) {
        super(context);
        mView = _view;
        mAllDeviceList = new ArrayList<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mOnvifModel = new OnvifCameraOperationModel();
    }

    @Override
    public void onResume() {
        // getCCTVDeviceList replaces the list's contents on the main thread once the load
        // finishes, so each resume shows every device once.
        getCCTVDeviceList();
        // The search results update the online cache and trigger a second refresh with the current
        // device list.
        getCCTVSDKOnlineData();
    }

    @Override
    public void onPause() {
        // Hands back the instance created in getCCTVSDKOnlineData so the manager can match it to
        // the running search.
        CCTVDeviceManager.getInstance().stopSdkSearchList(mOnSDKSearchCallback);
    }

    /**
     * Gathers onvif cameras, remote CCTV records, paired SDK cameras and IPC entries, in that
     * order, on a worker thread. It then swaps them into mAllDeviceList on the main thread. The
     * synchronized modifier only covers scheduling the job; the loading itself runs later, outside
     * the lock.
     */
    public synchronized void getCCTVDeviceList() {
        // 从本地数据库查询数据
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // onvif设备
                final List<IDevice> loaded = new ArrayList<>();
                List<? extends IDevice> cameraLists = CCTVDeviceManager.getInstance().getOnvifDeviceList();
                LogUtil.d(TAG, "cameraLists = " + cameraLists.size());
                loaded.addAll(cameraLists);
                // cctvRemoteDeviceEntityList
                List<? extends IDevice> cctvRemoteDeviceEntityList = CCTVRemoteDeviceDao.getInstance().getAllDevicesBean();
                loaded.addAll(cctvRemoteDeviceEntityList);
                LogUtil.d(TAG, "cctvRemoteDeviceEntityList = " + cctvRemoteDeviceEntityList.size());
                // ipc摄像头
                List<? extends IDevice> pairedSDKDeviceList = CCTVDeviceManager.getInstance().getLocalPairedDevices();
                loaded.addAll(pairedSDKDeviceList);
                LogUtil.d(TAG, "pairedSDKDeviceList = " + pairedSDKDeviceList.size());
                // 本地开门
                List<? extends IDevice> ipcList = ACDeviceDAO.getInstance().getIPCList();
                LogUtil.d(TAG, "ipcList = " + ipcList.size());
                loaded.addAll(ipcList);
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The swap happens even when the view is gone, so the next refresh from
                        // the search callback still carries the latest load.
                        mAllDeviceList.clear();
                        mAllDeviceList.addAll(loaded);
                        if (null == mView) {
                            return;
                        }
                        if (mView.isViewDestroyed()) {
                            return;
                        }
                        // The view receives the shared list itself, so a later load changes what
                        // it holds.
                        mView.refresh(mAllDeviceList);
                    }
                });
            }
        });
    }

    //获取cctv本地设备的sdk在线数据
    public void getCCTVSDKOnlineData() {
        // Only the first call builds the callback; later calls reuse it for a new search.
        if (mOnSDKSearchCallback == null) {
            mOnSDKSearchCallback = new CCTVDeviceManager.OnSDKSearchCallback() {
                @Override
                public void onResponse(List<CCTVDevicesEntity> mOnlineList) {
                    // Replaced under the same lock that whetherLocalOnline takes, so a lookup
                    // never sees a half-cleared cache.
                    synchronized (mCCTVLocalDevicesList) {
                        mCCTVLocalDevicesList.clear();
                        mCCTVLocalDevicesList.addAll(mOnlineList);
                    }
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (null == mView || mView.isViewDestroyed()) return;
                            // mAllDeviceList itself is unchanged. Only the online cache differs,
                            // and filterDevice consults it through whetherLocalOnline.
                            mView.refresh(mAllDeviceList);
                        }
                    });
                }
            };
        }
        LogUtil.d("设备列表", "进入 --> 获取cctv本地在线数据");
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The search is started from a worker thread. Its callback then guards the cache
                // with a lock and posts the view update to the main thread.
                CCTVDeviceManager.getInstance().getSDKSearchList(mOnSDKSearchCallback);
            }
        });
    }

    public void getOnvifDevice() {
        // Forwards paired onvif cameras to the surveillance view. On failure nothing is reported,
        // so the view gets no call.
        mOnvifModel.getAllPairedDevice(new ActionCallbackListener<List<CameraDevice>>() {
            @Override
            public void onSuccess(List<CameraDevice> data) {
                mView.onGetOnvifDevice(data);
            }

            @Override
            public void onFailure(String errorCode, String message) {

            }
        });
    }

    /**
     * Sends one XMPP CCTV request per paired discovery device and counts the replies down. An
     * error is reported only when the count reaches zero, combining every collected exception.
     * Example: with three devices and one failure, the map holds one entry, and whichever reply
     * arrives last reports it. With no paired devices, no request is sent and nothing is reported.
     * Successful result strings are not used here.
     */
    public void getRemoteCCTVDevice(final RoosterConnectionService.IService service) {
        if (service == null) {
            LogUtil.e(TAG, "getRemoteCCTVDevice service == null");
            return;
        }
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<DiscoveryDeviceEntity> cctvPairedDevList = new DiscoveryDeviceDAO().getCCTVPairedDevice();
                LogUtil.d(TAG, "cctvPairedDevList size:" + cctvPairedDevList.size());
                // Starts at the number of requests, so the final reply, success or failure, is the
                // one that brings the count to 0.
                final AtomicInteger pairSize = new AtomicInteger(cctvPairedDevList.size());
                final Map<String, Exception> exceptionMap = new HashMap<>();
                for (final DiscoveryDeviceEntity discoveryDeviceEntity : cctvPairedDevList) {
                    LogUtil.d(TAG, "for cctvPairedDevList:" + discoveryDeviceEntity);
                    // Passes the stored own portal UUID, or "0" when none is stored.
                    CCTVXMPPSender.getCCTVDevice(service, discoveryDeviceEntity.getJid(), discoveryDeviceEntity.getUuid(), prefs.getString("own_portal_uuid", "0"), new IQResponseCallback() {
                        @Override
                        public void onResponse(String result) {
                            // Returning before the decrement stops the countdown once the view is
                            // destroyed, so no error is reported for that round.
                            if (mView.isViewDestroyed()) {
                                return;
                            }
                            if (pairSize.decrementAndGet() == 0) {
                                // On the success path, an error is reported only if earlier
                                // replies failed.
                                if (exceptionMap.size() > 0) {
                                    mView.onGetCCTVRemoteDevoceError(ExceptionUtil.parse(exceptionMap, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("get_data_error"))));
                                }
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            if (mView.isViewDestroyed()) {
                                return;
                            }
                            // Keyed by serial number, so two failing devices with the same serial
                            // leave a single entry.
                            exceptionMap.put(discoveryDeviceEntity.getSerialno(), e);
                            if (pairSize.decrementAndGet() == 0) {
                                mView.onGetCCTVRemoteDevoceError(ExceptionUtil.parse(exceptionMap, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("get_data_error"))));
                            }
                        }
                    });
                }
            }
        });
    }

    /*
     *@描述:获取收藏摄像头
    */

    public void getFavoriteDeviceList(final CCTVDevicesEntity mEntity, final OnCCTVSDKDeviceSearchCallback mCallback) {
        // Builds the favorites screen data in steps: prune stored DES devices missing from every
        // gateway config, stamp their connection status, and add each config's default OS device
        // when absent. Then merge favorite IPC cameras and AC entries, group everything via
        // filterDevice, and append the two lock groups. The result goes to mFavoriteView on the
        // main thread.
        LogUtil.d(TAG, "getFavoriteDeviceList");
        List<ConfigParser> configParserList = ConfigParser.all();
        // Collects the addresses still present in the configs. Type 5 devices are stored under a
        // generated relay address, all others under their own address.
        List<String> validAddresses = new ArrayList<>();
        for (ConfigParser parser : configParserList) {
            List<AdapterDev> devices = parser.getDevices();
            for (AdapterDev dev : devices) {
                if (dev.getDeviceType() == 5) {
                    validAddresses.add(DESDeviceDAO.getInstance().generateRelayAddress(dev));
                } else {
                    validAddresses.add(dev.getAddress());
                }
            }
        }

        // Runs on the calling thread, before the background work, so getAll below only returns
        // devices still configured.
        DESDeviceDAO.getInstance().deleteNotInList(validAddresses);

        // Maps gateway UUID to status: LOCAL gives 1, EXTERNAL gives 2, TESTING gives 0. Other
        // states leave the gateway out, so its devices keep whatever status they already have.
        final Map<String, Integer> connectMap = new HashMap<>();
        // 记录每个网关UUID的连接状态
        for (ConfigParser configParser : configParserList) {
            switch (configParser.getProxyConState()) {
                case LOCAL:
                    connectMap.put(configParser.getGatewayUuid(), 1);
                    break;
                case EXTERNAL:
                    connectMap.put(configParser.getGatewayUuid(), 2);
                    break;
                case TESTING:
                    connectMap.put(configParser.getGatewayUuid(), 0);
                    break;
                default:
                    break;
            }
        }
        JobExecutor.getInstance().getCachedThread().execute(new Runnable() {
            @Override
            public void run() {
                List<MultiItemEntity> data = new ArrayList<>();
                final List<IDevice> allDeviceList = new ArrayList<>();
                List<AdapterDev> devices = DESDeviceDAO.getInstance().getAll();
                for (AdapterDev dev : devices) {
                    // Devices whose gateway is missing from the map keep their stored status.
                    if (connectMap.containsKey(dev.getGatewayUuid())) {
                        dev.setConnectStatus(connectMap.get(dev.getGatewayUuid()));
                    }
                }
                for (ConfigParser configParser : configParserList) {
                    AdapterDev defaultOS = configParser.getDefaultOS();
                    if (defaultOS == null) {
                        continue;
                    }
                    boolean contains = false;
                    for (AdapterDev dev : devices) {
                        if (defaultOS.equals(dev.getDevUuid())) {
                            contains = true;
                            break;
                        }
                    }
                    // A default device not matched in the stored list gets its gateway's status
                    // and is appended to that list.
                    if (!contains) {
                        if (connectMap.containsKey(defaultOS.getGatewayUuid())) {
                            defaultOS.setConnectStatus(connectMap.get(defaultOS.getGatewayUuid()));
                        }
                        devices.add(defaultOS);
                    }
                }
                allDeviceList.addAll(devices);
                // 获取ipc摄像头
                allDeviceList.addAll(CCTVDeviceManager.getInstance().getAllFavoritetDeviceList());
                List<ACDeviceEntity> ipcList = ACDeviceDAO.getInstance().getFavoriteIPCList();
                if (ipcList != null) {
                    allDeviceList.addAll(ipcList);
                }
                // filterDevice clears data and fills it with the device groups, so the lock groups
                // appended below always come last.
                filterDevice(data, allDeviceList);
                //获取开关没有配置摄像机的锁
                List<IDevice> desLockList = ACDeviceManager.getInstance().getCylinderWithoutInFavorite();
                if (desLockList != null && !desLockList.isEmpty()) {
                    int imageResId = CommonUtils.getDrawableResID("ic_lock_favorite");
                    for (IDevice mIdevice : desLockList) {
                        if (mIdevice instanceof ACDeviceEntity) {
                            ((ACDeviceEntity) mIdevice).setImageResId(imageResId);
                        }
                    }
                    GroupItem item = new GroupItem(mLockGroup);
                    item.setSubItems(desLockList);
                    data.add(item);
                }
                //获取开关有配置摄像机的锁
                List<IDevice> desLockwithIpcList = ACDeviceManager.getInstance().getCylinderBindWithIPCInFavorite();
                if (desLockwithIpcList != null && !desLockwithIpcList.isEmpty()) {
                    int imageResId = CommonUtils.getDrawableResID("ic_lock_favorite");
                    for (IDevice mIdevice : desLockwithIpcList) {
                        if (mIdevice instanceof ACDeviceEntity) {
                            ((ACDeviceEntity) mIdevice).setImageResId(imageResId);
                        }
                    }
                    GroupItem item = new GroupItem(mLockBindIPCGroup);
                    item.setSubItems(desLockwithIpcList);
                    data.add(item);
                }
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Results are dropped if the favorites view was destroyed while the
                        // background work ran.
                        if (mFavoriteView.isViewDestroyed()) {
                            return;
                        }
                        mFavoriteView.onFavoriteRefresh(data);
                    }
                });
            }
        });
    }

    public static interface OnCCTVSDKDeviceSearchCallback {
        /**
         * Callback pair reporting a device going offline, or coming online with its entity.
         */
        void offine();

        void online(CCTVDevicesEntity item);
    }

    /**
     * With isNeedDoor false, AdapterDev entries whose getType() is 5 are removed before grouping.
     * Every other entry passes through to the two-argument overload.
     */
    public void filterDevice(List<MultiItemEntity> dataList, List<? extends IDevice> allDevice, boolean isNeedDoor) {
        if (isNeedDoor) {
            filterDevice(dataList, allDevice);
        } else {
            List<IDevice> list = new ArrayList<>();
            for (IDevice e : allDevice) {
                if (!(e instanceof AdapterDev) || e.getType() != 5) {
                    list.add(e);
                }
            }
            filterDevice(dataList, list);
        }
    }

    public void filterDevice(List<MultiItemEntity> dataList, List<? extends IDevice> allDevice) {
        // Clearing first means callers get only this pass's groups, even when they reuse the list.
        dataList.clear();
        List<IDevice> dtList = new ArrayList<>();
        List<IDevice> relayList = new ArrayList<>();
        List<IDevice> doorStationList = new ArrayList<>();
        List<IDevice> indoorStationList = new ArrayList<>();
        List<IDevice> finalCCTVList = new ArrayList<>();

        int doorStationImageResId = CommonUtils.getDrawableResID("outdoorstation_def");
        int indoorStationImageResId = CommonUtils.getDrawableResID("indoorstation_def");
        int cameraImageResId = CommonUtils.getDrawableResID("dev_camera_def");
        int relayImageResId = CommonUtils.getDrawableResID("device_relay_normal");
        int relayImageResId_press = CommonUtils.getDrawableResID("device_relay_press");
        // AdapterDev entries are split by type. Camera kinds are deduplicated by serial against
        // what is already accepted. AC entries replace any accepted camera that has the same
        // serial.
        for (IDevice idev : allDevice) {
            if (idev instanceof AdapterDev) {
                AdapterDev dev = (AdapterDev) idev;
                // Type 5 devices get the relay icons and go to the relay group; everything else is
                // classified by address code.
                if (dev.getDeviceType() == 5) {
                    dev.setImageResId(relayImageResId);
                    dev.setImageResIdPress(relayImageResId_press);
                    relayList.add((AdapterDev) idev);
                } else {
                    filterDesDevice(dtList, doorStationList, indoorStationList, idev, doorStationImageResId, indoorStationImageResId, cameraImageResId);
                }
            } else if (isCCTV(idev)) {
                // The first camera accepted for a serial wins. Later cameras with the same AC
                // serial, remote serialno or SDK dev_id are skipped.
                if (!isContinueCompareCCTV(idev, finalCCTVList)) {
                    continue;
                }
                if (isCCTVRemoteDeviceEntity(idev)) {
                    CCTVRemoteDeviceEntity entity = (CCTVRemoteDeviceEntity) idev;
                    // If a remote record's serial is online locally, the live SDK entity is listed
                    // in its place with the record's name and credentials. Example: a remote
                    // record "Garage" with serial X, plus an online entity whose dev_id is X,
                    // yields that entity named "Garage" and marked online.
                    CCTVDevicesEntity mTempDevicesEntity = whetherLocalOnline(entity.getSerialno());
                    if (mTempDevicesEntity != null) {
                        mTempDevicesEntity.setName(entity.getName());
                        mTempDevicesEntity.setUserName(entity.getUser());
                        mTempDevicesEntity.setPassword(entity.getPass());
                        mTempDevicesEntity.setOnline(true);
                        finalCCTVList.add(mTempDevicesEntity);
                    } else {
                        finalCCTVList.add(idev);
                    }
                } else if (isCCTVDevicesEntity(idev)) {
                    // 判断是否本地在线
                    CCTVDevicesEntity entity = (CCTVDevicesEntity) idev;
                    // The stored entity is kept and only flagged online; the cached search entry
                    // itself is not listed.
                    if (whetherLocalOnline(entity.getDev_id()) != null) {
                        entity.setOnline(true);
                        finalCCTVList.add(entity);
                    } else {
                        finalCCTVList.add(idev);
                    }
                } else {
                    // CameraDevice and CameraList entries never match inside
                    // isContinueCompareCCTV, so every one of them is kept.
                    finalCCTVList.add(idev);
                }

            } else if (idev instanceof ACDeviceEntity) {
                // An AC entry is skipped only when an AC entry with the same serial was already
                // accepted.
                if (!isContinueCompareAC(idev, finalCCTVList)) {
                    continue;
                }

                String serialNumber = ((ACDeviceEntity) idev).getSerialNumber();
                // Removal works on a copy because removing from finalCCTVList while iterating it
                // would throw ConcurrentModificationException. Example: [camera S, camera R] plus
                // an AC entry with serial S becomes [camera R, AC S].
                ArrayList<IDevice> temp = new ArrayList<>(finalCCTVList);
                for (IDevice d : finalCCTVList) {
                    if (isCCTVRemoteDeviceEntity(d)) {
                        CCTVRemoteDeviceEntity entity = (CCTVRemoteDeviceEntity) d;
                        if (entity.getSerialno().equals(serialNumber)) {
                            temp.remove(d);
                        }
                    } else if (isCCTVDevicesEntity(d)) {
                        CCTVDevicesEntity entity = (CCTVDevicesEntity) d;
                        if (entity.getDev_id().equals(serialNumber)) {
                            temp.remove(d);
                        }
                    }
                }
                finalCCTVList.clear();
                finalCCTVList.addAll(temp);
                finalCCTVList.add(idev);
            }
        }
        // Each DES group is sorted on its own, and the camera list gets the mixed comparator
        // below.
        CommonUtils.getInstance().sortDESDevices(dtList);
        CommonUtils.getInstance().sortDESDevices(doorStationList);
        CommonUtils.getInstance().sortDESDevices(indoorStationList);
        CommonUtils.getInstance().sortDESDevices(relayList);
        sortCCTVDevices(finalCCTVList);
        // 按类型分组
        if (doorStationList.size() > 0) {
            GroupItem item = new GroupItem(CommonUtils.getInstance().GetString(CommonUtils.getStringResID("dt_door_station")));
            item.setSubItems(doorStationList);
            dataList.add(item);
        }

        LogUtil.d(TAG, "show intercom " + AppSettings.getInstance().getDebug().showIntercom());
        // Indoor stations are still classified, but the group is shown only when the debug setting
        // showIntercom is on.
        if (AppSettings.getInstance().getDebug().showIntercom() && indoorStationList.size() > 0) {
            GroupItem item = new GroupItem(CommonUtils.getInstance().GetString(CommonUtils.getStringResID("dt_indoor_station")));
            item.setSubItems(indoorStationList);
            dataList.add(item);
        }

        if (relayList.size() > 0) {
            GroupItem item = new GroupItem(CommonUtils.getInstance().GetString(CommonUtils.getStringResID("label_relay")));
            item.setSubItems(relayList);
            dataList.add(item);
        }

        // DES cameras and the CCTV and AC list share one group, with the DES cameras placed first.
        if (dtList.size() > 0 || finalCCTVList.size() > 0) {
            GroupItem itemDT = new GroupItem(CommonUtils.getInstance().GetString(CommonUtils.getStringResID("label_des_camerra")));
            itemDT.setSubItems(dtList);
            itemDT.getSubItems().addAll(finalCCTVList);
            dataList.add(itemDT);
        }
    }

    // cctv设备列表排序
    public void sortCCTVDevices(List<IDevice> allCCTVDeviceList) {
        // Two cameras are compared by name, and AC entries sort after everything else. Two AC
        // entries are compared by WiPap serial, then by name. Example: [AC(B,"x"), cam "b",
        // AC(A,"z"), cam "a"] sorts to cam "a", cam "b", AC(A,"z"), AC(B,"x").
        Collections.sort(allCCTVDeviceList, new Comparator<IDevice>() {
            @Override
            public int compare(IDevice o1, IDevice o2) {
                if (isCCTV(o1) && isCCTV(o2)) {
                    return CommonUtils.getInstance()._compaireString(o1.getName(), o2.getName());
                } else if (isACDeviceEntity(o1) && !isACDeviceEntity(o2)) {
                    return 1;
                } else if (!isACDeviceEntity(o1) && isACDeviceEntity(o2)) {
                    return -1;
                } else {
                    ACDeviceEntity deviceEntity1 = (ACDeviceEntity) o1;
                    ACDeviceEntity deviceEntity2 = (ACDeviceEntity) o2;
                    if (deviceEntity1.getWipapSerialNumber().equals(deviceEntity2.getWipapSerialNumber())) {
                        return CommonUtils.getInstance()._compaireString(deviceEntity1.getName(), deviceEntity2.getName());
                    } else {
                        return CommonUtils.getInstance()._compaireString(deviceEntity1.getWipapSerialNumber(), deviceEntity2.getWipapSerialNumber());
                    }
                }
            }
        });
    }

    /**
     * Returns false only when an AC entry already accepted has the same serial as the device. A
     * non-AC device always gets true.
     */
    private boolean isContinueCompareAC(IDevice device, List<IDevice> finalCCTVList) {
        for (IDevice d : finalCCTVList) {
            if (!isACDeviceEntity(d))
                continue;
            String serialNumber = ((ACDeviceEntity) d).getSerialNumber();
            if (isACDeviceEntity(device) && ((ACDeviceEntity) device).getSerialNumber().equals(serialNumber))
                return false;
        }
        return true;
    }

    /**
     * Treats AC serialNumber, remote serialno and SDK dev_id as one key space. Returns false on
     * the first accepted entry whose key equals the device's key, in any combination of these
     * types.
     */
    private boolean isContinueCompareCCTV(IDevice device, List<IDevice> finalCCTVList) {
        for (IDevice d : finalCCTVList) {
            if (isACDeviceEntity(d)) {
                String serialNumber = ((ACDeviceEntity) d).getSerialNumber();
                if (isCCTVRemoteDeviceEntity(device)) {
                    CCTVRemoteDeviceEntity deviceEntity = (CCTVRemoteDeviceEntity) device;
                    if (deviceEntity.getSerialno().equals(serialNumber))
                        return false;
                } else if (isCCTVDevicesEntity(device)) {
                    CCTVDevicesEntity deviceEntity = (CCTVDevicesEntity) device;
                    if (deviceEntity.getDev_id().equals(serialNumber))
                        return false;
                } else if (isACDeviceEntity(device) && ((ACDeviceEntity) device).getSerialNumber().equals(serialNumber)) {
                    return false;
                }
            } else if (isCCTVRemoteDeviceEntity(d)) {
                String serialno = ((CCTVRemoteDeviceEntity) d).getSerialno();
                if (isACDeviceEntity(device)) {
                    if (((ACDeviceEntity) device).getSerialNumber().equals(serialno))
                        return false;
                } else if (isCCTVRemoteDeviceEntity(device)) {
                    if (((CCTVRemoteDeviceEntity) device).getSerialno().equals(serialno))
                        return false;
                } else if (isCCTVDevicesEntity(device)) {
                    if (((CCTVDevicesEntity) device).getDev_id().equals(serialno))
                        return false;
                }
            } else if (isCCTVDevicesEntity(d)) {
                String dev_id = ((CCTVDevicesEntity) d).getDev_id();
                if (isACDeviceEntity(device)) {
                    if (((ACDeviceEntity) device).getSerialNumber().equals(dev_id))
                        return false;
                } else if (isCCTVRemoteDeviceEntity(device)) {
                    if (((CCTVRemoteDeviceEntity) device).getSerialno().equals(dev_id))
                        return false;
                } else if (isCCTVDevicesEntity(device)) {
                    if (((CCTVDevicesEntity) device).getDev_id().equals(dev_id))
                        return false;
                }
            }
        }
        return true;
    }

    private boolean isCCTV(IDevice device) {
        // The four camera kinds; AC entries and AdapterDev are not included.
        return isCameraDevice(device) || isCameraList(device) || isCCTVDevicesEntity(device) || isCCTVRemoteDeviceEntity(device);
    }

    private boolean isCameraDevice(IDevice device) {
        return device instanceof CameraDevice;
    }

    private boolean isCameraList(IDevice device) {
        return device instanceof CameraList;
    }

    private boolean isCCTVDevicesEntity(IDevice device) {
        return device instanceof CCTVDevicesEntity;
    }

    private boolean isCCTVRemoteDeviceEntity(IDevice device) {
        return device instanceof CCTVRemoteDeviceEntity;
    }

    private boolean isACDeviceEntity(IDevice device) {
        return device instanceof ACDeviceEntity;
    }

    // 检测是否在本地在线
    private CCTVDevicesEntity whetherLocalOnline(String serialno) {
        // Linear search by dev_id under the cache lock. Returns null when the serial is not in the
        // last search result, or before any search has answered.
        synchronized (mCCTVLocalDevicesList) {
            for (int i = 0; i < mCCTVLocalDevicesList.size(); i++)
                if (mCCTVLocalDevicesList.get(i).getDev_id().equals(serialno))
                    return mCCTVLocalDevicesList.get(i);
        }

        return null;
    }

    /**
     * Sorts a non-relay DES device into a group by the code derived from its address. Exact codes
     * "73", "74" and "76" mark door stations, and "75" marks indoor stations. The first character
     * then applies: "1" or "3" marks a door station, "4" an indoor station, "5" a camera. A device
     * matching neither switch is left out of every group.
     */
    private void filterDesDevice(List<IDevice> dtList, List<IDevice> doorStationList, List<IDevice> indoorStationList, IDevice idev, int doorStationImageResId, int indoorStationImageResId, int cameraImageResId) {
        String addr = idev.getAddress();
        String sn = Utils.getDeviceCode(addr);

        // 设置设备图标
        if (addr.length() < 5) return;

        switch (sn) {
            case "73":
            case "74":
            case "76":
                ((AdapterDev) idev).setImageResId(doorStationImageResId);
                doorStationList.add((AdapterDev) idev);
                break;
            case "75":
                ((AdapterDev) idev).setImageResId(indoorStationImageResId);
                indoorStationList.add((AdapterDev) idev);
                break;
        }

        // Example: code "42" reaches only this switch and becomes an indoor station, while "73"
        // matched above and its prefix "7" matches nothing here.
        String prefix = sn.substring(0, 1);
        switch (prefix) {
            case "3":
            case "1": // 门口机
                ((AdapterDev) idev).setImageResId(doorStationImageResId);
                doorStationList.add((AdapterDev) idev);
                break;
            case "4": // 室内机
                ((AdapterDev) idev).setImageResId(indoorStationImageResId);
                indoorStationList.add((AdapterDev) idev);
                break;
            case "5": // 摄像头
                ((AdapterDev) idev).setImageResId(cameraImageResId);
                dtList.add((AdapterDev) idev);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops the preferences reference before the base class runs its own cleanup.
        prefs = null;
        super.onDestroy();
    }
}
