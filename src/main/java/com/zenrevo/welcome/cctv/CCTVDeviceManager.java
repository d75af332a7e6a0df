/*
 * Merges camera devices from three sources into the lists the app shows: local database rows, a
 * native SDK discovery search, and remote paired records. The singleton caches the latest search
 * result in mLocalSDKDevices. getSDKSearchList registers a callback and starts at most one search
 * on a new thread. The native discovery callback buffers each batch until the SDK reports the end
 * (state 0) or a 10-second timeout on the main looper fires. Whichever clears
 * mSDKSearchTimeoutRunnable first calls _onSDKSearchCallback, which notifies and drops all
 * callbacks and replaces the cache. Lock4Discovery guards the callback list, the search flag, the
 * result buffer and the timeout slot.
 */
package com.zenrevo.welcome.cctv;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.api.IDiscoveryCallback;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.db.CCTVOTADAO;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.CCTVSDKDeviceDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.db.OnvifCameraDAO;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.bean.CCTVSearchDeviceEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.xmpp.event.ReceiveRevokeDeviceEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/********
 * <p/>
 * This class is the single access . of cctv's local datas and internet datas
 *
 ***********/
public class CCTVDeviceManager {
    private static final String TAG = CCTVDeviceManager.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile CCTVDeviceManager mInstance = null;
    /**
     * Monitor shared by the search flag, the callback list, the result buffer and the timeout
     * swap; every access to these four goes through it.
     */
    private final static String Lock4Discovery = "lock for discovery";

    /****** local mLocalSDKDevices update when one sdk search is finished */
    private CopyOnWriteArrayList<CCTVDevicesEntity> mLocalSDKDevices = new CopyOnWriteArrayList<CCTVDevicesEntity>();

    //sdk search callback
    private OnSDKSearchCallback mOnSDKSearchCallback;
    /**
     * The pending timeout for the current search. Both the end-of-search callback and the timeout
     * swap it to null under Lock4Discovery, and only the one that sees it non-null delivers
     * results, so each search is delivered at most once.
     */
    private volatile Runnable mSDKSearchTimeoutRunnable = null;
    /**
     * Created on the main looper, so the timeout runnable runs on the main thread and then moves
     * the delivery work to JobExecutor.
     */
    private Handler mHandler = null;
    /*****
     * 搜索结束时需要回调的对象列表
     */
    private List<OnSDKSearchCallback> mSDKCallBackArrayList = new ArrayList<OnSDKSearchCallback>();
    /**
     * Set when a search starts and reset by _onSDKSearchCallback or clearAllCallback; while it is
     * true, getSDKSearchList only adds the caller's callback to the running search.
     */
    private volatile boolean mIsSearching = false;
    /**
     * Collects every device batch the discovery callback reports during one search; it is emptied
     * after delivery.
     */
    private List<CCTVDevicesEntity> mSDKSearchResult = new ArrayList<CCTVDevicesEntity>();


    private CCTVDeviceManager() {
        mHandler = new Handler(Looper.getMainLooper()); //使用主线程looper
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static CCTVDeviceManager getInstance() {
        if (mInstance == null) {
            synchronized (CCTVDeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new CCTVDeviceManager();
                }
            }

        }
        return mInstance;

    }

    public List<CameraDevice> getOnvifDeviceList() {
        return new OnvifCameraDAO().getCameraDevices();
    }

    /********
     * 获取所有常用设备 (onvif, sdk, remote)
     * *************/
    public List<IDevice> getAllFavoritetDeviceList() {
        // Favourite lists from ONVIF, SDK and remote are concatenated in that order, then SDK
        // entries already covered by a remote favourite are dropped.
        List<IDevice> entityList = new ArrayList<IDevice>();

        List<CameraDevice> favoriteCameraOnvif = new OnvifCameraDAO().getFavouriteCameraDevice();
        List<CCTVDevicesEntity> favoriteCameraSDK = new CCTVSDKDeviceDAO().getAllFavoriteDevice();

        List<CCTVRemoteDeviceEntity> remoteFavoriteList = CCTVRemoteDeviceDao.getInstance().getAllFavoriteDevicesBean();
        LogUtil.d(TAG, "remoteFavoriteList = " + remoteFavoriteList.size());


        entityList.addAll(favoriteCameraOnvif);
        entityList.addAll(favoriteCameraSDK);
        entityList.addAll(remoteFavoriteList);

        //同一个设备同时存在时, 去掉sdk的条目, 保留remote的
        for (CCTVDevicesEntity cctvDevicesEntity : favoriteCameraSDK) {
            for (CCTVRemoteDeviceEntity cctvRemoteDeviceEntity : remoteFavoriteList) {
                // Exact match here: an SDK dev_id "306ABC" is dropped only for remote serialno
                // "306ABC". remove(Object) drops the first element that equals it.
                if (cctvDevicesEntity.getDev_id().equals(cctvRemoteDeviceEntity.getSerialno())) {
                    entityList.remove(cctvDevicesEntity);
                }
            }
        }
        return entityList;
    }

    public List<CameraList> getCameraList() {
        return new OnvifCameraDAO().getCameraLists();
    }

    /*****
     * 更新本地设备的在线状态, 返回已经配对的
     *
     */
    private List<CCTVDevicesEntity> getSDKLocalPairedDevice(List<CCTVDevicesEntity> onlineDevlist) {
        //本地数据库中所有的设备
        List<CCTVDevicesEntity> localDeviceList = new CCTVSDKDeviceDAO().getAll();
        LogUtil.d(TAG, "localDeviceList size=" + localDeviceList.size());

        // Each database entity is looked up in the online list via indexOf, which uses the
        // entity's equals. Found entries take online=true and the online address and port. All
        // others are set offline. The changes stay in memory and are not written back to the
        // database.
        List<CCTVDevicesEntity> pairedDeviceList = new ArrayList<CCTVDevicesEntity>();
        for (CCTVDevicesEntity cctvDevicesEntity : localDeviceList) {
            LogUtil.d(TAG, "sdk list = " + cctvDevicesEntity.toString());
            int index = onlineDevlist.indexOf(cctvDevicesEntity);
            if (index != -1) {  //如果存在就更新状态
                CCTVDevicesEntity entity = onlineDevlist.get(index);
                cctvDevicesEntity.setOnline(true);
                cctvDevicesEntity.setAddr(entity.getAddr());
                cctvDevicesEntity.setPort(entity.getPort());
            } else {
                LogUtil.d(TAG, "本地设备不在线- " + cctvDevicesEntity.toString());
                cctvDevicesEntity.setOnline(false);
            }
            // 2 is the paired marker, the same value getSDKRemotePairedDevice sets.
            if (cctvDevicesEntity.getIsPair() == 2) {
                pairedDeviceList.add(cctvDevicesEntity);
            }
        }
        LogUtil.d(TAG, "pairedDeviceList size=" + pairedDeviceList.size());
        return pairedDeviceList;
    }


    /*******
     * 在线设备中, 序列号与远程已配对设备匹配的, 标记为已配对并返回
     */
    private List<CCTVDevicesEntity> getSDKRemotePairedDevice(List<CCTVDevicesEntity> onlineDevlist) {
        List<CCTVDevicesEntity> pairedDeviceList = new ArrayList<CCTVDevicesEntity>();
        // An empty online list skips the remote database read and returns an empty list.
        if (onlineDevlist.size() != 0) {
            LogUtil.d(TAG, "getSDKRemotePairedDevice cctvSearchLists size=" + onlineDevlist.size());
            List<CCTVRemoteDeviceEntity> cctvRemoteDeviceEntityList = CCTVRemoteDeviceDao.getInstance().getAllDevicesBean();
            LogUtil.d(TAG, "cctvRemoteDeviceEntityList size=" + cctvRemoteDeviceEntityList.size());

            for (CCTVRemoteDeviceEntity cctvRemoteDeviceEntity : cctvRemoteDeviceEntityList) {
                for (CCTVDevicesEntity deviceEntity : onlineDevlist) {
                    // Suffix match: remote serialno "306ABC" matches online dev_id "ABC" or
                    // "306ABC". The break stops the scan after one online device for each remote
                    // record.
                    if (cctvRemoteDeviceEntity.getSerialno().endsWith(deviceEntity.getDev_id())) {
                        deviceEntity.setIsPair(2);
                        deviceEntity.setUsername(cctvRemoteDeviceEntity.getUser());
                        deviceEntity.setPassword(cctvRemoteDeviceEntity.getPass());
                        // Device code "07" from the serial gives type 5, the NVR type in
                        // getCCTVType, and anything else gives 1. The online entities themselves
                        // are changed and get the remote credentials.
                        int type = "07".equals(DeviceManager.getInstance().getDeviceCodeForSunnel(cctvRemoteDeviceEntity.getSerialno())) ? 5 : 1;
                        deviceEntity.setType(type);
                        deviceEntity.setOnline(true);
                        pairedDeviceList.add(deviceEntity);
                        break;
                    }
                }
            }
            LogUtil.d(TAG, "search CCTV DEV");

        }
        LogUtil.d(TAG, "pairedDeviceList size=" + pairedDeviceList.size());
        return pairedDeviceList;
    }



    /*****
     * 获取已经配对的 和 已经连接成功的 设备
     **/
    public void getAllLocalConnectPairedDevice(final OnGetAllConnectPairedDeviceCallback callback) {
        // Uses the cached search result when it has entries and answers on the caller's thread.
        // Otherwise it starts a search and answers later from the thread that delivers the search
        // result.
        final List<CCTVDevicesEntity> entities = getAllLocalCCTVDevice();
        LogUtil.d(TAG, "获得本地sdk设备列表 = " + entities.size() + " entity[] = " + entities.toString());
        //本地没有设备时先搜索
        if (entities == null || entities.size() <= 0) {
            // A new callback object is made on each call, so the identity de-duplication in
            // _addCallback never merges two callers.
            mOnSDKSearchCallback = new OnSDKSearchCallback() {
                @Override
                public void onResponse(List<CCTVDevicesEntity> list) {
                    getAllLocalConnectPairedDevice(list, callback);
                }
            };
            getSDKSearchList(mOnSDKSearchCallback);
        } else {
            getAllLocalConnectPairedDevice(entities, callback);
        }
    }


    private void getAllLocalConnectPairedDevice(List<CCTVDevicesEntity> list, OnGetAllConnectPairedDeviceCallback callback) {
        List<CCTVDevicesEntity> pairedDeviceListFinal = getSDKLocalPairedDevice(list);
        List<CCTVDevicesEntity> sdkRemotePairedDevice = getSDKRemotePairedDevice(list);
        //显示所有的已经配对的

        LogUtil.d(TAG, "getSDKAllPairedDevice localPairedDeviceList size=" + pairedDeviceListFinal.size());
        //配对要以本地为主
        sdkRemotePairedDevice.removeAll(pairedDeviceListFinal);
        sdkRemotePairedDevice.addAll(pairedDeviceListFinal);
        LogUtil.d(TAG, "remotePairdDeviceList = " + sdkRemotePairedDevice.size() + "\n" + sdkRemotePairedDevice.toString());
        if (callback != null) {
            callback.onResponse(sdkRemotePairedDevice);
        }
    }

    /**
     * 是否是相同的 设备mac 比较
     */
    public static boolean isEqualSerialNo(String uuid1, String uuid2) {
        // Both ids need at least 12 characters. Only the last 12 are compared, ignoring case, so
        // "306aabbccddeeff" equals "AABBCCDDEEFF" and a "306" prefix makes no difference.
        if (uuid1 == null || uuid1.length() < 12 || uuid2 == null || uuid2.length() < 12) {
            return false;
        }
        String mac1 = uuid1.substring(uuid1.length() - 12);  //取最后12位
        String mac2 = uuid2.substring(uuid2.length() - 12);
        LogUtil.d(TAG, "mac1 " + mac1 + " mac2:" + mac2);
        return mac1.equalsIgnoreCase(mac2);
    }


    /******
     * 在本地搜索到的设备中按序列号查找
     *
     * **/
    public synchronized CCTVDevicesEntity getLocalCCTVDevice(String dev_id) {
        // Matches by the last 12 characters through isEqualSerialNo and returns the first hit, or
        // null.
        for (CCTVDevicesEntity devicesEntity : mLocalSDKDevices) {
            LogUtil.d(TAG, "getLocalCCTVDevice dev uuid " + devicesEntity.getDev_id() + " comparewith:" + dev_id);
            if (isEqualSerialNo(devicesEntity.getDev_id(), dev_id)) {
                return devicesEntity;
            }
        }
        return null;
    }


    public synchronized List<CCTVDevicesEntity> getAllLocalCCTVDevice() {
        // Returns a copy, so callers can change the list without touching the cache. The entities
        // inside are shared.
        List<CCTVDevicesEntity> devicesEntityList = new ArrayList<CCTVDevicesEntity>();

        if (mLocalSDKDevices != null) {
            LogUtil.d(TAG, "添加本地数据..");

            devicesEntityList.addAll(mLocalSDKDevices);
        }

        return devicesEntityList;
    }


    private synchronized void updateLocalCCTVDevice(List<CCTVDevicesEntity> devicesEntityList) {
        // A null list leaves the cache unchanged, while an empty list clears it.
        if (devicesEntityList == null) {
            LogUtil.d(TAG, "数据清除 list == null ");

            return;
        }
        LogUtil.d(TAG, "数据清除" + devicesEntityList.size());
        mLocalSDKDevices.clear();
        mLocalSDKDevices.addAll(devicesEntityList);
    }


    /*********
     * 获取本地已经配对的设备 , 本地是数据库对比, 是否已经已经配对,本地在线是在sdk search 完后刷新
     */
    public synchronized List<CCTVDevicesEntity> getLocalPairedDevices() {
        LogUtil.d(TAG, "mLocalSDKDevices = " + mLocalSDKDevices.size());
        // Paired entities come from the database, and their online flags and addresses come from
        // the cached search result.
        return getSDKLocalPairedDevice(mLocalSDKDevices);

    }

    public synchronized void updateLocalPairDeviceListStatus(String devUuid, boolean status) {
        //更新本地的
        for (CCTVDevicesEntity entity : mLocalSDKDevices) {
            // Matches on devUuid, not dev_id, and changes only the in-memory cache.
            if (entity.getDevUuid().equals(devUuid)) {
                LogUtil.d(TAG, "更新本地在线状态.." + status);
                entity.setOnline(status);
            }
        }
    }

    public synchronized CCTVDevicesEntity getLocalPairedDeviceBySerialNo(String serialNo) {
        List<CCTVDevicesEntity> pairedDevices = getLocalPairedDevices();
        for (CCTVDevicesEntity device : pairedDevices) {
            // Exact dev_id equality, unlike the suffix match in getLocalCCTVDevice.
            if (device.getDev_id().equals(serialNo)) {
                return device;
            }
        }
        return null;
    }


    /*********
     * clear current local devices
     * ***/
    public synchronized void clearLocalCCTVDevice() {
        mLocalSDKDevices.clear();
    }


    /*********
     * 每次回拿最新的,并更新本地mLocalSDKDevice 列表
     *
     * *
     */
    public void getSDKSearchList(OnSDKSearchCallback callback) {
        // The callback is added before the flag check, so a caller arriving during a running
        // search joins it. Only the caller that flips mIsSearching from false starts the search
        // thread.
        LogUtil.d(TAG, "getSDKSearchList onThread " + Thread.currentThread());
        LogUtil.d(TAG, "mIsSearching:" + mIsSearching);
        _addCallback(callback);
        synchronized (Lock4Discovery) {
            if (mIsSearching == true) {
                return;
            }
            mIsSearching = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                _startSDKSearch();
            }
        }).start();


    }


    public void stopAllSdkSearchList() {
        // Drops every callback and resets the flag so the next getSDKSearchList starts a new
        // search. The pending timeout stays posted.
        clearAllCallback();
    }

    public void stopSdkSearchList(OnSDKSearchCallback callback) {
        // The search keeps running for the other callbacks.
        clearCallback(callback);
    }

    private void _addCallback(OnSDKSearchCallback callback) {
        synchronized (Lock4Discovery) {
            // Null and already-registered callbacks are ignored.
            if (callback != null && !mSDKCallBackArrayList.contains(callback)) {
                mSDKCallBackArrayList.add(callback);
            }
            LogUtil.d(TAG, "mIsSearching = " + mIsSearching);
        }
    }

    private boolean clearAllCallback() {
        boolean ret = false;
        synchronized (Lock4Discovery) {
            if (mSDKCallBackArrayList != null) {
                mSDKCallBackArrayList.clear();
                mIsSearching = false;
                ret = true;
            }
            LogUtil.d(TAG, "mIsSearching = " + mIsSearching);
        }
        return ret;
    }

    private boolean clearCallback(OnSDKSearchCallback callback) {
        boolean ret = false;
        synchronized (Lock4Discovery) {
            if (mSDKCallBackArrayList != null) {
                mSDKCallBackArrayList.remove(callback);
                ret = true;
            }
        }
        LogUtil.d(TAG, "clearCallback  " + ret);
        return ret;
    }


    /********
     * 设置 sdk 搜索回调, 收集搜索到的设备
     *
     *****/
    private void _setDiscoveryCallback() {
        // Installed again at each search start. Batches with a non-zero state are buffered, and
        // state 0 ends the search.
        CCTVSDKJni.getInstance().setDiscoveryCallback(new IDiscoveryCallback() {
            @Override
            public void onDiscovery(int state, String jsonData) {
                LogUtil.d(TAG, "_setDiscoveryCallback onDiscovery(" + state + "," + "content ) " + jsonData + Thread.currentThread().getName());
                if (state == 0) {
                    //搜寻结束
                    Runnable pending;
                    synchronized (Lock4Discovery) {
                        pending = mSDKSearchTimeoutRunnable;
                        mSDKSearchTimeoutRunnable = null;
                    }
                    // A null slot means the timeout already delivered this search, so the late end
                    // signal is ignored.
                    if (pending == null) {
                        return;
                    }
                    mHandler.removeCallbacks(pending);
                    _onSDKSearchCallback();
                } else {
                    Gson gson = new Gson();
                    // Each non-zero-state message carries JSON for one batch of devices.
                    CCTVSearchDeviceEntity cctvSearchDeviceEntity = gson.fromJson(jsonData, CCTVSearchDeviceEntity.class);
                    LogUtil.d(TAG, "_setDiscoveryCallback, cctvSearchDeviceEntity:" + cctvSearchDeviceEntity.toString());

                    if (cctvSearchDeviceEntity.getDevices() == null) {
                        return;
                    }
                    List<CCTVDevicesEntity> cctvDevicesEntityList = cctvSearchDeviceEntity.getDevices();
                    if (cctvDevicesEntityList == null) {
                        return;
                    }
                    LogUtil.d(TAG, "_setDiscoveryCallback, cctvDevicesEntityList:" + cctvDevicesEntityList.toString());
                    //设置在线标志

                    for (CCTVDevicesEntity devicesEntity : cctvDevicesEntityList) {
                        devicesEntity.setOnline(true);
                        // Devices of type 1 get a "306" prefix when it is missing, so "ABC"
                        // becomes "306ABC". This matches the prefixed serials used in the remote
                        // lookups.
                        int type = getCCTVType("" + devicesEntity.getType());
                        if (type == 1) {
                            String uuid = devicesEntity.getDev_id();
                            if (!uuid.startsWith("306")) {
                                uuid = "306" + uuid;
                                devicesEntity.setDev_id(uuid);
                            }
                        }
                    }

                    synchronized (Lock4Discovery) {
                        // Appended under the lock because delivery reads and clears the same list.
                        mSDKSearchResult.addAll(cctvDevicesEntityList);
                    }
                }
            }
        });
    }

    //通知所有回调, 并刷新本地在线列表
    private void _onSDKSearchCallback() {
        List<CCTVDevicesEntity> list = new ArrayList<CCTVDevicesEntity>();
        synchronized (Lock4Discovery) {
            // Callbacks run while the lock is held and receive the live buffer, which is cleared
            // right after they return. They must use or copy the list before returning and must
            // not block.
            for (OnSDKSearchCallback onSDKSearchCallback : mSDKCallBackArrayList) {
                onSDKSearchCallback.onResponse(mSDKSearchResult);
            }
            list.addAll(mSDKSearchResult);
            mSDKSearchResult.clear();
            mSDKCallBackArrayList.clear();
            mIsSearching = false;
        }

        // The cache is replaced outside Lock4Discovery, under the manager's own monitor.
        updateLocalCCTVDevice(list);

    }


    private void _startSDKSearch() {
        synchronized (Lock4Discovery) {
            // Set again here because clearAllCallback may have reset the flag between
            // getSDKSearchList and this thread starting.
            mIsSearching = true;
        }
        _setDiscoveryCallback();  //设置回调事件
        NetWorkUtils.get3NetInterfaceName();
        LogUtil.d(TAG, "CCTVSDK startSDKSearch");

        // Cancels a timeout left over from an earlier search, so only the newest one can fire.
        if (mSDKSearchTimeoutRunnable != null) {
            mHandler.removeCallbacks(mSDKSearchTimeoutRunnable);
            mSDKSearchTimeoutRunnable = null;

        }

        mSDKSearchTimeoutRunnable = new Runnable() {  //sdk 未及时回调时结束搜索
            @Override
            public void run() {
                synchronized (Lock4Discovery) {
                    // The identity check makes a timeout that was replaced or already consumed do
                    // nothing.
                    if (mSDKSearchTimeoutRunnable != this) {
                        return;
                    }
                    mSDKSearchTimeoutRunnable = null;
                }
                LogUtil.w(TAG, "CCTVSDK never callback in time");
                // Delivery moves off the main thread because the callbacks read the database.
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        _onSDKSearchCallback();
                    }
                });

            }
        };
        // 10 * 1000 ms gives a 10-second limit.
        final int DISCOVERY_TIMEOUT = 10 * 1000;
        mHandler.postDelayed(mSDKSearchTimeoutRunnable, DISCOVERY_TIMEOUT);

    }

    /*********
     * 取消本地记录的配对, 并移除相关数据
     *
     *
     */
    public void removeCCTVRemotePaired(final String devUuid) {

        // Runs its database work on the caller's thread. An unknown devUuid does nothing.
        // Otherwise the cache entries are unpaired in the database and their player threads
        // removed. Then the OTA, favourite and remote rows for the serial are deleted, and the
        // discovery record is saved as unpaired.
        final DiscoveryDeviceEntity discoveryDeviceEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceByUuid(devUuid);
        LogUtil.w(TAG, "handleActionParseCCTVRevokeDevice " + discoveryDeviceEntity);
        if (discoveryDeviceEntity == null) {
            return;
        }
        List<CCTVDevicesEntity> entityList = getInstance().getAllLocalCCTVDevice();
        if (entityList != null) {
            for (CCTVDevicesEntity devicesEntity : entityList) {
                // Substring match: serial "ABC" matches cached dev_id "306ABC".
                if (devicesEntity.getDev_id().contains(discoveryDeviceEntity.getSerialno())) {
                    devicesEntity.setIsPair(0);
                    LogUtil.d(TAG, "更新本地sdk = " + devicesEntity.toString());
                    new CCTVSDKDeviceDAO().update(devicesEntity);

                    JobExecutor.getInstance().removePlayerThread(devicesEntity.getDev_id());
                }
            }
        }
        //移除 ota 数据
        new CCTVOTADAO().deleteBySerialNumber(discoveryDeviceEntity.getSerialno());
        //移除收藏条目
        FavoriteManager.getFavoriteDBM().removeByUUID(discoveryDeviceEntity.getSerialno());


        discoveryDeviceEntity.setIsPair(0);
        CCTVRemoteDeviceDao.getInstance().deleteBySerialno(discoveryDeviceEntity.getSerialno());

        LogUtil.w(TAG, "handleActionParseCCTVRevokeDevice setUnPaired " + discoveryDeviceEntity);
        new DiscoveryDeviceDAO().update(discoveryDeviceEntity);
    }

    public void remoteAndNotifyRevokeAsync(final String devUUID, final String devFullJid) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // The record is read first to get its serial for the event. The event is posted
                // only when a record exists.
                DiscoveryDeviceEntity de = new DiscoveryDeviceDAO().getDiscoveryDeviceByUuid(devUUID);

                getInstance().removeCCTVRemotePaired(devUUID);
                if (de != null) {
                    EventBus.getDefault().post(new ReceiveRevokeDeviceEvent(null, devFullJid, de.getSerialno(), devUUID));
                }

            }
        });

    }


    /**
     * The label comes from getCCTVType: devCode "1" gives "IPC_" + name, "5" or "10" gives "NVR_"
     * + name + channelName, and an empty code or other number returns the name unchanged.
     */
    public String getDisplayName(String devCode, String defaultName, String channelName) {
        if (TextUtils.isEmpty(devCode)) {
            return defaultName;
        }

        int cctvType = getCCTVType(devCode);
        switch (cctvType) {
            case 1:
                return "IPC_" + defaultName;
            case 5:
                return "NVR_" + defaultName + channelName;
            default:
                return defaultName;
        }
    }

    /**
     * Numeric 1 gives 1, numeric 5 or 10 gives 5, and any other number gives -1. Non-numeric "ipc"
     * gives 1, and any other non-numeric text gives 5.
     */
    public int getCCTVType(String devtype) {
        int type = -1;  //有可能表示其他
        if (StringUtils.isNumeric(devtype)) {
            int cctvtype = Integer.parseInt(devtype);
            switch (cctvtype) {
                case 1:
                    type = 1;
                    break;
                case 0x0a:
                case 0x05:
                    type = 5;
                    break;
                default:
                    type = -1;

                    break;

            }
        } else {
            if ("ipc".equals(devtype)) {
                type = 1;
            } else type = 5;

        }
        return type;


    }


    //取第二个码流作为默认码流
    public String getRemoteDefaultStreamId(String serialno, String channelno) {
        // Index 1 is the second stream. A channel with fewer than two streams makes get(1) throw
        // IndexOutOfBoundsException.
        return CCTVRemoteDeviceDao.getInstance().getAllStreamsBean(serialno, channelno).get(1).getStreamid();
    }

    public interface OnSDKSearchCallback {
        void onResponse(List<CCTVDevicesEntity> list);
    }

    public interface OnGetAllPairedDeviceCallback {
        void onRespnse(List<CCTVDevicesEntity> entityList);
    }

    public interface OnGetAllConnectPairedDeviceCallback {
        void onResponse(List<CCTVDevicesEntity> entityList);
    }


}
