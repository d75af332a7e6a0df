/*
 * Gathers the home screen's CCTV alarm list and per-device alarm counts from two kinds of paired
 * device: devices reached through the SDK model (mSDKModel), and remote devices queried over XMPP
 * through CCTVXMPPSender. Each public entry point asks CCTVDeviceManager for the SDK-paired
 * devices and drops remote entries that duplicate one of them. It then queries every SDK device,
 * and only after an AtomicInteger countdown reaches zero does it move on to the remote devices,
 * channel by channel. One result collection and one exception map are created per call and handed
 * through both phases into a single callback. List fetches store a read time per device and
 * channel in CCTVAlarmReadTimeDAO, and count fetches use that stored time as their start, so
 * counts cover alarms newer than the last list fetch.
 */
package com.zenrevo.welcome.sdk.model;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.api.SDKApiResponse;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.bean.IAlarm;
import com.zenrevo.welcome.db.CCTVAlarmReadTimeDAO;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.CCTVAlarmReadTimeEntity;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.event.RefreshHomeGetAlarmCountEvent;
import com.zenrevo.welcome.sdk.exception.CCTVLocalConnectException;
import com.zenrevo.welcome.sdk.exception.LogicErrorException;
import com.zenrevo.welcome.sdk.interfaceView.CCTVHomeAlarmHistoryFunction;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKFunction;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetAlarmCountResponse;
import com.zenrevo.welcome.xmpp.resp.GetAlarmListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : CCTV设备首页消息相关Model
 * </pre>
 */

public class CCTVHomeAlarmHistoryModel implements CCTVHomeAlarmHistoryFunction {
    /**
     * One SDK model instance is shared by every call on this object. connect, getAlarmListSync,
     * getAvailableChannelInfo and setRemoteParams all go through it, so parameters set by
     * setRemoteParams apply to later queries.
     */
    private CCTVSDKFunction mSDKModel = new CCTVSDKModel();
    private static final String TAG = "CCTVHomeAlarmHistoryModel";

    /**
     * Builds the alarm list in two phases: SDK devices first, then remote devices. The callback
     * gets the collected IAlarm list plus a map from device id or serial number to the exception
     * that device produced. When the SDK phase ends the query, the callback runs on the main
     * thread. When the remote phase runs, the callback is called from whichever worker or IQ
     * callback thread finishes last. A RefreshHomeGetAlarmCountEvent is posted after every
     * completion except the case where there are no devices at all.
     */
    @Override
    public void getHomeAlarmList(final RoosterConnectionService.IService service, final OnGetHomeAlarmListCallback callback) {
        // The paired SDK devices arrive asynchronously through this callback, and the whole query
        // runs inside it. The thread name is logged because later steps hop between threads.
        CCTVDeviceManager.getInstance().getAllLocalConnectPairedDevice(new CCTVDeviceManager.OnGetAllConnectPairedDeviceCallback() {
            @Override
            public void onResponse(final List<CCTVDevicesEntity> pairedSDKDeviceList) {
                LogUtil.d(TAG, "getHomeAlarmList onResponse thread " + Thread.currentThread().getName());
                // This unfiltered remote list is kept for the display-name lookup below. It still
                // contains entries that are also SDK-paired, and those are the ones that can
                // supply a name for an SDK device.
                final List<DiscoveryDeviceEntity> cctvPairedDevice = new DiscoveryDeviceDAO()
                        .getCCTVPairedDevice();
                //去除远程的和本地有重复的设备
                final List<DiscoveryDeviceEntity> pairedRemoteDeviceList = removeRemoteDeviceWithRepeatOfSDKDevice(pairedSDKDeviceList,
                        cctvPairedDevice);
                LogUtil.d(TAG, "getHomeAlarmList pairedSDKDeviceList size:" + pairedSDKDeviceList.size() +
                        " pairedRemoteDeviceList size:" + pairedRemoteDeviceList.size());
                // This map and the list below are shared by every SDK callback and then by the
                // remote phase. Keys are SDK dev_id values or remote serial numbers, and a later
                // failure for the same key replaces the earlier one.
                Map<String, Exception> exceptionHashMap = new HashMap<String, Exception>();
                final List<IAlarm> alarmsBeanList = new ArrayList<IAlarm>();
                // With no devices of either kind, empty collections go to the callback on the main
                // thread. This is the only branch that checks the callback for null.
                if (pairedSDKDeviceList.size() == 0
                        && pairedRemoteDeviceList.size() == 0) {
                    final List<IAlarm> finalAlarmsBeanList = alarmsBeanList;
                    final Map<String, Exception> finalExceptionHashMap = exceptionHashMap;
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(finalAlarmsBeanList, finalExceptionHashMap);
                            }
                        }
                    });
                    return;
                }
                // One count per SDK device. Each device decrements it exactly once: when it has no
                // stored credentials, in onConnectError or after its alarms are gathered. Only the
                // decrement that reaches zero goes on to the remote phase or to the callback.
                final AtomicInteger atomicInteger = new AtomicInteger(pairedSDKDeviceList.size());
                // The window runs from now back one calendar month. Calendar.add keeps the day
                // valid: from March 31 it lands on the last day of February. The string forms feed
                // the SDK queries and the read-time records.
                Calendar calendar = Calendar.getInstance();
                final long beforeTime = calendar.getTimeInMillis();
                final String beforeTimeStr = StringUtils.timestampMillisToStr(beforeTime);
                calendar.add(Calendar.MONTH, -1);
                final long startTime = calendar.getTimeInMillis();
                final String startTimeStr = StringUtils.timestampMillisToStr(calendar.getTimeInMillis());
                LogUtil.d(TAG, "startTime:" + startTimeStr + " beforeTime:" + beforeTimeStr);
                // The remote XMPP queries take whole seconds. Integer division drops the
                // milliseconds, e.g. 1700000000999 ms becomes "1700000000".
                final String beforeTimeSecond = String.valueOf(beforeTime / 1000);
                final String startTimeSecond = String.valueOf(startTime / 1000);
                // With no SDK devices there is nothing to count down, so the remote phase starts
                // at once on the current callback thread.
                if (pairedSDKDeviceList.size() == 0) {
                    LogUtil.d(TAG, "直接获取远程的报警记录");
                    getRemoteAlarmList(service, startTimeSecond, beforeTimeSecond, pairedRemoteDeviceList, alarmsBeanList, exceptionHashMap, callback);
                    return;
                }
                for (final CCTVDevicesEntity dev : pairedSDKDeviceList) {
                    LogUtil.d(TAG, "connect CCTVDevicesEntity:" + dev.toString());
                    // A device without both a user name and a password is not connected. Its
                    // exception is recorded like a connect error, and the loop goes on.
                    if (TextUtils.isEmpty(dev.getUserName())
                            || TextUtils.isEmpty(dev.getPassword())) {
                        // The message masks the password: a non-empty password is replaced by
                        // "***", and only an empty one is printed as it is.
                        exceptionHashMap.put(dev.getDev_id(), new LogicErrorException("user:" + dev.getUserName() + " password:"
                                + (TextUtils.isEmpty(dev.getPassword()) ? dev.getPassword() : "***")));
                        if (atomicInteger.decrementAndGet() == 0) {
                            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // This is the filtered remote list. When it is empty the SDK
                                    // results are final and go straight to the callback.
                                    if (pairedRemoteDeviceList.size() == 0) {
                                        callback.onResponse(alarmsBeanList, exceptionHashMap);
                                    } else {
                                        getRemoteAlarmList(service, startTimeSecond, beforeTimeSecond, pairedRemoteDeviceList, alarmsBeanList, exceptionHashMap, callback);
                                    }
                                    EventBus.getDefault().post(new RefreshHomeGetAlarmCountEvent());
                                }
                            });
                        }
                        continue;
                    }
                    // These are aliases of the same list and map, not copies. Every device
                    // callback and the remote phase therefore add to one shared result.
                    final Map<String, Exception> finalExceptionHashMap1 = exceptionHashMap;
                    final List<IAlarm> finalAlarmsBeanList1 = alarmsBeanList;
                    final List<DiscoveryDeviceEntity> finalPairedRemoteDeviceList = pairedRemoteDeviceList;
                    // Whichever callback fires, it must decrement atomicInteger. If a device never
                    // decrements, the countdown never reaches zero and the caller never gets a
                    // response.
                    mSDKModel.connect(dev, dev.getUserName(), dev.getPassword(), false, new CCTVSDKFunction.OnStartCallback() {
                        @Override
                        public void onConnectError(int error) {
                            LogUtil.e(TAG, "getHomeAlarmList onConnectError " + dev.getDisplayName() + " return " + error);
                            // The numeric connect error is kept only as the exception message,
                            // e.g. error -3 becomes a CCTVLocalConnectException with message "-3".
                            finalExceptionHashMap1.put(dev.getDev_id(), new CCTVLocalConnectException("" + error));
                            if (atomicInteger.decrementAndGet() == 0) {
                                // The final step is posted to the main thread, so the remote phase
                                // and the callback start from there no matter which thread
                                // reported the last error.
                                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalPairedRemoteDeviceList.size() == 0) {
                                            callback.onResponse(finalAlarmsBeanList1, finalExceptionHashMap1);
                                        } else {
                                            getRemoteAlarmList(service, startTimeSecond, beforeTimeSecond, finalPairedRemoteDeviceList, finalAlarmsBeanList1, finalExceptionHashMap1, callback);
                                        }
                                        EventBus.getDefault().post(new RefreshHomeGetAlarmCountEvent());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onConnectSuccess(CCTVDevicesEntity cctvDevicesEntity) {
                            LogUtil.e(TAG, "getHomeAlarmList onConnectSuccess " + dev.getDisplayName());
                            // The blocking SDK alarm queries run on the executor JobExecutor
                            // returns for this dev_id, not on the thread that delivered the
                            // connect result.
                            JobExecutor.getInstance().getPlayerThread(dev.getDev_id()).execute(new Runnable() {
                                @Override
                                public void run() {
                                    List<CCTVSDKAlarmBean> sdkAlarmBeanList = new ArrayList<CCTVSDKAlarmBean>();
                                    // A type 1 device is queried as channel 1 only. Any other type
                                    // has each available channel queried in turn.
                                    if (dev.getType() == 1) {
                                        SDKApiResponse<CCTVSDKAlarmBean> alarmBeanSDKApiResponse =
                                                mSDKModel.getAlarmListSync(dev.getAddress(), 1,
                                                        startTimeStr, beforeTimeStr);
                                        // A null data list adds no alarms and stores no read time,
                                        // and no exception is recorded for it. The device is still
                                        // counted down at the end of this runnable.
                                        if (alarmBeanSDKApiResponse.getData() != null) {
                                            LogUtil.d(TAG, "alarmBeanSDKApiResponse.getData()=" + alarmBeanSDKApiResponse.getData());
                                            List<CCTVSDKAlarmBean> alarmBeanList = alarmBeanSDKApiResponse.getData();
                                            for (CCTVSDKAlarmBean cctvsdkAlarmBean : alarmBeanList) {
                                                cctvsdkAlarmBean.setDev_id(dev.getDev_id());
                                                String showName = null;
                                                // look the name up among all paired remote devices
                                                for (DiscoveryDeviceEntity discoveryDeviceEntity : cctvPairedDevice) {
                                                    if (dev.getDev_id().equals(discoveryDeviceEntity.getSerialno())) {
                                                        showName = discoveryDeviceEntity.getName();
                                                        break;
                                                    }
                                                }
                                                if (TextUtils.isEmpty(showName)) {
                                                    showName = dev.getDisplayName();
                                                }
                                                cctvsdkAlarmBean.setDisplayName(showName);
                                            }
                                            sdkAlarmBeanList.addAll(alarmBeanList);
                                            CCTVAlarmReadTimeDAO cctvAlarmReadTimeDAO = new CCTVAlarmReadTimeDAO();
                                            // The stored read time for this dev_id and channel 1
                                            // is the end of the window just fetched.
                                            // getHomeAlarmCount later starts its count from it, so
                                            // after this fetch only newer alarms are counted.
                                            cctvAlarmReadTimeDAO.add(new CCTVAlarmReadTimeEntity(null, dev.getDev_id(), 1, beforeTimeStr));
                                        } else {
                                            LogUtil.e(TAG, "alarmBeanSDKApiResponse.getData() null 1");
                                        }
                                    } else {
                                        // Each channel's alarms are tagged with their channel
                                        // number, and each channel gets its own read-time record
                                        // keyed by dev_id and channel.
                                        List<CCTVSDKChannelInfoBean> cctvsdkChannelInfoBeans = mSDKModel.getAvailableChannelInfo(dev.getAddress());
                                        for (final CCTVSDKChannelInfoBean channel : cctvsdkChannelInfoBeans) {
                                            SDKApiResponse<CCTVSDKAlarmBean> alarmBeanSDKApiResponse =
                                                    mSDKModel.getAlarmListSync(dev.getAddress(), channel.getChn(),
                                                            startTimeStr, beforeTimeStr);
                                            if (alarmBeanSDKApiResponse.getData() != null) {
                                                for (CCTVSDKAlarmBean cctvsdkAlarmBean : alarmBeanSDKApiResponse.getData()) {
                                                    cctvsdkAlarmBean.setChannelId(channel.getChn());
                                                }
                                                LogUtil.d(TAG, "alarmBeanSDKApiResponse.getData()=" + alarmBeanSDKApiResponse.getData().toString());
                                                sdkAlarmBeanList.addAll(alarmBeanSDKApiResponse.getData());
                                                CCTVAlarmReadTimeDAO cctvAlarmReadTimeDAO = new CCTVAlarmReadTimeDAO();
                                                cctvAlarmReadTimeDAO.add(new CCTVAlarmReadTimeEntity(null, dev.getDev_id(), channel.getChn(), beforeTimeStr));
                                            } else {
                                                LogUtil.e(TAG, "alarmBeanSDKApiResponse.getData() null 2");
                                            }
                                        }
                                    }
                                    // Several device threads can finish at once and all add to the
                                    // one shared list, so the add is done under the list's lock.
                                    synchronized (finalAlarmsBeanList1) {
                                        finalAlarmsBeanList1.addAll(sdkAlarmBeanList);
                                    }
                                    // The decrement comes after the alarms are added, so the
                                    // device that reaches zero sees every SDK alarm already in the
                                    // list when it starts the remote phase or calls back.
                                    if (atomicInteger.decrementAndGet() == 0) {
                                        JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalPairedRemoteDeviceList.size() == 0) {
                                                    callback.onResponse(finalAlarmsBeanList1, finalExceptionHashMap1);
                                                } else {
                                                    getRemoteAlarmList(service, startTimeSecond, beforeTimeSecond, finalPairedRemoteDeviceList, finalAlarmsBeanList1, finalExceptionHashMap1, callback);
                                                }
                                                EventBus.getDefault().post(new RefreshHomeGetAlarmCountEvent());
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }

            }
        });
    }

    /**
     * Hands the XMPP service to the shared SDK model, where the later connect and query calls can
     * use it.
     */
    public void setRemoteParams(RoosterConnectionService.IService service) {
        mSDKModel.setRemoteParams(service);
    }

    //去除远程的和本地有重复的设备
    private List<DiscoveryDeviceEntity> removeRemoteDeviceWithRepeatOfSDKDevice(List<CCTVDevicesEntity> cctvDevicesEntityList, List<DiscoveryDeviceEntity> pairedRemoteDeviceList) {
        // Works on a copy, so the caller's remote list is left unchanged. Both public methods rely
        // on this to keep their own copy intact.
        List<DiscoveryDeviceEntity> discoveryDeviceEntityList = new ArrayList<DiscoveryDeviceEntity>(pairedRemoteDeviceList);
        // Walking from the end lets an element be removed without shifting the ones not yet
        // visited.
        for (int i = discoveryDeviceEntityList.size() - 1; i >= 0; i--) {
            DiscoveryDeviceEntity discoveryDeviceEntity = discoveryDeviceEntityList.get(i);
            for (CCTVDevicesEntity cctvDevicesEntity : cctvDevicesEntityList) {
                // A remote device counts as a duplicate when its serial number ends with an SDK
                // dev_id. For example, serial "AB0012345" and dev_id "12345" match, so that remote
                // entry is dropped.
                if (discoveryDeviceEntity.getSerialno().endsWith(cctvDevicesEntity.getDev_id())) {
                    discoveryDeviceEntityList.remove(discoveryDeviceEntity);
                    break;
                }
            }
        }
        return discoveryDeviceEntityList;
    }

    //获取远程CCTV设备报警记录
    private void getRemoteAlarmList(final RoosterConnectionService.IService service, final String startTimeSecond, final String beforeTimeSecond, final List<DiscoveryDeviceEntity> pairedRemoteDeviceList,
                                    final List<IAlarm> alarmsBeanList, final Map<String, Exception> exceptionHashMap, final OnGetHomeAlarmListCallback callback) {
        // The portal uuid comes from the default shared preferences and is null if never stored.
        // It is sent with every alarm request.
        final String own_portal_uuid = PreferenceManager
                .getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext())
                .getString("own_portal_uuid", null);
        // Each remote device decrements this once: either at once when it has no channels, or when
        // its last channel answers or fails. Whoever brings it to zero delivers the result.
        final AtomicInteger pendingDevices = new AtomicInteger(pairedRemoteDeviceList.size());
        final List<GetAlarmListResponse.AlarmsBean> finalCctvGetAlarmBeanList = new ArrayList<GetAlarmListResponse.AlarmsBean>();
        for (final DiscoveryDeviceEntity cctvDiscoveryDeviceEntity : pairedRemoteDeviceList) {
            LogUtil.d(TAG, "for CCTVDiscoveryDeviceEntity:" + cctvDiscoveryDeviceEntity.toString());
            // Each device's channel lookup and requests start on a JobExecutor worker, so devices
            // are handled in parallel.
            JobExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The channels to query come from the stored remote device data for this
                    // serial number, not from the device itself.
                    List<ChannelsBean> channelsBeanList = CCTVRemoteDeviceDao.getInstance().getAllChannelsBean(cctvDiscoveryDeviceEntity.getSerialno());
                    final AtomicInteger pendingChannels = new AtomicInteger(channelsBeanList.size());
                    LogUtil.d(TAG, "channelsBeanList size:" + channelsBeanList.size());
                    // A device with no channels is finished at once. If it was the last pending
                    // device, the callback runs here on the worker thread.
                    if (channelsBeanList.isEmpty() && pendingDevices.decrementAndGet() == 0) {
                        callback.onResponse(alarmsBeanList, exceptionHashMap);
                        EventBus.getDefault().post(new RefreshHomeGetAlarmCountEvent());
                    }
                    for (final ChannelsBean channelsBean : channelsBeanList) {
                        LogUtil.d(TAG, "getAlarmList dev:" + cctvDiscoveryDeviceEntity.toString() + " channel:" + channelsBean);
                        // One request per channel over the same window in seconds. The answer
                        // comes back through the IQ callback, not as a return value.
                        CCTVXMPPSender.getAlarmList(service, cctvDiscoveryDeviceEntity
                                        .getUuid(), cctvDiscoveryDeviceEntity.getSerialno(),
                                startTimeSecond, beforeTimeSecond, channelsBean.getChannelid(),
                                cctvDiscoveryDeviceEntity.getJid(), own_portal_uuid, new IQResponseCallback() {
                                    @Override
                                    public void onResponse(String ok) {
                                        LogUtil.d(TAG, "getAlarmList onResponse:" + ok);
                                        // The anonymous TypeToken subclass keeps the nested
                                        // generic type, so Gson can build GetAlarmListResponse
                                        // inside the base response.
                                        Type type = new TypeToken<CCTVBaseIQResponse<GetAlarmListResponse>>() {
                                        }.getType();
                                        CCTVBaseIQResponse<GetAlarmListResponse> responseBean
                                                = new Gson().fromJson(ok, type);
                                        CCTVAlarmReadTimeDAO cctvAlarmReadTimeDAO = new CCTVAlarmReadTimeDAO();
                                        // The read-time record is keyed by
                                        // Utils.subLast15LengthString of the serial and the
                                        // channel id parsed as an int. Integer.parseInt throws on
                                        // a non-numeric id. The time is beforeTimeSecond turned
                                        // back into milliseconds, e.g. "1700000000" becomes
                                        // 1700000000000, so the record's sub-second part is always
                                        // zero.
                                        CCTVAlarmReadTimeEntity cctvAlarmReadTimeEntity = new CCTVAlarmReadTimeEntity(null,
                                                Utils.subLast15LengthString(cctvDiscoveryDeviceEntity.getSerialno()), Integer.parseInt(channelsBean.getChannelid()),
                                                StringUtils.timestampMillisToStr(Long.parseLong(beforeTimeSecond) * 1000));
                                        cctvAlarmReadTimeDAO.add(cctvAlarmReadTimeEntity);
                                        List<GetAlarmListResponse.AlarmsBean> alarmsBeanList2 = new ArrayList<GetAlarmListResponse.AlarmsBean>();
                                        // Each alarm gets the serial from the response, the remote
                                        // device's name and the channel. devId is set only when
                                        // getCCTVType maps the alarm's devType to 1.
                                        for (GetAlarmListResponse.AlarmsBean cctvGetAlarmBean : responseBean.getData().getAlarms()) {
                                            cctvGetAlarmBean.setSerialNo(responseBean.getData().getSerialno());
                                            if (CCTVDeviceManager.getInstance().getCCTVType(cctvGetAlarmBean.getDevType()) == 1) {
                                                cctvGetAlarmBean.setDevId(responseBean.getData().getSerialno());
                                            }
                                            cctvGetAlarmBean.setDisplayName(cctvDiscoveryDeviceEntity.getName());
                                            cctvGetAlarmBean.setChannelId(channelsBean.getChannelid());
                                            alarmsBeanList2.add(cctvGetAlarmBean);
                                        }
                                        finalCctvGetAlarmBeanList.addAll(alarmsBeanList2);
                                        // The SDK phase has already counted down to zero before
                                        // this phase starts, so only remote callbacks add to the
                                        // shared list now.
                                        alarmsBeanList.addAll(alarmsBeanList2);
                                        // The && short-circuits, so pendingDevices drops only when
                                        // this device's last channel finishes. A device with 3
                                        // channels decrements pendingDevices once, on its third
                                        // response or failure.
                                        if (pendingChannels.decrementAndGet() == 0
                                                && pendingDevices.decrementAndGet() == 0) {
                                            callback.onResponse(alarmsBeanList, exceptionHashMap);
                                            EventBus.getDefault().post(new RefreshHomeGetAlarmCountEvent());
                                        }
                                    }

                                    @Override
                                    public void onException(Exception e) {
                                        LogUtil.e(TAG, "getAlarmList onException " + Log.getStackTraceString(e));
                                        // The failure is keyed by serial number, so with several
                                        // failing channels only the last exception for the device
                                        // is kept. A failed channel still counts as finished.
                                        exceptionHashMap.put(cctvDiscoveryDeviceEntity.getSerialno(), e);
                                        if (pendingChannels.decrementAndGet() == 0
                                                && pendingDevices.decrementAndGet() == 0) {
                                            callback.onResponse(alarmsBeanList, exceptionHashMap);
                                            EventBus.getDefault().post(new RefreshHomeGetAlarmCountEvent());
                                        }
                                    }
                                }
                        );
                    }
                }
            });
        }
    }


    /**
     * Counts alarms per device since each device's last list fetch. The callback gets a map from
     * dev_id or remote serial number to a count, plus the exception map. Unlike the list query,
     * this one posts no RefreshHomeGetAlarmCountEvent, and SDK devices with empty credentials are
     * connected anyway instead of being recorded as errors.
     */
    @Override
    public void getHomeAlarmCount(final RoosterConnectionService.IService service, final OnGetHomeAlarmCountCallback callback) {
        LogUtil.d(TAG, "getHomeAlarmCount thread " + Thread.currentThread().getName());
        // This window is computed before the device lookup. Its start is only a fallback for
        // devices with no stored read time, and its end is the upper bound for every SDK count.
        Calendar calendar = Calendar.getInstance();
        final long beforeTime = calendar.getTimeInMillis();
        final String beforeTimeStr = StringUtils.timestampMillisToStr(beforeTime);
        calendar.add(Calendar.MONTH, -1);
        final long startTime = calendar.getTimeInMillis();
        final String startTimeStr = StringUtils.timestampMillisToStr(calendar.getTimeInMillis());
        LogUtil.d(TAG, "startTime:" + startTimeStr + " beforeTime:" + beforeTimeStr);
        final String beforeTimeSecond = String.valueOf(beforeTime / 1000);
        final String startTimeSecond = String.valueOf(startTime / 1000);

        CCTVDeviceManager.getInstance().getAllLocalConnectPairedDevice(new CCTVDeviceManager.OnGetAllConnectPairedDeviceCallback() {
            @Override
            public void onResponse(final List<CCTVDevicesEntity> pairedSDKDeviceList) {
                LogUtil.d(TAG, "getHomeAlarmCount onResponse thread " + Thread.currentThread().getName());
                // One count per SDK device. It is decremented once on connect error or after the
                // device's counts are stored. Reaching zero moves on to the remote phase or to the
                // callback.
                final AtomicInteger atomicInteger = new AtomicInteger(pairedSDKDeviceList.size());
                List<DiscoveryDeviceEntity> pairedRemoteDeviceList = new DiscoveryDeviceDAO()
                        .getCCTVPairedDevice();
                //去除远程的和本地有重复的设备
                pairedRemoteDeviceList = removeRemoteDeviceWithRepeatOfSDKDevice(pairedSDKDeviceList,
                        pairedRemoteDeviceList);
                LogUtil.d(TAG, "getHomeAlarmCount pairedSDKDeviceList size:" + pairedSDKDeviceList.size() +
                        " pairedRemoteDeviceList size:" + pairedRemoteDeviceList.size());
                for (CCTVDevicesEntity cctvDevicesEntity :
                        pairedSDKDeviceList) {
                    LogUtil.d(TAG, "pairdSdk =" + cctvDevicesEntity.toString());

                }
                // The count map is written from several player threads, so each write below locks
                // on the map itself. Remote counts are added to it later under serial-number keys.
                final Map<String, Integer> hashMapSdk = new HashMap<String, Integer>();
                final Map<String, Exception> exceptionHashMap = new HashMap<String, Exception>();
                final List<DiscoveryDeviceEntity> finalPairedRemoteDeviceList = pairedRemoteDeviceList;
                // Every branch starts from the main thread. The two empty cases therefore deliver
                // their callback there, and the remote-only case starts from there.
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (pairedSDKDeviceList.size() == 0
                                && finalPairedRemoteDeviceList.size() == 0) {
                            LogUtil.d(TAG, "远程本地都没设备 =  ");
                            if (callback != null) {
                                callback.onResponse(hashMapSdk, exceptionHashMap);
                            }
                            return;
                        }

                        // With only remote devices, the counts come straight from
                        // getRemoteHomeAlarmCount, which moves its own work off the main thread.
                        if (pairedSDKDeviceList.size() == 0) {
                            LogUtil.d(TAG, "本地都没设备 =  ");
                            getRemoteHomeAlarmCount(service, beforeTimeSecond, finalPairedRemoteDeviceList, hashMapSdk, exceptionHashMap, callback);
                            return;
                        }

                        // The connect loop runs on a worker thread so that connecting to several
                        // SDK devices does not block the main thread.
                        JobExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                for (final CCTVDevicesEntity devicesEntity : pairedSDKDeviceList
                                ) {
                                    mSDKModel.connect(devicesEntity, devicesEntity.getUserName(), devicesEntity.getPassword(), false, new CCTVSDKFunction.OnStartCallback() {
                                        @Override
                                        public void onConnectError(int error) {
                                            LogUtil.e(TAG, "onConnectError" + error);
                                            exceptionHashMap.put(devicesEntity.getDev_id(), new CCTVLocalConnectException("" + error));
                                            if (atomicInteger.decrementAndGet() == 0) {
                                                if (finalPairedRemoteDeviceList.size() == 0) {
                                                    LogUtil.d(TAG, "只有本地 =  ");
                                                    callback.onResponse(hashMapSdk, exceptionHashMap);
                                                } else {
                                                    LogUtil.d(TAG, "走这里哦哦 =  ");
                                                    getRemoteHomeAlarmCount(service, beforeTimeSecond, finalPairedRemoteDeviceList, hashMapSdk, exceptionHashMap, callback);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onConnectSuccess(CCTVDevicesEntity cctvDevicesEntity) {
                                            LogUtil.d(TAG, "onConnectSuccess");
                                            // A type 1 device is counted on channel 1 only,
                                            // matching the single read-time record the list query
                                            // stores for it.
                                            if (devicesEntity.getType() == 1) {
                                                JobExecutor.getInstance().getPlayerThread(devicesEntity.getDev_id()).execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        CCTVAlarmReadTimeDAO cctvAlarmReadTimeDAO = new CCTVAlarmReadTimeDAO();
                                                        // The start time is the read time stored by the last
                                                        // list fetch for this device and channel 1. Without
                                                        // one, it falls back to one month ago. So if the
                                                        // list was last opened at startup, only alarms after
                                                        // that moment are counted.
                                                        CCTVAlarmReadTimeEntity alarmReadTimeEntity = cctvAlarmReadTimeDAO.get(devicesEntity.getDev_id(), 1);
                                                        LogUtil.d(TAG, "cctvAlarmReadTimeEntity=" + alarmReadTimeEntity);
                                                        String starTimeSDk = null;
                                                        if (alarmReadTimeEntity != null) {
                                                            starTimeSDk = alarmReadTimeEntity.getReadTime();
                                                        }
                                                        if (TextUtils.isEmpty(starTimeSDk)) {
                                                            starTimeSDk = startTimeStr;
                                                        }
                                                        LogUtil.d(TAG, "getAlarmList(" + devicesEntity.getAddress() + ",1,"
                                                                + starTimeSDk + ","
                                                                + beforeTimeStr + ")");
                                                        SDKApiResponse<CCTVSDKAlarmBean> alarmBeanSDKApiResponse =
                                                                mSDKModel.getAlarmListSync(devicesEntity.getAddress(),
                                                                        1, starTimeSDk, beforeTimeStr);
                                                        LogUtil.d(TAG, "getAlarmList(" + devicesEntity.getAddress() + ",1,"
                                                                + starTimeSDk + ","
                                                                + beforeTimeStr + ") return " + alarmBeanSDKApiResponse);
                                                        // The count comes from the response's getCount and
                                                        // is stored only when the data list is present. A
                                                        // device with a null result adds no entry and still
                                                        // counts down.
                                                        if (alarmBeanSDKApiResponse.getData() != null) {
                                                            synchronized (hashMapSdk) {
                                                                hashMapSdk.put(devicesEntity.getDev_id(), alarmBeanSDKApiResponse.getCount());
                                                            }
                                                        } else {
                                                            LogUtil.e(TAG, "alarmBeanSDKApiResponse null");
                                                        }

                                                        // The decrement is posted to the main thread. Every
                                                        // success path therefore reaches zero there, so the
                                                        // remote phase or the callback starts on the main
                                                        // thread.
                                                        JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (atomicInteger.decrementAndGet() == 0) {
                                                                    if (finalPairedRemoteDeviceList.size() == 0) {
                                                                        callback.onResponse(hashMapSdk, exceptionHashMap);
                                                                    } else {
                                                                        getRemoteHomeAlarmCount(service, beforeTimeSecond, finalPairedRemoteDeviceList, hashMapSdk, exceptionHashMap, callback);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                });

                                            } else {
                                                // The channel list is read on the connect callback's
                                                // thread before the work moves to the device's
                                                // player thread.
                                                final List<CCTVSDKChannelInfoBean> cctvsdkChannelInfoBeans = mSDKModel.getAvailableChannelInfo(devicesEntity.getAddress());
                                                LogUtil.d(TAG, "sdk所有频道数 = " + cctvsdkChannelInfoBeans.size());
                                                JobExecutor.getInstance().getPlayerThread(devicesEntity.getDev_id()).execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        for (CCTVSDKChannelInfoBean channel : cctvsdkChannelInfoBeans) {
                                                            CCTVAlarmReadTimeDAO cctvAlarmReadTimeDAO = new CCTVAlarmReadTimeDAO();
                                                            // Without a record for this channel, a record stored
                                                            // under channel -1 for the device is tried before
                                                            // falling back to one month ago.
                                                            CCTVAlarmReadTimeEntity alarmReadTimeEntity = cctvAlarmReadTimeDAO.get(devicesEntity.getDev_id(), channel.getChn());
                                                            if (alarmReadTimeEntity == null) {
                                                                alarmReadTimeEntity = cctvAlarmReadTimeDAO.get(devicesEntity.getDev_id(), -1);
                                                            }
                                                            LogUtil.d(TAG, "cctvAlarmReadTimeEntity=" + alarmReadTimeEntity);
                                                            String starTimeSDk = null;
                                                            if (alarmReadTimeEntity != null) {
                                                                starTimeSDk = alarmReadTimeEntity.getReadTime();
                                                            }
                                                            if (TextUtils.isEmpty(starTimeSDk)) {
                                                                starTimeSDk = startTimeStr;
                                                            }
                                                            LogUtil.d(TAG, "getAlarmList(" + devicesEntity.getAddress() + ","
                                                                    + channel.getChn() + "," + starTimeSDk + ","
                                                                    + beforeTimeStr + ")");
                                                            SDKApiResponse<CCTVSDKAlarmBean> alarmBeanSDKApiResponse =
                                                                    mSDKModel.getAlarmListSync(devicesEntity.getAddress(),
                                                                            channel.getChn(), starTimeSDk, beforeTimeStr);
                                                            LogUtil.d(TAG, "getAlarmList(" + devicesEntity.getAddress() + ","
                                                                    + channel.getChn() + "," + starTimeSDk + ","
                                                                    + beforeTimeStr + ") return " + alarmBeanSDKApiResponse);
                                                            if (alarmBeanSDKApiResponse.getData() != null) {
                                                                synchronized (hashMapSdk) {
                                                                    // Channel counts for one device add up under its
                                                                    // dev_id. For example, channel 1 returning 3 and
                                                                    // channel 2 returning 4 leaves 7 in the map.
                                                                    Integer alarmCount = hashMapSdk.get(devicesEntity.getDev_id());
                                                                    LogUtil.d(TAG, devicesEntity.getDev_id() + " channel: " + channel.getChn() + " from map alarmCount:" + alarmCount + " from dev alarmCount:" + alarmBeanSDKApiResponse.getCount());
                                                                    if (alarmCount != null) {
                                                                        alarmCount += alarmBeanSDKApiResponse.getCount();
                                                                    } else {
                                                                        alarmCount = alarmBeanSDKApiResponse.getCount();
                                                                    }
                                                                    hashMapSdk.put(devicesEntity.getDev_id(), alarmCount);
                                                                    LogUtil.d(TAG, "put " + devicesEntity.getDev_id() + " alarmCount:" + alarmCount);
                                                                }
                                                            } else {
                                                                LogUtil.e(TAG, "alarmBeanSDKApiResponse null");
                                                            }
                                                        }

                                                        // One decrement per device, made only after all of
                                                        // its channels are summed, so a device with several
                                                        // channels still counts once.
                                                        JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (atomicInteger.decrementAndGet() == 0) {
                                                                    if (finalPairedRemoteDeviceList.size() == 0) {
                                                                        callback.onResponse(hashMapSdk, exceptionHashMap);
                                                                    } else {
                                                                        getRemoteHomeAlarmCount(service, beforeTimeSecond, finalPairedRemoteDeviceList, hashMapSdk, exceptionHashMap, callback);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                });

                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    //获取远程的报警数量
    private void getRemoteHomeAlarmCount(final RoosterConnectionService.IService service, final String beforeTimeSecond, final List<DiscoveryDeviceEntity> pairedRemoteDeviceList,
                                         final Map<String, Integer> hashMapSdk, final Map<String, Exception> exceptionHashMap, final OnGetHomeAlarmCountCallback callback) {
        // The portal uuid comes from the default shared preferences and is null if unset. It is
        // sent with every count request.
        final String own_portal_uuid = PreferenceManager
                .getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext())
                .getString("own_portal_uuid", null);
        // Each remote device decrements this once: when it has no channels, or when its last
        // channel responds or fails.
        final AtomicInteger pendingDevices = new AtomicInteger(pairedRemoteDeviceList.size());
        for (final DiscoveryDeviceEntity cctvDiscoveryDeviceEntity : pairedRemoteDeviceList) {
            LogUtil.d(TAG, "for CCTVDiscoveryDeviceEntity:" + cctvDiscoveryDeviceEntity.toString());
            // Every device's work is queued on JobExecutor's single thread instead of the pool
            // used for the alarm list.
            JobExecutor.getInstance().getSingleThread().execute(new Runnable() {
                @Override
                public void run() {
                    List<ChannelsBean> channelsBeanList = CCTVRemoteDeviceDao.getInstance().getAllChannelsBean(cctvDiscoveryDeviceEntity.getSerialno());
                    final AtomicInteger pendingChannels = new AtomicInteger(channelsBeanList.size());
                    LogUtil.d(TAG, "channelsBeanList size:" + channelsBeanList.size());
                    // A device with no channels is finished at once. If it was the last one, the
                    // callback runs here on the single thread.
                    if (channelsBeanList.isEmpty() && pendingDevices.decrementAndGet() == 0) {
                        callback.onResponse(hashMapSdk, exceptionHashMap);
                    }
                    for (final ChannelsBean channelsBean : channelsBeanList) {
                        LogUtil.d(TAG, "getAlarmCount dev:" + cctvDiscoveryDeviceEntity.toString() + " channel:" + channelsBean);
                        CCTVAlarmReadTimeDAO cctvAlarmReadTimeDAO = new CCTVAlarmReadTimeDAO();
                        // The read time is looked up under the same key the list query stores, the
                        // shortened serial and numeric channel id. A channel -1 record is the
                        // fallback.
                        CCTVAlarmReadTimeEntity alarmReadTimeEntity = cctvAlarmReadTimeDAO.get(Utils.subLast15LengthString(cctvDiscoveryDeviceEntity.getSerialno()), Integer.parseInt(channelsBean.getChannelid()));
                        if (alarmReadTimeEntity == null) {
                            alarmReadTimeEntity = cctvAlarmReadTimeDAO.get(Utils.subLast15LengthString(cctvDiscoveryDeviceEntity.getSerialno()), -1);
                        }
                        String startTimeSecond = null;
                        Calendar calendar = Calendar.getInstance();
                        // The stored read time is parsed back to milliseconds and cut to seconds.
                        // Without one, the start is one calendar month before beforeTimeSecond,
                        // e.g. "1700000000" moves back one month from that instant.
                        if (alarmReadTimeEntity != null && !TextUtils.isEmpty(alarmReadTimeEntity.getReadTime())) {
                            LogUtil.d(TAG, "alarmReadTimeEntity.getReadTime():" + alarmReadTimeEntity.getReadTime());
                            startTimeSecond = String.valueOf(
                                    StringUtils.stringTimeToLongTime(alarmReadTimeEntity.getReadTime()) / 1000);
                            LogUtil.d(TAG, "startTimeSecond:" + startTimeSecond);
                        } else {
                            calendar.setTimeInMillis(Long.parseLong(beforeTimeSecond) * 1000);
                            calendar.add(Calendar.MONTH, -1);
                            startTimeSecond = String.valueOf(calendar.getTimeInMillis() / 1000);
                        }
                        // The window's end is taken fresh for each channel at request time, not
                        // from beforeTimeSecond, so alarms up to the moment of the request are
                        // counted.
                        long slashLocalTimeS = System.currentTimeMillis() / 1000;
                        CCTVXMPPSender.getAlarmCount(service,
                                cctvDiscoveryDeviceEntity.getUuid(), cctvDiscoveryDeviceEntity.getSerialno(),
                                startTimeSecond, String.valueOf(slashLocalTimeS), channelsBean.getChannelid(),
                                cctvDiscoveryDeviceEntity.getJid(), own_portal_uuid, new IQResponseCallback() {
                                    @Override
                                    public void onResponse(String ok) {
                                        LogUtil.d(TAG, "getAlarmCount onResponse:" + ok);
                                        Type type = new TypeToken<CCTVBaseIQResponse<GetAlarmCountResponse>>() {
                                        }.getType();
                                        CCTVBaseIQResponse<GetAlarmCountResponse> responseBean
                                                = new Gson().fromJson(ok, type);
                                        // Counts for all channels of one device add up under its
                                        // serial number. A device with channel counts 2 and 5 ends
                                        // at 7.
                                        Integer alarmCount = hashMapSdk.get(cctvDiscoveryDeviceEntity.getSerialno());
                                        if (alarmCount != null) {
                                            alarmCount += responseBean.getData().getCount();
                                        } else {
                                            alarmCount = responseBean.getData().getCount();
                                        }
                                        hashMapSdk.put(cctvDiscoveryDeviceEntity.getSerialno(), alarmCount);
                                        // The && short-circuits, so pendingDevices drops only when
                                        // this device's last channel finishes. Only then can the
                                        // callback fire.
                                        if (pendingChannels.decrementAndGet() == 0
                                                && pendingDevices.decrementAndGet() == 0) {
                                            callback.onResponse(hashMapSdk, exceptionHashMap);
                                        }
                                    }

                                    @Override
                                    public void onException(Exception e) {
                                        LogUtil.e(TAG, "getAlarmCount onException " + Log.getStackTraceString(e));
                                        // A failed channel stores its exception under the serial
                                        // number, replacing any earlier one, and still counts as
                                        // finished so the countdown can complete.
                                        exceptionHashMap.put(cctvDiscoveryDeviceEntity.getSerialno(), e);
                                        if (pendingChannels.decrementAndGet() == 0
                                                && pendingDevices.decrementAndGet() == 0) {
                                            callback.onResponse(hashMapSdk, exceptionHashMap);
                                        }
                                    }
                                }
                        );
                    }
                }
            });
        }
    }

}
