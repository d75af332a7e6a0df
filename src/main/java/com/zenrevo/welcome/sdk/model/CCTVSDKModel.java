/*
 * Gives the app live view, playback, PTZ control and channel, alarm and record queries for CCTV
 * devices by looking up a native connection handle, keyed by the device's LAN address, in
 * CCTVSDKConnectStatusManager and passing it to CCTVSDKJni or the CCTVSDKApi wrapper. connect runs
 * SDKRunnable on JobExecutor. SDKRunnable logs in over SSL and then does one of two things: it
 * caches the handle for that address, or, when saving, it stores the credentials in the device
 * database and stops the session. Every other method needs a cached handle; without one it logs
 * and returns an error or default value. start records the channel and PTZ support in fields that
 * the PTZ methods and stop read later, so one instance tracks one live session at a time. The
 * asynchronous queries do their work on JobExecutor threads and deliver callbacks through its
 * main-thread executor.
 */
package com.zenrevo.welcome.sdk.model;

import android.view.Surface;

import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.cctv.api.CCTVSDKApi;
import com.zenrevo.welcome.cctv.api.CCTVSDKApiImpl;
import com.zenrevo.welcome.cctv.api.SDKApiResponse;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.CCTVSDKDeviceDAO;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKFunction;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CCTVSDKModel implements CCTVSDKFunction {
    private static final String TAG = "CCTVSDKModel";

    private static final int STOP_PTZ_DELAYED = 500;
    /**
     * Used for the channel, alarm and record queries; each returns an SDKApiResponse whose status
     * 0 is treated as success, with the items in getData().
     */
    private CCTVSDKApi mApi = new CCTVSDKApiImpl();
    /**
     * Set by start, and by changeStream only when the switch returns a positive stream id.
     */
    private int mCurrentResolution;
    /**
     * Channel of the last start or playbackStart call; every PTZ command targets it, so PTZ after
     * playbackStart acts on the playback channel.
     */
    private int mChannel;
    private RoosterConnectionService.IService mXMPPService;
    /**
     * True only when openPTZ returned 0 in the last start that found a handle; while false, every
     * PTZ method returns 0 without calling native code, and stop skips closePTZ.
     */
    private boolean mIsSupportPTZ; // 前端返回是否支持PTZ


    /**
     * Channel and resolution are stored before the handle check, so they change even when no
     * handle is cached; in that case nothing starts, 0 is returned and mIsSupportPTZ keeps its
     * previous value. With a handle, the live stream starts first and PTZ is opened afterwards;
     * the mdLiveStart status is returned and the openPTZ result only sets mIsSupportPTZ.
     */
    @Override
    public int start(CCTVDevicesEntity deviceBean, int channel, int resolution, Surface surface) {
        mChannel = channel;
        mCurrentResolution = resolution;
        LogUtil.d(TAG, "开始播放 = " + deviceBean.getAddress() + "      " + mChannel + "      " + mCurrentResolution);
        int status = 0;
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(deviceBean.getAddress());
        if (handle != null) {
            status = CCTVSDKJni.getInstance().mdLiveStart(handle, mChannel, mCurrentResolution, surface);
            LogUtil.d(TAG, "openPTZhandle = " + handle);
            int openPTZ = CCTVSDKJni.getInstance().openPTZ(handle);
            LogUtil.d(TAG, "openPTZ = " + openPTZ);
            mIsSupportPTZ = (openPTZ == 0);
        } else {
            LogUtil.w(TAG, "start, handle is null");
        }
        return status;
    }

    /**
     * Returns -1 when no handle is cached, otherwise the native stopLive result; it does not call
     * closePTZ, which only stop(address) does.
     */
    @Override
    public int stopLive(CCTVDevicesEntity deviceBean) {
        int ret = -1;
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(deviceBean.getAddress());
        if (handle != null) {
            LogUtil.d(TAG, "stop live handle = " + handle);
            ret = CCTVSDKJni.getInstance().stopLive(handle);
        }
        LogUtil.d(TAG, "stop live status = " + ret);
        return ret;
    }

    /**
     * Returns the stream id from setMdChgStream, or 0 with no handle; the resolution is remembered
     * only for a positive id, so a result of 3 updates mCurrentResolution while 0 or a negative
     * value keeps the old one.
     */
    @Override
    public int changeStream(String address, int resolution) {
        int streamId = 0;
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle != null) {
            streamId = CCTVSDKJni.getInstance().setMdChgStream(handle, resolution);
        } else {
            LogUtil.w(TAG, "changeStream, handle is null");
        }
        if (streamId > 0) {
            mCurrentResolution = resolution;
        }
        LogUtil.w(TAG, "changeStream addr:" + address + " type:" + resolution + " streamId:" + streamId);
        return streamId;
    }

    /**
     * Overwrites mChannel, so later PTZ calls target this channel; the fixed 2 and the URL go
     * straight to getMdpbStart and its result is discarded.
     */
    public void playbackStart(String address, int channel, String URL, Surface surface) {
        mChannel = channel;
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle != null) {
            CCTVSDKJni.getInstance().getMdpbStart(handle, mChannel, 2, URL, surface);
        } else {
            LogUtil.w(TAG, "playbackStart, handle is null");
        }
    }

    /**
     * The CA comes from the stored remote-device record found by the serial number in dev_id; with
     * no record, connectSSL receives a null CA. The port passed is fixed at 20001 and the
     * description is empty, so deviceBean.getPort() is only logged. mSaveAccount is set before
     * execute, so the worker thread sees it.
     */
    @Override
    public void connect(CCTVDevicesEntity deviceBean, String username, String password, boolean isSave, OnStartCallback callback) {
        CCTVRemoteDeviceEntity remoteDeviceEntity = CCTVRemoteDeviceDao.getInstance().getBySerialNo(deviceBean.getDev_id());
        LogUtil.d(TAG, "remoteDeviceEntity:" + remoteDeviceEntity);
        LogUtil.d(TAG, "connect  name:" + username + " isSave:" + isSave + " start");
        String currCA = null;
        if (remoteDeviceEntity != null) {
            currCA = remoteDeviceEntity.getCa();
            LogUtil.d(TAG, "connect ssl登录" + currCA);
            LogUtil.d(TAG, "端口 = " + deviceBean.getPort());
        }
        SDKRunnable runnable = new SDKRunnable(deviceBean, currCA, "", 20001, username, password, callback);
        runnable.mSaveAccount = isSave;
        JobExecutor.getInstance().execute(runnable);

    }

    /**
     * Returns every channel the API reports, not filtered by state, unlike the callback overload;
     * the result is a new list, empty when no handle is cached or the data is null, and the
     * response status is ignored.
     */
    @Override
    public List<CCTVSDKChannelInfoBean> getAvailableChannelInfo(String address) {
        List<CCTVSDKChannelInfoBean> list = new ArrayList<>();
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle != null) {
            SDKApiResponse<CCTVSDKChannelInfoBean> response = mApi.getChannelInfo(handle);
            List<CCTVSDKChannelInfoBean> data = response.getData();
            if (data != null) {
                for (CCTVSDKChannelInfoBean info : data) {
                    list.add(info);
                }
            }
        } else {
            LogUtil.w(TAG, "getAvailableChannelInfo, handle is null");
        }

        return list;
    }

    /**
     * 获取正常使用的通道列表
     *
     * @param address 局域网ip
     */
    @Override
    public void getAvailableChannelInfo(String address, OnGetChannelListCallback callback) {
        // Runs on the caller's thread and calls the callback synchronously there. Only channels
        // whose state equals 4098 are kept; with status 0 and null data the callback gets an empty
        // list, and with a nonzero status the filtered list is dropped and onError receives that
        // status.
        List<CCTVSDKChannelInfoBean> list = new ArrayList<>();
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle == null) {
            if (callback != null) {
                callback.onError(-1);
            }
            LogUtil.w(TAG, "getAvailableChannelInfo, handle is null");
            return;
        }
        SDKApiResponse<CCTVSDKChannelInfoBean> response = mApi.getChannelInfo(handle);
        List<CCTVSDKChannelInfoBean> data = response.getData();
        if (data != null) {
            for (CCTVSDKChannelInfoBean info : data) {
                if (info.getState() == 4098) {
                    list.add(info);
                }
            }
        }
        if (response.getStatus() == 0) {
            if (callback != null) {
                callback.onResponse(list);
            }
        } else {
            if (callback != null) {
                callback.onError(response.getStatus());
            }
        }
    }

    /**
     * 获取全部通道列表
     *
     * @param address 局域网ip
     */
    @Override
    public void getAllChannelInfo(String address, OnGetChannelListCallback callback) {
        // Unlike getAvailableChannelInfo, it passes the response data through unfiltered and
        // uncopied, so onResponse can receive null when status is 0 but no data came back.
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle == null) {
            if (callback != null) {
                callback.onError(-1);
            }
            LogUtil.w(TAG, "getAllChannelInfo, handle is null");
            return;
        }
        SDKApiResponse<CCTVSDKChannelInfoBean> response = mApi.getChannelInfo(handle);
        List<CCTVSDKChannelInfoBean> data = response.getData();
        if (response.getStatus() == 0) {
            if (callback != null) {
                callback.onResponse(data);
            }
        } else {
            if (callback != null) {
                callback.onError(response.getStatus());
            }
        }
    }

    /**
     * Builds the start of the range by subtracting whole calendar months from dateTime, then
     * delegates with (start, end). The long month is cast to int. Calendar.add clamps the day of
     * the month, so an end on the 31st with month = 1 starts on the last day of the previous month
     * when that month is shorter.
     */
    @Override
    public SDKApiResponse<CCTVSDKAlarmBean> getAlarmListSync(String address, int channel, String dateTime, long month) {
        // the given time is the end of the range
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(StringUtils.stringTimeToLongTime(dateTime));
        // go back the given number of months for the start of the range
        now.add(Calendar.MONTH, -(int) month);
        String lastDateTime = StringUtils.timestampMillisToStr(now.getTimeInMillis());
        return getAlarmListSync(address, channel, lastDateTime, dateTime);
    }

    @Override
    public SDKApiResponse<CCTVSDKAlarmBean> getAlarmListSync(String address, int channel, String from, String to) {
        // With no handle, it returns a new empty SDKApiResponse instead of querying, so callers
        // see that object's default status and data.
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle == null) {
            LogUtil.w(TAG, "getAlarmListSync handle null");
            return new SDKApiResponse<>();
        }
        return mApi.getAlarmList(handle, channel, from, to);
    }

    /**
     * 获取指定月数内的报警
     */
    @Override
    public void getAlarmListAsync(final CCTVDevicesEntity device, final int channel, final String beforeTime, final long month, final OnGetAlarmListCallback callback) {
        // The query and post-processing run on the executor that JobExecutor returns for the
        // device's dev_id; onGetAlarmList then posts the result to the main thread.
        JobExecutor.getInstance().getPlayerThread(device.getDev_id()).execute(new Runnable() {
            @Override
            public void run() {
                SDKApiResponse<CCTVSDKAlarmBean> response = getAlarmListSync(device.getAddress(), channel, beforeTime, month);
                onGetAlarmList(device, response, channel, callback);
            }
        });
    }

    /**
     * 获取指定时间内的报警次数
     *
     * @param id        设备序列号
     * @param address   局域网ip
     * @param channel   设备通道
     * @param from      开始时间
     * @param to        结束时间
     * @param callback  回调函数
     */
    @Override
    public void getAlarmCountAsync(String id, final String address, final int channel, final String from, final String to, final OnGetAlarmCountCallback callback) {
        // Uses the per-device executor keyed by id; on success it reports response.getCount(), not
        // the size of the data list, and both outcomes are posted to the main thread.
        JobExecutor.getInstance().getPlayerThread(id).execute(new Runnable() {
            @Override
            public void run() {
                final SDKApiResponse<CCTVSDKAlarmBean> response = getAlarmListSync(address, channel, from, to);
                if (response.getStatus() == 0) {
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(response.getCount());
                            }
                        }
                    });
                } else {
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(response.getStatus());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Called on a worker thread; it mutates and sorts the response's own list in place, by the
     * natural order of CCTVSDKAlarmBean. Every alarm gets the channel number, and dev_id and
     * display name are stamped only when getCCTVType returns 1 for the device type converted to a
     * string. A null list with status 0 is passed to onResponse as null.
     */
    public void onGetAlarmList(CCTVDevicesEntity device, final SDKApiResponse<CCTVSDKAlarmBean> response, int channel,
                               final OnGetAlarmListCallback callback) {
        if (response.getStatus() == 0) {
            final List<CCTVSDKAlarmBean> list = response.getData();
            if (list != null) {
                for (CCTVSDKAlarmBean item : list) {
                    if (CCTVDeviceManager.getInstance().getCCTVType(device.getType() + "") == 1) {
                        item.setDev_id(device.getDev_id());
                        item.setDisplayName(device.getDisplayName());
                    }
                    item.setChannelId(channel);
                }
            }
            if (list != null) {
                Collections.sort(list);
            }
            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResponse(list);
                    }
                }
            });
        } else {
            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(response.getStatus());
                    }
                }
            });
        }
    }

    public void getRecordTimeline(int channel, String URL, OnGetRecordListCallback callback) {

    }

    @Override
    public void getRecordList(final String address, final int channelId, final String dateTime,
                              final OnGetRecordListCallback callback) {
        // Handle lookup and the query both run on the general JobExecutor pool, not on a
        // per-device thread; a missing handle posts onError(-1) to the main thread before
        // returning.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
                if (handle == null) {
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(-1);
                            }
                        }
                    });
                    LogUtil.w(TAG, "getRecordList, handle is null");
                    return;
                }
                // Raw types are used here, so the sort relies on the record items being Comparable
                // at runtime; the sorted list is handed to the callback on the main thread.
                final SDKApiResponse response = mApi.getRecordList(handle, channelId, dateTime);
                if (response.getStatus() == 0) {
                    final List list = response.getData();
                    if (list != null) {
                        Collections.sort(list);
                    }
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(list);
                            }
                        }
                    });
                } else {
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(response.getStatus());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int zoomIn(String address) {
        // Returns 0 when PTZ is unsupported, -1 when no handle is cached, otherwise the zoomPTZ
        // result for command 9 with argument 32; zoomOut sends 10 with the same 32.
        if (!mIsSupportPTZ) {
            LogUtil.d(TAG, "zoomIn(" + address + ") not support PTZ");
            return 0;
        }
        int resultStatus = 0;
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle != null) {
            resultStatus = CCTVSDKJni.getInstance().zoomPTZ(handle, mChannel, 9, 32);
            LogUtil.d(TAG, "zoomin result " + resultStatus + " handle:" + handle);
            return resultStatus;
        }
        LogUtil.w(TAG, "zoomIn, handle is null");
        return -1;
    }


    @Override
    public int zoomOut(String address) {
        // Returns 0 when PTZ is unsupported and also when no handle is cached; otherwise it
        // returns the zoomPTZ result.
        if (!mIsSupportPTZ) {
            LogUtil.d(TAG, "zoomOut(" + address + ") not support PTZ");
            return 0;
        }
        int resultStatus = 0;
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle != null) {
            resultStatus = CCTVSDKJni.getInstance().zoomPTZ(handle, mChannel, 10, 32);
            LogUtil.d(TAG, "zoomout result " + resultStatus + " handle:" + handle + " address:" + address);
        } else {
            LogUtil.w(TAG, "zoomOut, handle is null");
        }
        return resultStatus;
    }

    @Override
    public int focusFar(String address) {
        // Sends focusPTZ command 11 on mChannel; focusNear uses 12 and autoFocus 24. All three
        // return 0 when PTZ is unsupported and -1 when no handle is cached.
        if (!mIsSupportPTZ) {
            LogUtil.d(TAG, "focusFar(" + address + ") not support PTZ");
            return 0;
        }
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle == null) {
            LogUtil.w(TAG, "focusFar, handle is null");
            return -1;
        }
        int resultStatus = CCTVSDKJni.getInstance().focusPTZ(handle, mChannel, 11);
        LogUtil.d(TAG, "focusFar result " + resultStatus);
        return resultStatus;
    }


    @Override
    public int focusNear(String address) {
        if (!mIsSupportPTZ) {
            LogUtil.d(TAG, "focusNear(" + address + ") not support PTZ");
            return 0;
        }
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle == null) {
            LogUtil.w(TAG, "focusNear, handle is null");
            return -1;
        }
        int resultStatus = CCTVSDKJni.getInstance().focusPTZ(handle, mChannel, 12);
        LogUtil.d(TAG, "focusNear result " + resultStatus);
        return resultStatus;
    }


    @Override
    public int autoFocus(String address) {
        if (!mIsSupportPTZ) {
            LogUtil.d(TAG, "autoFocus(" + address + ") not support PTZ");
            return 0;
        }
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle == null) {
            LogUtil.w(TAG, "autoFocus, handle is null");
            return -1;
        }
        int resultStatus = CCTVSDKJni.getInstance().focusPTZ(handle, mChannel, 24);
        LogUtil.d(TAG, "autoFocus result " + resultStatus);
        return resultStatus;
    }

    @Override
    public int stopPtz(String address) {
        // Returns 0 without logging when PTZ is unsupported, so it can be called after every PTZ
        // action; it returns -1 when no handle is cached.
        if (!mIsSupportPTZ) {
            return 0;
        }
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle == null) {
            LogUtil.w(TAG, "stopPtz failed because handle is null");
            return -1;
        }
        int resultStatus = CCTVSDKJni.getInstance().stopPTZ(handle, mChannel);
        LogUtil.d(TAG, "stopPtz result " + resultStatus + " handle:" + handle + " address:" + address);
        return resultStatus;
    }

    @Override
    public void stop(String address) {
        // PTZ is closed before the live session is stopped; neither mIsSupportPTZ nor the cached
        // handle in CCTVSDKConnectStatusManager is cleared here.
        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
        if (handle != null) {
            if (mIsSupportPTZ) {
                int ret = CCTVSDKJni.getInstance().closePTZ(handle);
                LogUtil.d(TAG, "closePTZ result " + ret);
            } else {
                LogUtil.w(TAG, "ClosePTZ, handle is null");
            }
            CCTVSDKJni.getInstance().setMdLiveStop(handle);
        }
    }

    @Override
    public void setRemoteParams(RoosterConnectionService.IService service) {
        LogUtil.d(TAG, "setRemoteParams");
        mXMPPService = service;
    }

    /**
     * Carries one login attempt to a JobExecutor thread; run reports the outcome to
     * OnStartCallback on the main thread.
     */
    private class SDKRunnable implements Runnable {
        public boolean mSaveAccount = false;
        /**
         * Copy of the local handle so the main-thread error callback, an anonymous class, can read
         * it; the local variable is not effectively final.
         */
        private int mHandle = -1;
        public CCTVDevicesEntity mDeviceBean;
        public String mUserName;
        public String mPassword;
        public int mPort;
        public String mDesc;
        public String mCA;
        public OnStartCallback mCallback;

        public SDKRunnable(CCTVDevicesEntity deviceBean, String ca, String desc, int port, String username, String password,
                           OnStartCallback callback) {
            mDeviceBean = deviceBean;
            mUserName = username;
            mPassword = password;
            mPort = port;
            mDesc = desc;
            mCA = ca;
            mCallback = callback;
        }

        /**
         * Without saving, a cached handle of at least 1000 is reused and login is skipped: a
         * cached 1005 is reused, while a cached 5 or no entry leads to connectSSL. With saving,
         * login always runs fresh. Any handle below 1000, including the initial -1, counts as
         * failure. A null username or password is sent as an empty string.
         */
        @Override
        public void run() {
            int handle = -1;
            if (!mSaveAccount) {
                Integer ret = CCTVSDKConnectStatusManager.getInstance().get(mDeviceBean.getAddress());
                if (ret != null) {
                    handle = ret;
                    LogUtil.d(TAG, "缓存handler = " + handle);
                }
            }
            if (handle < 1000) {
                LogUtil.d(TAG, "connect ssl登录, ca " + mCA + " port:" + mDeviceBean.getPort() + " username:" + mUserName
                        + " desc:" + mDesc);
                handle = CCTVSDKJni.getInstance().connectSSL(mDeviceBean.getAddr(), 20001,
                        null == mUserName ? "" : mUserName, null == mPassword ? "" : mPassword, mDesc, mCA);
            }
            LogUtil.d(TAG, "connectSSL handle:" + handle);
            mHandle = handle;
            // On failure, onConnectError gets the failing handle on the main thread, and nothing
            // is cached or saved.
            if (handle < 1000) {
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onConnectError(mHandle);
                        }
                    }
                });
                return;
            }
            // The caller's bean gets the credentials and pair state 2 whether or not a stored
            // entity exists. The device name read from the live handle goes into the stored entity
            // on update, or into the bean when the bean is added as a new row.
            if (mSaveAccount) {
                mDeviceBean.setUsername(mUserName);
                mDeviceBean.setPassword(mPassword);
                mDeviceBean.setIsPair(2);
                new CCTVSDKDeviceDAO().detachAll();
                LogUtil.d(TAG, "CCTVSDKDeviceDAO detachAll ");
                // The list returned here is discarded; the lookup that matters is the load by
                // dev_id below.
                new CCTVSDKDeviceDAO().getAll();
                LogUtil.d(TAG, "login success getAll");
                LogUtil.d(TAG, "for start");
                LogUtil.d(TAG, "for end");
                CCTVDevicesEntity entity = new CCTVSDKDeviceDAO().load(mDeviceBean.getDev_id());
                LogUtil.d(TAG, "load " + (entity != null ? entity.getDev_id() : null));
                String name = CCTVSDKJni.getInstance().getDeviceName(handle);
                if (entity != null) {
                    entity.setName(name);
                    entity.setUsername(mUserName);
                    entity.setPassword(mPassword);
                    entity.setIsPair(2);
                    new CCTVSDKDeviceDAO().update(entity);
                    LogUtil.d(TAG, "update " + entity.getDev_id());
                } else {
                    mDeviceBean.setName(name);
                    new CCTVSDKDeviceDAO().add(mDeviceBean);
                    LogUtil.d(TAG, "add " + mDeviceBean.getDev_id());
                }
            }
            // A saving login ends its session with stop(handle) and caches nothing, so live and
            // query calls for that address need a later connect without saving. A plain login
            // stores the handle under the address that every other method looks up.
            if (mSaveAccount) {
                CCTVSDKJni.getInstance().stop(handle);
            } else {
                CCTVSDKConnectStatusManager.getInstance().put(mDeviceBean.getAddress(), handle);
            }
            // Success always reports mDeviceBean, which after a save carries the new credentials
            // but gets the device name only when no stored entity existed.
            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onConnectSuccess(mDeviceBean);
                    }
                }
            });

        }
    }

}
