/*
 * Collects firmware upgrade status for paired CCTV devices and reports it to a view. A device
 * reached through a local SDK connection is queried locally, and the rest are queried remotely
 * through the supplied service. getAllUpgrade sends one model request per device and counts down
 * until every callback has arrived, then publishes the merged list; getUpgradeForOneDevice
 * replaces one entry in that same published list. Both paths remove duplicate serial numbers and
 * post a CCTVNeedUpdateEvent on EventBus saying whether any device's current version differs from
 * its new one. Progress queries and upgrade requests go straight to the model, and results reach
 * the view only while it is non-null and not destroyed.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;

import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.event.CCTVNeedUpdateEvent;
import com.zenrevo.welcome.sdk.interfaceView.CCTVOTAUpgradeFunction;
import com.zenrevo.welcome.sdk.interfaceView.CCTVOTAUpgradeView;
import com.zenrevo.welcome.sdk.model.CCTVOTAUpgradeModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.SetFirmwareUpdateListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class CCTVOtaUpgradePresenter extends BasePresenter {

    private CCTVOTAUpgradeView mView;
    private CCTVOTAUpgradeModel mModel;
    /**
     * Errors from one getAllUpgrade round, keyed by the firmware bean's name; handelAllComplete
     * joins them into one message, and the map is emptied when the next round starts.
     */
    private ConcurrentMap<String, Exception> mExceptionMap;
    /**
     * mTempFirmwareList gathers callback results during a getAllUpgrade round; mFirmwareList is
     * the published set that single-device refreshes edit in place. Both are synchronized wrappers
     * because model callbacks add to them while other methods read them.
     */
    private List<CCTVFirmwaresBean> mFirmwareList, mTempFirmwareList;

    public CCTVOtaUpgradePresenter(Context context, CCTVOTAUpgradeView view) {
        super(context);
        mView = view;
        mModel = new CCTVOTAUpgradeModel();
        mExceptionMap = new ConcurrentHashMap<>();
        mFirmwareList = Collections.synchronizedList(new ArrayList<>());
        mTempFirmwareList = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Runs on JobExecutor and uses the local path if serialNo matches a locally connected paired
     * device, otherwise the remote path. A result goes through handelSingleComplete; an error is
     * passed to onError with "get_data_error" as the fallback text and leaves the published list
     * unchanged.
     */
    public void getUpgradeForOneDevice(final String serialNo, final RoosterConnectionService.IService service) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //获取本地设备
                CCTVDeviceManager.getInstance().getAllLocalConnectPairedDevice(new CCTVDeviceManager.OnGetAllConnectPairedDeviceCallback() {
                    @Override
                    public void onResponse(List<CCTVDevicesEntity> sdkDeviceList) {
                        // The stored discovery record for serialNo is passed to whichever path
                        // runs, local or remote.
                        DiscoveryDeviceEntity detailEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(serialNo);
                        CCTVOTAUpgradeFunction.OnUpgradeCallback callback = new CCTVOTAUpgradeFunction.OnUpgradeCallback() {
                            @Override
                            public void onResponse(CCTVFirmwaresBean firmwaresBean, Exception e) {
                                LogUtil.d("测试", "getUpgradeForOneDevice firmwaresBean:" + firmwaresBean);
                                if (e != null) {
                                    if (mView != null && !mView.isViewDestroyed())
                                        mView.onError(ExceptionUtil.parse(e, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("get_data_error"))));
                                    return;
                                }
                                handelSingleComplete(firmwaresBean);
                            }
                        };
                        // Local devices are matched by getDevUuid; the return after the first
                        // match keeps the remote query from also running for the same device.
                        for (CCTVDevicesEntity devicesEntity : sdkDeviceList) {
                            if (devicesEntity.getDevUuid().equals(serialNo)) {
                                mModel.getLocalUpgrade(devicesEntity, detailEntity, callback);
                                //如果有本地设备，使用本地设备获取升级状态
                                return;
                            }
                        }
                        mModel.getRemoteUpgrade(service, detailEntity, callback);
                    }
                });
            }
        });
    }

    /**
     * Both collections are cleared on the calling thread before the background job is queued, so
     * the new round starts empty.
     */
    public void getAllUpgrade(final RoosterConnectionService.IService service) {
        mTempFirmwareList.clear();
        mExceptionMap.clear();
        LogUtil.d("测试", "mTempFirmwareList.clear()");
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //获取本地设备
                CCTVDeviceManager.getInstance().getAllLocalConnectPairedDevice(new CCTVDeviceManager.OnGetAllConnectPairedDeviceCallback() {
                    @Override
                    public void onResponse(List<CCTVDevicesEntity> sdkDeviceList) {
                        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
                        List<DiscoveryDeviceEntity> allPairedRemoteList = discoveryDeviceDAO.getCCTVPairedDevice();
                        // Devices already reachable locally are taken out of the remote list, so
                        // each device is queried once and the countdown matches the number of
                        // callbacks issued.
                        allPairedRemoteList = removeRemoteDeviceWithRepeatOfSDKDevice(sdkDeviceList, allPairedRemoteList);
                        // With no devices no callback would ever fire, so it posts "no update
                        // needed" and hands the view null instead of waiting.
                        if (sdkDeviceList.isEmpty() && allPairedRemoteList.isEmpty()) {
                            EventBus.getDefault().post(new CCTVNeedUpdateEvent(false));
                            if (mView != null && !mView.isViewDestroyed())
                                mView.onGetAllUpgradeList(null);
                            return;
                        }
                        // Set to the total number of requests: 2 local plus 3 remote gives 5, and
                        // whichever callback arrives fifth triggers handelAllComplete.
                        AtomicInteger size = new AtomicInteger(allPairedRemoteList.size() + sdkDeviceList.size());
                        LogUtil.d("测试", "size:" + size + " allPairedRemoteList:" + allPairedRemoteList.size() + "  pairedSDKDeviceList:" + sdkDeviceList.size());
                        CCTVOTAUpgradeFunction.OnUpgradeCallback callback = new CCTVOTAUpgradeFunction.OnUpgradeCallback() {
                            @Override
                            public void onResponse(CCTVFirmwaresBean firmwaresBean, Exception e) {
                                // The error is keyed by the bean's name, and the bean is still
                                // added below, so a failed device also appears in the list and
                                // counts toward the countdown.
                                if (e != null)
                                    mExceptionMap.put(firmwaresBean.getName(), e);
                                mTempFirmwareList.add(firmwaresBean);
                                LogUtil.d("测试", "getAllUpgrade firmwaresBean:" + firmwaresBean + "  mTempFirmwareList.size:" + mTempFirmwareList.size() + "\n" + mTempFirmwareList.toString());
                                if (size.decrementAndGet() == 0) {
                                    LogUtil.d("测试", "size.decrementAndGet() == 0");
                                    handelAllComplete();
                                }
                            }
                        };
                        //开始获取本地设备升级状态
                        for (CCTVDevicesEntity devicesEntity : sdkDeviceList) {
                            // Each local device gets its own discovery record, looked up by its
                            // UUID.
                            DiscoveryDeviceEntity detailEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(devicesEntity.getDevUuid());
                            mModel.getLocalUpgrade(devicesEntity, detailEntity, callback);
                        }
                        //获取远端设备
                        for (DiscoveryDeviceEntity remoteDevice : allPairedRemoteList) {
                            mModel.getRemoteUpgrade(service, remoteDevice, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * onUpgradeFail reports the bean passed in, not failedBean, through onSetFirmwareUpdateList
     * with false. An exception reports a one-item list holding that same bean, with false.
     */
    public void getFirmwareProgressInfo(RoosterConnectionService.IService service, final CCTVFirmwaresBean firmwaresBean) {
        mModel.getFirmwareProgressInfo(service, firmwaresBean, new CCTVOTAUpgradeFunction.OnGetFirmwareProgressInfoCallback() {
            @Override
            public void onUpgradeFail(CCTVFirmwaresBean failedBean) {
                if (mView != null && !mView.isViewDestroyed())
                    mView.onSetFirmwareUpdateList(firmwaresBean, false);
            }

            @Override
            public void onResponse(List<CCTVFirmwaresBean> firmwaresBeans) {
                if (mView != null && !mView.isViewDestroyed())
                    mView.onGetFirmwareProgressInfo(firmwaresBeans, true);
            }

            @Override
            public void onException(Exception e) {
                if (mView != null && !mView.isViewDestroyed()) {
                    List<CCTVFirmwaresBean> list = new ArrayList<>();
                    list.add(firmwaresBean);
                    mView.onGetFirmwareProgressInfo(list, false);
                }
            }
        });
    }

    /**
     * On success the view gets the bean returned by the model. On an exception it gets an error
     * message that falls back to "upgrade_failed", and the requested bean is marked as failed.
     */
    public void setFirmwareUpdateList(RoosterConnectionService.IService service, final CCTVFirmwaresBean cctvFirmwaresBeans) {
        mModel.setFirmwareUpdateList(service, cctvFirmwaresBeans, new CCTVOTAUpgradeFunction.OnSetFirmwareUpdateListCallback() {
            @Override
            public void onResponse(CCTVFirmwaresBean firmwaresBean, SetFirmwareUpdateListResponse response) {
                if (mView != null && !mView.isViewDestroyed())
                    mView.onSetFirmwareUpdateList(firmwaresBean, true);
            }

            @Override
            public void onException(Exception e) {
                if (mView != null && !mView.isViewDestroyed()) {
                    mView.onError(ExceptionUtil.parse(e, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("upgrade_failed"))));
                    mView.onSetFirmwareUpdateList(cctvFirmwaresBeans, false);
                }
            }
        });
    }

    /**
     * Drops the context and view references; pending callbacks check mView for null and then stop
     * delivering.
     */
    public void close() {
        if (mContext != null)
            mContext = null;
        if (mView != null)
            mView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns a new list and leaves the argument untouched. A remote device is dropped when its
     * serial number ends with a local device's dev_id, so serial "XY123" is dropped for dev_id
     * "123". Walking from the end means a removal does not shift entries still to be visited.
     */
    private List<DiscoveryDeviceEntity> removeRemoteDeviceWithRepeatOfSDKDevice(List<CCTVDevicesEntity> sdkDeviceList, List<DiscoveryDeviceEntity> allPairedRemoteList) {
        List<DiscoveryDeviceEntity> copyList = new ArrayList<>(allPairedRemoteList);
        for (int i = copyList.size() - 1; i >= 0; i--) {
            DiscoveryDeviceEntity remoteDevice = copyList.get(i);
            for (CCTVDevicesEntity client : sdkDeviceList) {
                if (remoteDevice.getSerialno().endsWith(client.getDev_id())) {
                    copyList.remove(remoteDevice);
                    break;
                }
            }
        }
        return copyList;
    }

    /**
     * Synchronized together with handelSingleComplete so the two never edit mFirmwareList at the
     * same time. The round's results replace the published list and duplicates are removed before
     * the update event is posted. The view then gets the list, plus one message with a
     * "name:message" line per error.
     */
    private synchronized void handelAllComplete() {
        LogUtil.d("测试", "mTempFirmwareList:" + mTempFirmwareList.size() + "\n" + mTempFirmwareList.toString());
        mFirmwareList.clear();
        mFirmwareList.addAll(mTempFirmwareList);
        LogUtil.d("测试", "mFirmwareList 0000:" + mFirmwareList.size() + "\n" + mFirmwareList.toString());
        filterSameData();
        LogUtil.d("测试", "mFirmwareList 1111:" + mFirmwareList.size() + "\n" + mFirmwareList.toString());
        handleVersionEvent();
        if (mView != null && !mView.isViewDestroyed()) {
            mView.onGetAllUpgradeList(mFirmwareList);
            Set<String> keySet = mExceptionMap.keySet();
            if (keySet.size() > 0) {
                StringBuilder buffer = new StringBuilder();
                for (String key : keySet) {
                    buffer.append(key).append(":");
                    buffer.append(ExceptionUtil.parse(mExceptionMap.get(key), GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("get_data_error"))) + "\n");
                }
                String exp = buffer.toString();
                // Trims the trailing newline; keySet is non-empty here, so the string holds at
                // least one line.
                exp = exp.substring(0, exp.length() - 1);
                mView.onError(exp);
            }
        }
    }

    /**
     * Duplicates are removed first, then the first entry with the same serial is removed and the
     * fresh bean is appended, so a refreshed device moves to the end of the list. The update flag
     * is recomputed over the whole list.
     */
    private synchronized void handelSingleComplete(CCTVFirmwaresBean firmwaresBean) {
        filterSameData();
        ArrayList<CCTVFirmwaresBean> copyList = new ArrayList<>(mFirmwareList);
        for (CCTVFirmwaresBean firmwares : copyList) {
            if (firmwares.getSerialno().equals(firmwaresBean.getSerialno())) {
                mFirmwareList.remove(firmwares);
                break;
            }
        }
        mFirmwareList.add(firmwaresBean);
        handleVersionEvent();
        if (mView != null && !mView.isViewDestroyed())
            mView.onGetUpgrade(firmwaresBean);
    }

    // Removes entries whose serial number appears again later in the list
    private void filterSameData() {
        // Keeps the last occurrence: serials A, B, A leave B, A. Null entries are skipped by the
        // comparison.
        List<CCTVFirmwaresBean> copyList = new ArrayList<>(mFirmwareList);
        List<CCTVFirmwaresBean> sameList = new ArrayList<>();
        for (int i = 0; i < copyList.size(); i++) {
            for (int j = copyList.size() - 1; j > i; j--) {
                CCTVFirmwaresBean firmwaresBean = copyList.get(i);
                CCTVFirmwaresBean fBean = copyList.get(j);
                if (firmwaresBean != null && fBean != null && firmwaresBean.getSerialno().equals(fBean.getSerialno())) {
                    sameList.add(firmwaresBean);
                }
            }
        }
        for (CCTVFirmwaresBean firmwaresBean : sameList) {
            mFirmwareList.remove(firmwaresBean);
        }
    }

    // An update is needed when any device's current version differs from its new version
    private void handleVersionEvent() {
        // Compares against handleNewVersion of the new version, not the raw string. Entries
        // missing either version do not count. An empty list posts false, and the event is posted
        // on every call.
        boolean needUpdate = false;
        LogUtil.d("测试", "handleVersionEvent mFirmwareList:" + mFirmwareList.size() + "\n" + mFirmwareList.toString());
        if (!mFirmwareList.isEmpty()) {
            for (CCTVFirmwaresBean firmwaresBean : mFirmwareList) {
                if (firmwaresBean.getCurfwver() != null && firmwaresBean.getNewfwver() != null && !firmwaresBean.getCurfwver().equals(CCTVFirmwaresBean.handleNewVersion(firmwaresBean.getNewfwver()))) {
                    needUpdate = true;
                    break;
                }
            }
        }
        EventBus.getDefault().post(new CCTVNeedUpdateEvent(needUpdate));
    }
}
