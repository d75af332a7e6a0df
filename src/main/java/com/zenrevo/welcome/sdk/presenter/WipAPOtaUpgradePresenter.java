/*
 * Presenter that sits between the upgrade screen and the OTA model: view actions are forwarded to
 * the model, and the model reports back through mCallback. The callback keeps mDeviceList, sorts
 * it and pushes it to the view after each change. While an entity reports isRequestProgress, it
 * repeats progress queries every five seconds on mHandler. release() cancels any pending repeats,
 * and most results are dropped once the view is null or destroyed.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenrevo.welcome.ac.ACChooseTypeManager;
import com.zenrevo.welcome.sdk.bean.ACReleaseNodesBean;
import com.zenrevo.welcome.sdk.bean.ACUpdateFirmwareBean;
import com.zenrevo.welcome.sdk.bean.ACUpgradeEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.contract.ACUpgradeContract;
import com.zenrevo.welcome.sdk.model.WipAPOTAUpgradeModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WipAPOtaUpgradePresenter extends BasePresenter implements ACUpgradeContract.Presenter {

    /**
     * Delay in milliseconds (5000) before the next progress query posted by onFirmwareProgress.
     */
    private static final int DELAY_OF_GET_PROGRESS = 5 * 1000;

    /**
     * Bound to the looper of the thread that builds the presenter, so the delayed progress queries
     * run on that thread.
     */
    private Handler mHandler = new Handler();

    private ACUpgradeContract.View mView;
    private WipAPOTAUpgradeModel mModel;

    /**
     * List shown to the view: rebuilt on each firmware list result, updated in place by serial
     * number, and re-sorted before every view update.
     */
    private List<ACUpgradeEntity> mDeviceList = new ArrayList<>();
    /**
     * Snapshot that onReceiveUnpair iterates, so it can remove entries from mDeviceList without a
     * ConcurrentModificationException.
     */
    private List<ACUpgradeEntity> mTempList = new ArrayList<>();

    public WipAPOtaUpgradePresenter(Context context, ACUpgradeContract.View view) {
        super(context.getApplicationContext());
        mView = view;
        // mCallback is a field initializer, so it is already assigned here before the constructor
        // body runs.
        mModel = new WipAPOTAUpgradeModel(mCallback);
    }

    private void updateDeviceList() {
        // Orders by wipap serial number, then by name; for example ("A2","X") comes before
        // ("B1","A"). Both getters must return non-null values because compareTo is called on
        // them.
        Collections.sort(mDeviceList, new Comparator<ACUpgradeEntity>() {
            @Override
            public int compare(ACUpgradeEntity o1, ACUpgradeEntity o2) {
                // 排序规则
                if (o1.getWipapSerialNumber().compareTo(o2.getWipapSerialNumber()) != 0) {
                    return (o1.getWipapSerialNumber().compareTo(o2.getWipapSerialNumber()));
                } else {
                    return o1.getName().compareTo(o2.getName());
                }
            }
        });
        // The view receives the presenter's own list instance, not a copy.
        mView.handleFirmwareList(mDeviceList);
    }

    /**
     * Matches on the device serial number, not the wipap one; only the first match is changed, and
     * an unknown serial changes nothing.
     */
    private void updateDevice(String serialNumber, int status, int progress) {
        for (ACUpgradeEntity deviceEntity : mDeviceList) {
            if (serialNumber.equals(deviceEntity.getSerialNumber())) {
                deviceEntity.setStatus(status);
                deviceEntity.setProgress(progress);
                break;
            }
        }
    }

    /**
     * Model results arrive here; every handler except onReceiveUnpair ignores results once the
     * view is gone.
     */
    private ACUpgradeContract.Model.ICallback mCallback = new ACUpgradeContract.Model.ICallback() {

        @Override
        public synchronized void onFirmwareVersionList(List<ACUpgradeEntity> list, Map<String, Exception> map) {
            if (mView != null && !mView.isViewDestroyed()) {
                // Cleared before the null check, so a null list leaves the view with an empty
                // list.
                mDeviceList.clear();
                if (list != null) {
                    LogUtil.d(TAG, "onFirmwareVersionList list:" + list.size());
                    mDeviceList.addAll(list);

                    // Polls only devices whose current and new versions are both set and differ
                    // ignoring case: "1.0" against "1.1" is polled, "V1.0" against "v1.0" is
                    // skipped.
                    for (ACUpgradeEntity device : mDeviceList) {
                        if (TextUtils.isEmpty(device.getSoftwareVersion()) || TextUtils.isEmpty(device.getNewVersion())) {
                            continue;
                        }
                        if (device.getSoftwareVersion().equalsIgnoreCase(device.getNewVersion())) {
                            continue;
                        }

                        // load status
                        queryUpgradeProgress(device);
                    }
                }
                updateDeviceList();
                mModel.loadProgressCache(mDeviceList);

                // Builds one error line per failed device, joined by "\n": label, paired device
                // name (empty when not found), a colon, then the parsed exception or the fallback
                // text.
                if (map != null && map.size() > 0) {
                    Set<String> keys = map.keySet();
                    StringBuilder sb = new StringBuilder();
                    int i = 0;
                    for (String key : keys) {
                        if (i != 0) {
                            sb.append("\n");
                        }
                        DeviceBean deviceBean = ACChooseTypeManager.getPairedDevice(key);
                        sb.append(GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("label_device")));
                        sb.append(deviceBean != null ? deviceBean.getName() : "");
                        sb.append(":");
                        sb.append(ExceptionUtil.parse(map.get(key), GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("connection_is_abnormal"))));
                        i++;
                    }
                    mView.handleError(sb.toString());
                }
            }
        }

        @Override
        public void onLoadCacheProgress(List<ACUpgradeEntity> list) {
            if (mView != null && !mView.isViewDestroyed()) {
                // list must be non-null here because size() is called on it.
                LogUtil.d(TAG, "onLoadCacheProgress list:" + list.size());
                updateDeviceList();
                // Cancels every pending poll before re-querying flagged devices, so older delayed
                // queries do not run alongside the new ones.
                release();

                for (ACUpgradeEntity device : list) {
                    if (device.isRequestProgress()) {
                        // load status
                        queryUpgradeProgress(device);
                    }
                }
            }
        }

        @Override
        public void onFirmwareNotes(ACUpgradeEntity device, ACReleaseNodesBean releaseNodesBean, Exception exception, boolean result) {
            if (mView != null && !mView.isViewDestroyed()) {
                if (result) {
                    mView.handleFirmwareNotes(device, releaseNodesBean);
                } else {
                    mView.handleError(ExceptionUtil.parse(exception, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("get_data_error"))));
                }
            }
        }

        @Override
        public void onUpgradeFirmware(final ACUpgradeEntity entity, List<ACUpdateFirmwareBean> list, Exception exception, boolean result) {
            if (mView != null && !mView.isViewDestroyed()) {
                if (result) {
                    if (list != null && !list.isEmpty()) {
                        // Only the first result is applied, and progress is reset to 0.
                        ACUpdateFirmwareBean bean = list.get(0);

                        updateDevice(bean.getSerialNumber(), bean.getStatus(), 0);
                        updateDeviceList();
                    }

                    // requestStatus
                    queryUpgradeProgress(entity);
                } else {
                    mView.handleError(ExceptionUtil.parse(exception, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("upgrade_failed"))));
                }
            }
        }

        @Override
        public void onFirmwareProgress(final ACUpgradeEntity entity, Exception exception, boolean result) {
            if (mView != null && !mView.isViewDestroyed()) {
                if (result) {
                    updateDevice(entity.getSerialNumber(), entity.getStatus(), entity.getProgress());
                    updateDeviceList();
                }
                // A repeat is scheduled even after a failed query, as long as the entity still
                // asks for progress.
                if (entity.isRequestProgress()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stops the chain when the entity is no longer in the list, for
                            // example after an unpair or a new firmware list.
                            if (mDeviceList.contains(entity)) {
                                queryUpgradeProgress(entity);
                            }
                        }
                    }, DELAY_OF_GET_PROGRESS);
                }
                // if failed, do nothing
            }
        }

        @Override
        public void onReceiveUnpair(String wipapSerialNumber) {
            // Runs without the view check used by the other handlers.
            mTempList.clear();
            mTempList.addAll(mDeviceList);
            for (ACUpgradeEntity entity : mTempList) {
                // getWipapSerialNumber() must be non-null for each entry, since equals is called
                // on it.
                if (entity.getWipapSerialNumber().equals(wipapSerialNumber)) {
                    mDeviceList.remove(entity);
                }
            }
            updateDeviceList();
        }
    };

    @Override
    public void setRemoteParams(RoosterConnectionService.IService service) {
        mModel.setRemoteParams(service);
    }

    @Override
    public void queryFirmwareList(String projectID) {
        mModel.queryFirmwareList(projectID, false);
    }

    @Override
    public void getDevices() {
        mModel.getDevices();
    }

    @Override
    public void queryFirmwareNotes(ACUpgradeEntity entity) {
        mModel.queryFirmwareNotes(entity);
    }

    @Override
    public void upgradeFirmware(ACUpgradeEntity entity) {
        mModel.upgradeFirmware(entity);
    }

    @Override
    public void queryUpgradeProgress(ACUpgradeEntity entity) {
        mModel.queryUpgradeProgress(entity);
    }

    @Override
    public void onCreate() {
        mModel.onCreate();
        // The model is started before the base presenter.
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The model is torn down before the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void release() {
        if (mHandler != null) {
            // Passing null removes every queued runnable and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


}
