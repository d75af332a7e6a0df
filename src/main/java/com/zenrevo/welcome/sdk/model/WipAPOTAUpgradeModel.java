/*
 * Builds the firmware-upgrade list for devices behind each paired WipAP over XMPP, and runs
 * single-device release-note, upgrade and progress requests. getDevices resets the shared state
 * and sets a countdown to the number of paired WipAPs; each queryFirmwareList reply is parsed on a
 * worker thread and merged by convertACUpgradeEntity into mFilterMap and the flat
 * mAcAllDeviceList, and the countdown is decremented on the main thread. The callback receives the
 * merged list only once the countdown reaches zero. Upgrade state is saved through ACUpgradeDAO,
 * and an ACNeedUpgradeEvent is posted whenever that cache changes.
 */
package com.zenrevo.welcome.sdk.model;

import android.text.TextUtils;

import com.zenrevo.welcome.ac.ACChooseTypeManager;
import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.db.ACUpgradeDAO;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.ACFirmwareProgressBean;
import com.zenrevo.welcome.sdk.bean.ACFirmwareVersionBean;
import com.zenrevo.welcome.sdk.bean.ACReleaseNodesBean;
import com.zenrevo.welcome.sdk.bean.ACUpdateBusyBean;
import com.zenrevo.welcome.sdk.bean.ACUpdateFirmwareBean;
import com.zenrevo.welcome.sdk.bean.ACUpgradeEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.contract.ACUpgradeContract;
import com.zenrevo.welcome.sdk.exception.ErrorStateException;
import com.zenrevo.welcome.sdk.exception.UpgradeBusyException;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.VersionUtils;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.event.ACNeedUpgradeEvent;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAllEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetDevicesEvent;
import com.zenrevo.welcome.xmpp.request.RequestQueryUpdateProgressBean;
import com.zenrevo.welcome.xmpp.request.RequestUpdateFirmwareBean;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WipAPOTAUpgradeModel extends BaseModel implements ACUpgradeContract.Model {

    private static final String TAG = "WipAPOTAUpgradeModel";

    /**
     * May be null; most response paths check it before use, so a missing callback usually means
     * the result is dropped after logging.
     */
    private ACUpgradeContract.Model.ICallback mCallback;

    /**
     * Flat view of every entity in mFilterMap, rebuilt in full by each convertACUpgradeEntity call
     * and handed to onFirmwareVersionList as is.
     */
    private List<ACUpgradeEntity> mAcAllDeviceList;

    /**
     * Keyed by WipAP serial, then by device serial, so a repeated reply for one WipAP replaces
     * that WipAP's entries instead of adding duplicates.
     */
    private Map<String, Map<String, ACUpgradeEntity>> mFilterMap;

    /**
     * Countdown of outstanding firmware queries that update the view. getDevices sets it and each
     * view-updating reply or failure decrements it on the main thread.
     */
    private AtomicInteger mAtomicInteger;

    /**
     * WipAP serial to the last failure for that WipAP. It is synchronized because callback threads
     * and JobExecutor workers both write to it, and it is passed to the callback beside the list.
     */
    private Map<String, Exception> mExceptionMap;

    public WipAPOTAUpgradeModel(ICallback mCallback) {
        this.mCallback = mCallback;
        mAcAllDeviceList = new ArrayList<>();
        mExceptionMap = Collections.synchronizedMap(new HashMap<String, Exception>());
        mFilterMap = new HashMap<>();
        mAtomicInteger = new AtomicInteger();
    }

    /**
     * Asks one WipAP for available firmware. With isUpdateView false the cache and list are still
     * refreshed, but the countdown is left alone and the callback is not called.
     */
    @Override
    public void queryFirmwareList(final String wipapSn, final boolean isUpdateView) {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "queryFirmwareList mXMPPService is null");
            return;
        }
        ACXMPPSender.queryFirmwareVersion(mXMPPService, wipapSn, new IQResponseCallback() {
            @Override
            public void onResponse(final String response) {
                LogUtil.d(TAG, "queryFirmwareList " + response);
                // Parsing and DAO access run on a JobExecutor worker, and only the countdown and
                // callback step is posted back to the main thread.
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Type t = new TypeToken<BaseIQResponse<ACFirmwareVersionBean>>() {
                        }.getType();
                        BaseIQResponse<ACFirmwareVersionBean> resp = null;
                        try {
                            resp = new Gson().fromJson(response, t);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // A success code with no data is treated like a parse failure: resp is set
                        // to null so convertACUpgradeEntity keeps the recorded exception and
                        // builds entries without version data.
                        if (resp == null || (resp.getResult() == 0 && resp.getData() == null)) {
                            mExceptionMap.put(wipapSn, new IllegalStateException("invalid response"));
                            resp = null;
                        }

                        // 进行解析，并填入缓存
                        convertACUpgradeEntity(wipapSn, mExceptionMap, resp);
                        // With 3 paired WipAPs the counter starts at 3, and only the third
                        // completion (reply or failure) delivers the list. Queries started later
                        // by the event subscribers also decrement, which takes the counter below
                        // zero; each of those completions then delivers the list again because the
                        // check is <= 0.
                        if (isUpdateView) {
                            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d(TAG, "queryFirmwareList onResponse size.decrementAndGet()=" + mAtomicInteger.get());
                                    mAtomicInteger.decrementAndGet();
                                    if (mAtomicInteger.get() <= 0) {
                                        if (mCallback != null) {
                                            mCallback.onFirmwareVersionList(mAcAllDeviceList, mExceptionMap);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onException(Exception e) {
                LogUtil.d(TAG, "queryFirmwareList onException" + e.toString());

                // The failure is recorded before conversion runs; a null response never clears it,
                // so the WipAP's devices still show up, with no version information.
                mExceptionMap.put(wipapSn, e);

                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        convertACUpgradeEntity(wipapSn, mExceptionMap, null);
                        if (isUpdateView) {
                            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d(TAG, "queryFirmwareList onException 1 mAtomicInteger:" + mAtomicInteger.get());
                                    mAtomicInteger.decrementAndGet();
                                    LogUtil.d(TAG, "queryFirmwareList onException 2 mAtomicInteger:" + mAtomicInteger.get());
                                    if (mAtomicInteger.get() <= 0) {
                                        if (mCallback != null) {
                                            mCallback.onFirmwareVersionList(mAcAllDeviceList, mExceptionMap);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts a refresh of every paired WipAP. An empty pairing list reports null list and null map
     * at once, without touching the shared state.
     */
    @Override
    public void getDevices() {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "getDevices mXMPPService is null");
            return;
        }

        List<DeviceBean> devList = ACChooseTypeManager.getPairedDevList();
        if (devList.isEmpty()) {
            mCallback.onFirmwareVersionList(null, null);
            return;
        }
        // All three shared structures are reset before any request goes out, so no reply from an
        // earlier round can be counted into this one.
        mFilterMap.clear();
        mAtomicInteger.set(devList.size());
        mExceptionMap.clear();
        for (final DeviceBean deviceBean : devList) {
            // A successful reply only logs here; queryFirmwareList is also called from
            // onReceiveGetDevicesEvent and onReceiveGetAllEvent.
            ACXMPPSender.getDevices(mXMPPService, deviceBean.getSerialno(), new IQResponseCallback() {
                @Override
                public void onResponse(final String response) {
                    LogUtil.d(TAG, "getDevices " + response);
                }

                // A failed device request still queries firmware with the view update on, so this
                // WipAP's countdown share is consumed and the list can complete.
                @Override
                public void onException(Exception e) {
                    LogUtil.e(TAG, "getDevices onException " + e.toString());
                    // 如果没有连接成功也去查询固件
                    queryFirmwareList(deviceBean.getSerialno(), true);
                }
            });
        }
    }

    /**
     * Release notes are requested by the device type, target version and build that
     * updateDeviceStatus stored on the entity, so it must have run for this entity first.
     */
    @Override
    public void queryFirmwareNotes(final ACUpgradeEntity entity) {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "queryFirmwareNotes mXMPPService is null");
            return;
        }
        ACXMPPSender.queryFirmwareNotes(mXMPPService, entity.getDeviceTypeId(), entity.getNewVersion()
                , entity.getBuild(), entity.getWipapSerialNumber(), new IQResponseCallback() {
                    @Override
                    public void onResponse(final String response) {
                        LogUtil.d(TAG, "queryFirmwareNotes " + response);
                        Type t = new TypeToken<BaseIQResponse<ACReleaseNodesBean>>() {
                        }.getType();
                        BaseIQResponse<ACReleaseNodesBean> resp = null;
                        try {
                            resp = new Gson().fromJson(response, t);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (mCallback == null) {
                            LogUtil.e(TAG, "queryFirmwareNotes onResponse mCallback is null");
                            return;
                        }
                        // Each outcome calls onFirmwareNotes once: notes with true on result 0, an
                        // ErrorStateException carrying the code and error info otherwise, and a
                        // generic exception when the JSON could not be parsed.
                        if (resp == null) {
                            mCallback.onFirmwareNotes(entity, null, new Exception("unknown"), false);
                            return;
                        }
                        if (resp.getResult() == 0) {
                            mCallback.onFirmwareNotes(entity, (ACReleaseNodesBean) resp.getData(), null, true);
                        } else {
                            mCallback.onFirmwareNotes(entity, null, new ErrorStateException(resp.getResult(), resp.getErrorinfo()), false);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        if (mCallback == null) {
                            LogUtil.e(TAG, "queryFirmwareNotes onException mCallback is null");
                            return;
                        }
                        mCallback.onFirmwareNotes(entity, null, e, false);
                    }
                });
    }

    @Override
    public void upgradeFirmware(final ACUpgradeEntity entity) {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "updateFirmware mXMPPService is null");
            return;
        }

        // The request carries a one-element data list, so each call upgrades exactly one device
        // behind the given WipAP.
        RequestUpdateFirmwareBean requestUpdateFirmwareBean = new RequestUpdateFirmwareBean();
        requestUpdateFirmwareBean.setWipap(entity.getWipapSerialNumber());
        requestUpdateFirmwareBean.setType(entity.getType());
        List<RequestUpdateFirmwareBean.DataBean> list = new ArrayList<>();
        RequestUpdateFirmwareBean.DataBean dataBean = new RequestUpdateFirmwareBean.DataBean();
        dataBean.setI(entity.getI());
        dataBean.setSerialNumber(entity.getSerialNumber());
        dataBean.setDeviceName(entity.getName());
        dataBean.setVersion(entity.getNewVersion());
        list.add(dataBean);
        requestUpdateFirmwareBean.setData(list);
        // The reply is parsed first as a list of update results; a JsonSyntaxException sends it to
        // the busy-reply parse in the catch block.
        ACXMPPSender.requestUpdateFirmware(mXMPPService, requestUpdateFirmwareBean, entity.getWipapSerialNumber(), new IQResponseCallback() {
            @Override
            public void onResponse(final String response) {
                LogUtil.d(TAG, "upgradeFirmware " + response);
                Gson gson = new Gson();
                try {
                    Type t = new TypeToken<BaseIQResponse<List<ACUpdateFirmwareBean>>>() {
                    }.getType();
                    BaseIQResponse<List<ACUpdateFirmwareBean>> resp = gson.fromJson(response, t);
                    if (mCallback == null) {
                        LogUtil.e(TAG, "updateFirmware onException mCallback is null");
                        return;
                    }
                    // A nonzero result is reported as ErrorStateException with no error text,
                    // because this response type is not read for one.
                    if (resp.getResult() == 0) {
                        mCallback.onUpgradeFirmware(entity, resp.getData(), null, true);
                    } else {
                        mCallback.onUpgradeFirmware(entity, null, new ErrorStateException(resp.getResult(), null), false);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Second attempt: the same JSON is read as a single busy object, and a status
                    // of -1 is reported as UpgradeBusyException.
                    try {
                        Type busyType = new TypeToken<BaseIQResponse<ACUpdateBusyBean>>() {
                        }.getType();
                        BaseIQResponse<ACUpdateBusyBean> acUpdateBusyBeanBaseIQResponse = gson.fromJson(response, busyType);
                        ACUpdateBusyBean data = acUpdateBusyBeanBaseIQResponse.getData();
                        if (data.getStatus() == -1) {
                            // 当status是-1 获取设备被升级有异常
                            mCallback.onUpgradeFirmware(entity, null, new UpgradeBusyException("return busy"), false);
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Reached when the busy parse also fails or gives any status other than -1, so
                    // the caller sees one generic failure.
                    mCallback.onUpgradeFirmware(entity, null, new Exception("unknown"), false);
                }
            }

            @Override
            public void onException(Exception e) {
                if (mCallback == null) {
                    LogUtil.e(TAG, "updateFirmware onException mCallback is null");
                    return;
                }

                mCallback.onUpgradeFirmware(entity, null, e, false);
            }
        });
    }

    /**
     * Polls the upgrade progress of one device, identified by its serial and the softwareId chosen
     * in updateDeviceStatus, and writes the outcome back into the passed entity.
     */
    @Override
    public void queryUpgradeProgress(final ACUpgradeEntity entity) {
        if (mXMPPService == null) {
            LogUtil.e(TAG, "queryUpdateProgress mXMPPService is null");
            return;
        }

        RequestQueryUpdateProgressBean requestQueryUpdateProgressBean = new RequestQueryUpdateProgressBean();
        requestQueryUpdateProgressBean.setWipap(entity.getWipapSerialNumber());
        requestQueryUpdateProgressBean.setType(entity.getType());
        List<RequestQueryUpdateProgressBean.DataBean> list = new ArrayList<>();
        RequestQueryUpdateProgressBean.DataBean dataBean = new RequestQueryUpdateProgressBean.DataBean();
        dataBean.setSerialNumber(entity.getSerialNumber());
        dataBean.setSoftwareId(entity.getSoftwareId());
        list.add(dataBean);
        requestQueryUpdateProgressBean.setData(list);

        ACXMPPSender.queryUpdateProgress(mXMPPService, requestQueryUpdateProgressBean, entity.getWipapSerialNumber(), new IQResponseCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "queryUpdateProgress " + response);
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseIQResponse<List<ACFirmwareProgressBean>>>() {
                }.getType();
                BaseIQResponse<List<ACFirmwareProgressBean>> resp = null;
                try {
                    resp = gson.fromJson(response, listType);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // An unparseable reply returns without calling the callback, so the caller gets no
                // progress result for this poll.
                if (resp == null) {
                    LogUtil.e(TAG, "queryUpdateProgress onResponse resp is null");
                    return;
                }
                if (resp.getResult() == 0) {
                    List<ACFirmwareProgressBean> data = resp.getData();

                    LogUtil.d(TAG, "queryUpdateProgress data" + data);

                    // Only the first progress item is used, matching the single device in the
                    // request.
                    if (data != null && !data.isEmpty()) {
                        ACFirmwareProgressBean progressEntity = data.get(0);
                        int status = progressEntity.getStatus();
                        // Example: a reply with status -2 and percentage 30 leaves the entity with
                        // status 0 and progress 30.
                        if (status == -2) {
                            // 当获取进度,status = -2 < 0的话，默认将status变为0
                            status = 0;
                        }
                        entity.setStatus(status);
                        entity.setProgress(progressEntity.getPercentage());
                        // Status 4 ends the upgrade: the cached row is deleted, the new version
                        // becomes the current software version and the upgrade icon is cleared.
                        if (status == 4) {
                            // 通知刷新其他的界面
                            ACUpgradeDAO.deleteBySerialNumberAndWipapSn(entity.getSerialNumber(), entity.getWipapSerialNumber());
                            String newVersion = entity.getNewVersion();
                            entity.setSoftwareVersion(newVersion);
                            entity.setIconStatus(0);
                            EventBus.getDefault().post(new ACNeedUpgradeEvent());
                        } else {
                            // Any other status is saved so loadProgressCache and
                            // updateDeviceStatus can restore it later.
                            ACUpgradeDAO.add(entity);
                        }
                    }
                }
                // The cache is updated before this check, so a missing callback still leaves the
                // DAO in step with the reply.
                if (mCallback == null) {
                    LogUtil.e(TAG, "queryUpdateProgress onException mCallback is null");
                    return;
                }
                if (resp.getResult() == 0) {
                    mCallback.onFirmwareProgress(entity, null, true);
                } else {
                    mCallback.onFirmwareProgress(entity, new ErrorStateException(resp.getResult(), null), false);
                }
            }

            @Override
            public void onException(Exception e) {
                if (mCallback == null) {
                    LogUtil.e(TAG, "queryUpdateProgress onException mCallback is null");
                    return;
                }
                mCallback.onFirmwareProgress(entity, e, false);
            }
        });
    }

    /**
     * Copies saved status and progress onto freshly built entities, matching on both device serial
     * and WipAP serial, since a device serial alone can appear under more than one WipAP.
     */
    @Override
    public void loadProgressCache(List<ACUpgradeEntity> acUpgradeEntities) {
        if (acUpgradeEntities == null) {
            return;
        }
        if (acUpgradeEntities.isEmpty()) {
            return;
        }
        // Every cached row is compared with every passed entity, so when several rows match one
        // entity the last match wins.
        List<ACUpgradeEntity> acUpgradeEntityList = ACUpgradeDAO.loadAll();
        for (ACUpgradeEntity acUpgradeCacheEntity : acUpgradeEntityList) {
            for (ACUpgradeEntity acUpgradeEntity : acUpgradeEntities) {
                if (acUpgradeEntity.getSerialNumber().equals(acUpgradeCacheEntity.getSerialNumber()) &&
                        (acUpgradeEntity.getWipapSerialNumber().equals(acUpgradeCacheEntity.getWipapSerialNumber()))) {
                    acUpgradeEntity.setProgress(acUpgradeCacheEntity.getProgress());
                    acUpgradeEntity.setStatus(acUpgradeCacheEntity.getStatus());
                }
            }
        }

        if (mCallback == null) {
            LogUtil.e(TAG, "loadProgressCache onException mCallback is null");
            return;
        }
        mCallback.onLoadCacheProgress(acUpgradeEntities);
    }

    /**
     * Only unpair events are passed on, so the view can drop that WipAP's devices; pair events are
     * just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePairedOrUnpairSuccessEvent(ACPairedOrUnpairSuccessEvent event) {
        LogUtil.d("TrafficPersenter", "onReceivePairedOrUnpairSuccessEvent serialNumber:" + event.wipapSn + "  isPaired:" + event.isPaired + " isRemote:" + event.isRemote);
        if (!event.isPaired) {
            // 当调用删除设备后 移除该Pap下的设备
            mCallback.onReceiveUnpair(event.wipapSn);
        }
    }

    /**
     * Refreshes one WipAP with the view update on, which also decrements the shared countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetDevicesEvent(ReceiveGetDevicesEvent event) {
        // 当APP收到response消息的时候，去调用确定有连接成功
        queryFirmwareList(event.wipapSn, true);
    }

    /**
     * Same refresh as onReceiveGetDevicesEvent, but driven by a pushed message and read from the
     * event's wipSN field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetAllEvent(ReceiveGetAllEvent event) {
        // 当APP收到报文推送的时候，去调用确定有连接成功
        queryFirmwareList(event.wipSN, true);
    }

    /**
     * Synchronized because worker threads from parallel queryFirmwareList calls all rebuild
     * mFilterMap and mAcAllDeviceList. Entries are built from the local device table, not from the
     * reply, so a failed query still lists the WipAP's devices.
     */
    private synchronized void convertACUpgradeEntity(String wipapSn, Map<String, Exception> exceptionMap, BaseIQResponse<ACFirmwareVersionBean> resp) {
        // The WipAP's old entries are dropped first, so devices that left the local device table
        // disappear from the list.
        mFilterMap.remove(wipapSn);
        // Only a parsed response clears the earlier error; a nonzero result puts a new one back in
        // the loop below.
        if (resp != null) {
            exceptionMap.remove(wipapSn);
        }
        LogUtil.d(TAG, "convertACUpgradeEntity wipapSn:" + wipapSn + "---" + mAcAllDeviceList.size() + "---" + mAcAllDeviceList.toString());
        List<ACDeviceEntity> acDeviceEntityList = ACDeviceDAO.getInstance().getDeviceByWipApSerialNumber(wipapSn);

        LogUtil.d(TAG, "convertACUpgradeEntity acDeviceEntityList:" + acDeviceEntityList.size() + "---" + acDeviceEntityList.toString());

        for (ACDeviceEntity acDeviceEntity : acDeviceEntityList) {
            final ACUpgradeEntity acUpgradeEntity = new ACUpgradeEntity();
            acUpgradeEntity.setName(acDeviceEntity.getName());

            DeviceBean deviceBean = ACChooseTypeManager.getPairedDevice(wipapSn);

            if (deviceBean != null) {
                acUpgradeEntity.setWipapName(deviceBean.getName());
            }
            acUpgradeEntity.setSerialNumber(acDeviceEntity.getSerialNumber());
            acUpgradeEntity.setWipapSerialNumber(acDeviceEntity.getWipapSerialNumber());
            acUpgradeEntity.setDeviceTypeId(acDeviceEntity.getDeviceTypeId());
            acUpgradeEntity.setSoftwareVersion(acDeviceEntity.getSoftwareVersion());
            acUpgradeEntity.setHardwareVersion(acDeviceEntity.getHardwareVersion());

            // Version data is applied only on result 0; a nonzero result leaves the entity at its
            // current version with no upgrade flagged.
            if (resp != null) {
                if (resp.getResult() == 0) {
                    updateDeviceStatus(wipapSn, acUpgradeEntity, resp);
                } else {
                    exceptionMap.put(wipapSn, new IllegalStateException("result " + resp.getResult()));
                }
            }
            // Entries are keyed by device serial, so two local rows with the same serial keep only
            // the later one.
            Map<String, ACUpgradeEntity> map = mFilterMap.get(wipapSn);
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(acDeviceEntity.getSerialNumber(), acUpgradeEntity);
            mFilterMap.put(wipapSn, map);

        }

        // The flat list is rebuilt from all WipAPs in the map, not just this one, so other WipAPs'
        // earlier results stay visible.
        mAcAllDeviceList.clear();

        for (Map.Entry<String, Map<String, ACUpgradeEntity>> entry : mFilterMap.entrySet()) {
            for (Map.Entry<String, ACUpgradeEntity> entry1 : entry.getValue().entrySet()) {

                mAcAllDeviceList.add(entry1.getValue());
            }
        }

        // Cached upgrade rows for this WipAP that match no listed device are found next and
        // deleted.
        List<ACUpgradeEntity> acUpgradeEntityList = ACUpgradeDAO.getDeviceByWipapSn(wipapSn);
        List<ACUpgradeEntity> tempList = new ArrayList<>();
        if (acUpgradeEntityList == null || acUpgradeEntityList.isEmpty()) {
            return;
        }

        // The matching rows are collected first and removed afterwards, so the list is not changed
        // while it is being looped over.
        for (ACUpgradeEntity acUpgradeCacheEntity : acUpgradeEntityList) {
            for (ACUpgradeEntity acUpgradeEntity : mAcAllDeviceList) {
                if (acUpgradeCacheEntity.getWipapSerialNumber().equals(acUpgradeEntity.getWipapSerialNumber()) &&
                        acUpgradeCacheEntity.getSerialNumber().equals(acUpgradeEntity.getSerialNumber())) {
                    tempList.add(acUpgradeCacheEntity);
                }
            }
        }
        // removeAll relies on the entity's equals; the rows left are the ones with no device in
        // the list.
        acUpgradeEntityList.removeAll(tempList);
        if (!acUpgradeEntityList.isEmpty()) {
            for (ACUpgradeEntity acUpgradeEntity : acUpgradeEntityList) {
                // 更新列表时如果列表中不存在对应的数据，清空缓存数据
                ACUpgradeDAO.deleteBySerialNumberAndWipapSn(acUpgradeEntity.getSerialNumber(), acUpgradeEntity.getWipapSerialNumber());
            }
            EventBus.getDefault().post(new ACNeedUpgradeEvent());
        }
    }

    /**
     * Decides whether a device has newer firmware and keeps the upgrade cache in step: a cached
     * row is added when an upgrade exists and deleted when it does not.
     */
    private void updateDeviceStatus(String wipapSn, ACUpgradeEntity acUpgradeEntity, BaseIQResponse<ACFirmwareVersionBean> resp) {
        List<ACFirmwareVersionBean.DevicesBean> acFirmwareVersionEntities = resp.getData().getDevices();
        // With no device list in the reply, any cached upgrade for this device is dropped.
        if (acFirmwareVersionEntities == null) {
            ACUpgradeDAO.deleteBySerialNumberAndWipapSn(acUpgradeEntity.getSerialNumber(), wipapSn);
            EventBus.getDefault().post(new ACNeedUpgradeEvent());
            return;
        }
        // Only the first entry with the same device type is used; the break below stops the search
        // after it.
        for (ACFirmwareVersionBean.DevicesBean acFirmwareVersionEntity : acFirmwareVersionEntities) {
            if (acUpgradeEntity.getDeviceTypeId() == acFirmwareVersionEntity.getDeviceTypeId()) {
                List<ACFirmwareVersionBean.DevicesBean.VersionsBean> versions = acFirmwareVersionEntity.getVersions();

                // The type is known but has no versions, so any cached upgrade for this device is
                // dropped.
                if (versions == null || versions.isEmpty()) {
                    ACUpgradeDAO.deleteBySerialNumberAndWipapSn(acUpgradeEntity.getSerialNumber(), wipapSn);
                    EventBus.getDefault().post(new ACNeedUpgradeEvent());
                    return;
                }
                // By default the first version listed is the candidate.
                ACFirmwareVersionBean.DevicesBean.VersionsBean versionsBean = versions.get(0);
                String newVersion = versionsBean.getVersion();
                String oldVersion = acUpgradeEntity.getSoftwareVersion();

                // buddy 固件需特殊处理
                if (!TextUtils.isEmpty(acUpgradeEntity.getHardwareVersion()) &&
                        "0195".equals(acUpgradeEntity.getHardwareVersion())) {
                    // For these two hardware versions the candidate is instead the version with
                    // softwareId 9 (hardware "0195") or 10 (hardware "0158"), and the last such
                    // entry wins. If none matches, the first version stays.
                    for (ACFirmwareVersionBean.DevicesBean.VersionsBean version : versions) {
                        if (version.getSoftwareId() == 9) {
                            versionsBean = version;
                            newVersion = version.getVersion();
                            oldVersion = acUpgradeEntity.getSoftwareVersion();
                        }
                    }
                } else if (!TextUtils.isEmpty(acUpgradeEntity.getHardwareVersion()) && "0158".equals(acUpgradeEntity.getHardwareVersion())) {
                    for (ACFirmwareVersionBean.DevicesBean.VersionsBean version : versions) {
                        if (version.getSoftwareId() == 10) {
                            versionsBean = version;
                            newVersion = version.getVersion();
                            oldVersion = acUpgradeEntity.getSoftwareVersion();
                        }
                    }
                }

                // With either version missing nothing is compared: the cache stays as it is and no
                // event is posted.
                if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(oldVersion)) {
                    return;
                }
                // The first character of each version string is dropped before comparing, so a
                // version "v1.0.5" is compared as "1.0.5".
                String newRealVersion = newVersion.substring(1);
                String oldRealVersion = oldVersion.substring(1);
                // When compareVersion returns true, the fields needed by upgradeFirmware,
                // queryFirmwareNotes and queryUpgradeProgress are stored on the entity.
                if (VersionUtils.compareVersion(oldRealVersion, newRealVersion)) {
                    acUpgradeEntity.setIconStatus(1);
                    acUpgradeEntity.setNewVersion(newVersion);
                    acUpgradeEntity.setBuild(versionsBean.getBuild());
                    acUpgradeEntity.setType(acFirmwareVersionEntity.getType());
                    acUpgradeEntity.setSoftwareId(versionsBean.getSoftwareId());
                    acUpgradeEntity.setI(versionsBean.getI());
                    // A cached row for this device already holds status and progress from an
                    // earlier poll; they are copied over so an upgrade already in progress is not
                    // shown as not started.
                    ACUpgradeEntity acUpgradeCacheEntity = ACUpgradeDAO.getDeviceBySerialNumberAndWipapSn(acUpgradeEntity.getSerialNumber(), acUpgradeEntity.getWipapSerialNumber());
                    if (acUpgradeCacheEntity != null) {
                        acUpgradeEntity.setStatus(acUpgradeCacheEntity.getStatus());
                        acUpgradeEntity.setProgress(acUpgradeCacheEntity.getProgress());
                    }
                    ACUpgradeDAO.add(acUpgradeEntity);
                } else {
                    // No newer version: the icon is cleared and any cached upgrade row is deleted.
                    acUpgradeEntity.setIconStatus(0);
                    ACUpgradeDAO.deleteBySerialNumberAndWipapSn(acUpgradeEntity.getSerialNumber(), wipapSn);
                }
                // The event is posted whichever way the comparison went, since either branch may
                // have changed the cache.
                EventBus.getDefault().post(new ACNeedUpgradeEvent());
                break;
            }
        }
    }
}
