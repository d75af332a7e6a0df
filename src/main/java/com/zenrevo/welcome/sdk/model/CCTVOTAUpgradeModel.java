/*
 * Builds firmware-upgrade state for CCTV cameras, and starts and polls upgrades along two routes.
 * The local route reaches the camera through a native SDK handle and checks it against a firmware
 * manifest fetched over HTTPS. The remote route sends XMPP IQ requests to a paired device.
 * getLocalUpgrade and getRemoteUpgrade each yield one CCTVFirmwaresBean with icon status 0 or 1,
 * while setFirmwareUpdateList starts an upgrade and getFirmwareProgressInfo polls it, both trying
 * a locally connected paired device with the bean's serial number before falling back to XMPP.
 * In-flight upgrades are kept in CCTVOTADAO, and a local upgrade's start time is saved in
 * SharedPreUtil so polling can give up after five minutes.
 */
package com.zenrevo.welcome.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.api.NativeDeviceBean;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.CCTVOTADAO;
import com.zenrevo.welcome.db.CCTVSDKDeviceDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.http.HttpCallback;
import com.zenrevo.welcome.http.HttpsManager;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.bean.CCTVSDKFirmwareBean;
import com.zenrevo.welcome.sdk.exception.CCTVLocalConnectException;
import com.zenrevo.welcome.sdk.exception.ErrorStateException;
import com.zenrevo.welcome.sdk.interfaceView.CCTVOTAUpgradeFunction;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKFunction;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetFirmwareUpdateListResponse;
import com.zenrevo.welcome.xmpp.resp.GetFirmwareUpdateProgressInfoResponse;
import com.zenrevo.welcome.xmpp.resp.SetFirmwareUpdateListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one CCTVSDKModel that every method reuses to open a local SDK session when no native
 * handle is cached for a device's address.
 */
public class CCTVOTAUpgradeModel implements CCTVOTAUpgradeFunction {

    private final static String TAG = CCTVOTAUpgradeModel.class.getSimpleName();

    private final CCTVSDKModel mSDKModel;

    /**
     * Five minutes in milliseconds (5*60*1000 = 300000); getFirmwareProgressInfo treats a local
     * upgrade as failed once more time than this has passed since setSDKFirmwareUpdateList saved
     * its start time.
     */
    private final static long MAX_UPGRADE_TIME = 5*60*1000;

    /**
     * Manifest name appended to the configured firmware base URL in getSDKFirmwartVersion; the
     * JSON at that address is parsed as a CCTVSDKFirmwareBean.
     */
    private String fileName = "IPC01.json";

    public CCTVOTAUpgradeModel() {
        mSDKModel = new CCTVSDKModel();
    }

    /**
     * Outcome of getSDKFirmwartVersion: onResponse only ever receives a non-null, non-empty update
     * list, and an HTTP failure or a missing or empty list goes to onException instead.
     */
    private interface ISDKFirmwareListener {
        void onResponse(List<CCTVSDKFirmwareBean.UpdatesBean> updatesBeans);
        void onException(Throwable throwable);
    }

    /**
     * Builds the upgrade bean for a locally reachable camera. It fetches the manifest first, then
     * reads the camera's live firmware version through a native handle, reusing a cached one or
     * connecting. It saves that version to cache and database and compares it with the manifest's
     * first entry. A connect error still yields a bean, paired with a CCTVLocalConnectException
     * holding the error code.
     */
    public void getLocalUpgrade(CCTVDevicesEntity localDev, final DiscoveryDeviceEntity remoteDev, final OnUpgradeCallback callback) {
        getSDKFirmwartVersion(new ISDKFirmwareListener() {
            @Override
            public void onResponse(List<CCTVSDKFirmwareBean.UpdatesBean> updatesBeans) {
                // Only the first manifest entry is used; get(0) is reached only through
                // onResponse, which getSDKFirmwartVersion calls with a non-empty list.
                final CCTVSDKFirmwareBean.UpdatesBean updatesBean = updatesBeans.get(0);
                LogUtil.d(TAG, "getUpgradeForOneDevice " + localDev.getDevUuid() + " getSDKFirmwartVersion onResponse updatesBean:" + updatesBean.getSoftWareVer());

                String address = localDev.getAddress();
                // Handles are cached per device address; a non-null handle means a native session
                // is already open and can be queried without reconnecting.
                Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
                LogUtil.d(TAG, "getUpgradeForOneDevice " + localDev.getDevUuid() + " handle:" + handle);
                if (handle != null) {
                    NativeDeviceBean deviceGeneralInfo = CCTVSDKJni.getInstance().getDeviceGeneralInfo(handle);
                    LogUtil.d(TAG, "getUpgradeForOneDevice " + localDev.getDevUuid() + " newVersion:" + deviceGeneralInfo.firmwareVersion);

                    // An empty version from the device leaves both the stored version and
                    // localDev.getFw() unchanged, so getSDKFirmwaresBean compares against the last
                    // known version.
                    if (!TextUtils.isEmpty(deviceGeneralInfo.firmwareVersion)) {
                        updateDeviceVersion(localDev.getDev_id(), deviceGeneralInfo.firmwareVersion);
                        localDev.setFw(deviceGeneralInfo.firmwareVersion);
                    }
                    CCTVFirmwaresBean bean = getSDKFirmwaresBean(localDev, remoteDev, updatesBean);
                    callback.onResponse(bean, null);
                } else {
                    // Opens a new SDK session with the device's stored credentials; both connect
                    // outcomes are handed to JobExecutor before the native query or the client
                    // callback runs.
                    mSDKModel.connect(localDev, localDev.getUserName(), localDev.getPassword(), false, new CCTVSDKFunction.OnStartCallback() {

                        @Override
                        public void onConnectError(int error) {
                            LogUtil.d(TAG, "getUpgradeForOneDevice " + localDev.getDevUuid() + " onConnectError:" + error);
                            JobExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed connect still reports the manifest data against the
                                    // last known version, so the caller can show the offered
                                    // update while learning the device was unreachable.
                                    CCTVFirmwaresBean bean = getSDKFirmwaresBean(localDev, remoteDev, updatesBean);
                                    callback.onResponse(bean, new CCTVLocalConnectException(error + ""));
                                }
                            });
                        }

                        @Override
                        public void onConnectSuccess(CCTVDevicesEntity devicesBean) {
                            LogUtil.d(TAG, "getUpgradeForOneDevice " + localDev.getDevUuid() + " onConnectSuccess");
                            JobExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The handle is looked up again by the same address, since the
                                    // connect is expected to have registered it there; without one
                                    // the native query cannot run, and this path stops after
                                    // logging.
                                    Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
                                    if (handle == null) {
                                        LogUtil.e(TAG, "handle is null for address:" + address);
                                        return;
                                    }
                                    NativeDeviceBean deviceGeneralInfo = CCTVSDKJni.getInstance().getDeviceGeneralInfo(handle);
                                    LogUtil.d(TAG, "getUpgradeForOneDevice " + localDev.getDevUuid() + " newVersion:" + deviceGeneralInfo.firmwareVersion);

                                    if (!TextUtils.isEmpty(deviceGeneralInfo.firmwareVersion)) {
                                        updateDeviceVersion(localDev.getDev_id(), deviceGeneralInfo.firmwareVersion);
                                        localDev.setFw(deviceGeneralInfo.firmwareVersion);
                                    }
                                    CCTVFirmwaresBean bean = getSDKFirmwaresBean(localDev, remoteDev, updatesBean);
                                    callback.onResponse(bean, null);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtil.d(TAG, "getUpgradeForOneDevice " + localDev.getDevUuid() + " onException:" + throwable.toString());
                // Without manifest data the bean is built with a null update, which
                // getSDKFirmwaresBean turns into icon status 0.
                CCTVFirmwaresBean bean = getSDKFirmwaresBean(localDev, remoteDev, null);
                callback.onResponse(bean, new Exception("getSDKFirmwartVersion error"));
            }
        });

    }

    /**
     * Asks a paired remote device over XMPP which firmware updates it offers, and reduces the
     * answer to one bean via getRemoteFirmwaresBean. A null device, or one whose pair state is not
     * 2, is skipped with only a log line, and the callback is not invoked for it.
     */
    public void getRemoteUpgrade(RoosterConnectionService.IService service, final DiscoveryDeviceEntity remoteDev, final OnUpgradeCallback callback) {
        if (remoteDev == null) {
            LogUtil.d(TAG, "getRemoteUpgrade remoteDev is null");
            return;
        }
        if (remoteDev.getIsPair() != 2) {
            LogUtil.d(TAG, "getRemoteUpgrade remoteDev:" + remoteDev.getSerialno() + " is no paired");
            return;
        }

        Context context = GlobalIpHelper.getInstance().getContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        LogUtil.d(TAG, "getRemoteUpgrade " + remoteDev.getSerialno() + " getFirmwareUpdateList");
        // own_portal_uuid identifies this client in the request; when it was never saved, the
        // string "0" is sent instead.
        CCTVXMPPSender.getFirmwareUpdateList(service, remoteDev.getUuid(), remoteDev.getJid(), sharedPreferences.getString("own_portal_uuid", "0"), new IQResponseCallback() {
            @Override
            public void onResponse(final String response) {
                LogUtil.d(TAG, "getRemoteUpgrade " + remoteDev.getSerialno() + " onResponse:" + response);
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Type jsonType = new TypeToken<CCTVBaseIQResponse<GetFirmwareUpdateListResponse>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CCTVBaseIQResponse<GetFirmwareUpdateListResponse> data = gson.fromJson(response, jsonType);
                        List<CCTVFirmwaresBean> firmwaresBeans = null;
                        Exception exception = null;
                        // Status 0 means success; any other status yields an ErrorStateException
                        // with the server's status and message, but the caller still gets a bean
                        // built from the stored device fields, with icon status 0.
                        if (data.getStatus() == 0) {
                            List<CCTVFirmwaresBean> firmwares = data.getData().getFirmwares();

                            firmwaresBeans = firmwares;
                        } else {
                            exception = new ErrorStateException(data.getStatus(), data.getErrorMsg());
                        }
                        CCTVFirmwaresBean firmwaresBean = getRemoteFirmwaresBean(remoteDev, firmwaresBeans);
                        callback.onResponse(firmwaresBean, exception);
                    }
                });
            }

            @Override
            public void onException(final Exception e) {
                LogUtil.d(TAG, "getRemoteUpgrade " + remoteDev.getSerialno() + " onException:" + e.toString());
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure also produces a bean, built with no firmware list,
                        // alongside the original exception.
                        CCTVFirmwaresBean firmwaresBean = getRemoteFirmwaresBean(remoteDev, null);
                        callback.onResponse(firmwaresBean, e);
                    }
                });
            }
        });
    }

    /**
     * Merges a local device, its optional remote discovery record and an optional manifest entry
     * into one bean. Serial number and current version always come from localDev; when remoteDev
     * is present, its name, jid and uuid replace the local name and the null defaults.
     */
    private CCTVFirmwaresBean getSDKFirmwaresBean(CCTVDevicesEntity localDev, DiscoveryDeviceEntity remoteDev, CCTVSDKFirmwareBean.UpdatesBean updatesBean) {
        CCTVFirmwaresBean firmwareBean = new CCTVFirmwaresBean();
        firmwareBean.setDevices_uuid(null);
        firmwareBean.setJid(null);

        firmwareBean.setSerialno(localDev.getDevUuid());
        // localDev.getFw() is refreshed by getLocalUpgrade from the device just before this call
        // whenever the device reported a non-empty version.
        firmwareBean.setCurfwver(localDev.getFw());
        String name = localDev.getName();

        if (remoteDev != null) {
            firmwareBean.setJid(remoteDev.getJid());
            name = remoteDev.getName();
            firmwareBean.setDevices_uuid(remoteDev.getUuid());
        }
        firmwareBean.setName(name);

        if (updatesBean != null) {
            firmwareBean.setFwsize(updatesBean.getFileSize());
            // The English release notes become the changelog shown for this update.
            firmwareBean.setChangelog(updatesBean.getReleaseNotes().getEn());

            String newVerison = updatesBean.getSoftWareVer();
            firmwareBean.setNewfwver(newVerison);
            LogUtil.d(TAG, "getSDKFirmwaresBean 0 newVerison:" + newVerison);
            // The raw manifest version is kept in newfwver, but the comparison uses the form
            // returned by CCTVFirmwaresBean.handleNewVersion. If that converted value equals
            // localDev.getFw(), the device is current, its pending OTA record is deleted and icon
            // status is 0. An empty result or any mismatch gives 1.
            newVerison = CCTVFirmwaresBean.handleNewVersion(newVerison);
            LogUtil.d(TAG, "getSDKFirmwaresBean 1 newVerison:" + newVerison);
            if (!TextUtils.isEmpty(newVerison) && newVerison.equals(localDev.getFw())) {
                new CCTVOTADAO().deleteBySerialNumber(localDev.getDev_id());
                firmwareBean.setIconStatus(0);
            } else {
                firmwareBean.setIconStatus(1);
            }

        } else {
            // No manifest data means nothing to offer, so icon status is 0.
            firmwareBean.setIconStatus(0);
        }

        return firmwareBean;
    }

    /**
     * Remote counterpart of getSDKFirmwaresBean: identity and current version come from the
     * discovery record, and only the first entry of the device's firmware list is considered; a
     * null or empty list gives icon status 0.
     */
    private CCTVFirmwaresBean getRemoteFirmwaresBean(DiscoveryDeviceEntity remoteDev, List<CCTVFirmwaresBean> bean) {
        CCTVFirmwaresBean firmwaresBean = new CCTVFirmwaresBean();

        firmwaresBean.setSerialno(remoteDev.getSerialno());
        firmwaresBean.setCurfwver(remoteDev.getSoftver());
        firmwaresBean.setDevices_uuid(remoteDev.getUuid());
        firmwaresBean.setJid(remoteDev.getJid());
        firmwaresBean.setName(remoteDev.getName());

        CCTVFirmwaresBean fwBean = null;
        if (bean != null && !bean.isEmpty()) {
            fwBean = bean.get(0);
        }

        if (fwBean != null) {
            firmwaresBean.setFwsize(fwBean.getFwsize());
            firmwaresBean.setChangelog(fwBean.getChangelog());
            String newVerison = fwBean.getNewfwver();
            firmwaresBean.setNewfwver(newVerison);
            LogUtil.d(TAG, "getRemoteFirmwaresBean 0 newVerison:" + newVerison);
            newVerison = CCTVFirmwaresBean.handleNewVersion(newVerison);
            LogUtil.d(TAG, "getRemoteFirmwaresBean 1 newVerison:" + newVerison);
            // A match between the converted offered version and the recorded softver means the
            // update is already installed, so the OTA record under this serial number is dropped
            // and icon status is 0; otherwise it is 1.
            if (!TextUtils.isEmpty(newVerison) && newVerison.equals(firmwaresBean.getCurfwver())) {
                new CCTVOTADAO().deleteBySerialNumber(firmwaresBean.getSerialno());
                firmwaresBean.setIconStatus(0);
            } else {
                firmwaresBean.setIconStatus(1);
            }
        } else {
            firmwaresBean.setIconStatus(0);
        }


        return firmwaresBean;
    }


    /**
     * Decides a local upgrade's progress from the version the device now reports. If it equals the
     * converted target version, the version is saved through updateDeviceVersion, the OTA record
     * is removed and a fresh bean with status 0 and icon status 0 is returned. Otherwise the input
     * bean is marked icon status 2 and written back to CCTVOTADAO. The callback always receives a
     * one-element list.
     */
    private void handleSDKFirmwareProgress(CCTVFirmwaresBean bean, Integer handle, OnGetFirmwareProgressInfoCallback callback) {
        NativeDeviceBean deviceGeneralInfo = CCTVSDKJni.getInstance().getDeviceGeneralInfo(handle);
        LogUtil.d(TAG, "handleSDKFirmwareProgress bean:" + bean.toString());
        LogUtil.d(TAG, "handleSDKFirmwareProgress info:" + deviceGeneralInfo.toString());

        List<CCTVFirmwaresBean> list = new ArrayList<>();
        String newVerison = CCTVFirmwaresBean.handleNewVersion(bean.getNewfwver());
        // Both sides must match exactly after conversion; an empty device version counts as not
        // yet upgraded.
        if (!TextUtils.isEmpty(deviceGeneralInfo.firmwareVersion)&& deviceGeneralInfo.firmwareVersion.equals(newVerison)) {
            LogUtil.d(TAG, "handleSDKFirmwareProgress already new version");
            updateDeviceVersion(bean.getSerialno(), deviceGeneralInfo.firmwareVersion);
            new CCTVOTADAO().deleteBySerialNumber(bean.getSerialno());

            // The fresh bean carries only serial number, version and the two states, so the caller
            // gets no name, jid or size for the finished device.
            CCTVFirmwaresBean finishedBean = new CCTVFirmwaresBean();
            finishedBean.setCurfwver(deviceGeneralInfo.firmwareVersion);
            finishedBean.setSerialno(bean.getSerialno());
            finishedBean.setStatus(0);
            finishedBean.setIconStatus(0);
            list.add(finishedBean);
        } else {
            bean.setIconStatus(2);
            list.add(bean);
            new CCTVOTADAO().addAll(list);
        }
        callback.onResponse(list);
    }

    @Override
    public void getFirmwareProgressInfo(final RoosterConnectionService.IService service, final CCTVFirmwaresBean bean, final OnGetFirmwareProgressInfoCallback callback) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "getFirmwareProgressInfo start, bean:" + bean.toString());

                CCTVDeviceManager.getInstance().getAllLocalConnectPairedDevice(new CCTVDeviceManager.OnGetAllConnectPairedDeviceCallback() {
                    @Override
                    public void onResponse(List<CCTVDevicesEntity> list) {
                        for (final CCTVDevicesEntity devicesEntity : list) {
                            if (devicesEntity.getDevUuid().equals(bean.getSerialno())) {

                                // 本地升级超时后删除记录并回调失败
                                long upgradeTime = SharedPreUtil.getLong("key_cctv_upgrade_time_" + bean.getSerialno(), System.currentTimeMillis());
                                // The saved start time defaults to now, so a device with no
                                // recorded start gives a difference near zero and passes this
                                // check. Example: a start saved at T and a poll at T+301000 ms
                                // give 301000 > 300000, so this branch is taken.
                                long betweenTime = System.currentTimeMillis() - upgradeTime;
                                if (betweenTime > MAX_UPGRADE_TIME) {
                                    LogUtil.d(TAG, "getFirmwareProgressInfo end, " + bean.getSerialno() + " over upgrade time" );
                                    new CCTVOTADAO().deleteBySerialNumber(bean.getSerialno());
                                    callback.onUpgradeFail(bean);
                                    return;
                                }

                                // The manifest is fetched only as a gate: its entries are not read
                                // here, but a manifest failure ends the poll with onException
                                // before the device is queried.
                                getSDKFirmwartVersion(new ISDKFirmwareListener() {
                                    @Override
                                    public void onResponse(List<CCTVSDKFirmwareBean.UpdatesBean> updatesBeans) {
                                        String address = devicesEntity.getAddress();
                                        Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
                                        LogUtil.d(TAG, "getFirmwareProgressInfo getSDKFirmwartVersion handle:" + handle);
                                        // With a cached handle, progress is read at once;
                                        // otherwise a connect is attempted, and a connect error is
                                        // passed on as CCTVLocalConnectException carrying the
                                        // code.
                                        if (handle != null) {
                                            handleSDKFirmwareProgress(bean, handle, callback);
                                        } else {
                                            mSDKModel.connect(devicesEntity, devicesEntity.getUserName(), devicesEntity.getPassword(), false, new CCTVSDKFunction.OnStartCallback() {
                                                @Override
                                                public void onConnectError(int error) {
                                                    LogUtil.d(TAG, "getFirmwareProgressInfo getSDKFirmwartVersion onConnectError:" + error);
                                                    JobExecutor.getInstance().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            callback.onException(new CCTVLocalConnectException("" + error));
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onConnectSuccess(CCTVDevicesEntity devicesBean) {
                                                    LogUtil.d(TAG, "getFirmwareProgressInfo getSDKFirmwartVersion onConnectSuccess");
                                                    JobExecutor.getInstance().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The handle is looked up by the address of the bean
                                                            // returned from the connect, not by the matched
                                                            // entity.
                                                            Integer handle = CCTVSDKConnectStatusManager.getInstance().get(devicesBean.getAddress());
                                                            if (handle == null) {
                                                                return;
                                                            }

                                                            handleSDKFirmwareProgress(bean, handle, callback);
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onException(Throwable throwable) {
                                        callback.onException(new Exception("getSDKFirmwartVersion error"));
                                    }
                                });
                                // Returning after the first local match keeps that device from
                                // also being polled over XMPP.
                                return;
                            }
                        }

                        Context context = GlobalIpHelper.getInstance().getContext();
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                        CCTVXMPPSender.getFirmwareUpdateProgressInfo(service, bean.getDevices_uuid(), bean.getJid(), sharedPreferences.getString("own_portal_uuid", "0"), new IQResponseCallback() {
                            @Override
                            public void onResponse(final String response) {
                                JobExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        Type jsonType = new TypeToken<CCTVBaseIQResponse<GetFirmwareUpdateProgressInfoResponse>>() {
                                        }.getType();
                                        Gson gson = new Gson();
                                        CCTVBaseIQResponse<GetFirmwareUpdateProgressInfoResponse> data = gson.fromJson(response, jsonType);
                                        LogUtil.d(TAG, "getFirmwareProgressInfo remote status: " + data.getStatus());
                                        if (data.getStatus() == 0) {
                                            LogUtil.d(TAG, "getFirmwareProgressInfo remote data: " + data.getData().toString());
                                            List<CCTVFirmwaresBean> upgradingList = new ArrayList<>();
                                            List<CCTVFirmwaresBean> upgradedList = new ArrayList<>();
                                            List<CCTVFirmwaresBean> allList = new ArrayList<>();

                                            // Each returned entry is given the polled bean's jid,
                                            // uuid, name and current version, so the caller sees
                                            // the same identity for it as before.
                                            for (CCTVFirmwaresBean firmware : data.getData().getFirmwares()) {

                                                firmware.setJid(bean.getJid());
                                                firmware.setDevices_uuid(bean.getDevices_uuid());
                                                firmware.setName(bean.getName());
                                                firmware.setCurfwver(bean.getCurfwver());

                                                // Device status 1 or 2 is copied into icon status
                                                // and kept as upgrading; status -1 counts as
                                                // finished, gets icon status 1 and has its OTA
                                                // record removed. Entries with any other status are
                                                // left out of every list and of the callback.
                                                if (firmware.getStatus() == 1 || firmware.getStatus() == 2) {
                                                    int status = 2;
                                                    if (firmware.getStatus() == 1) {
                                                        status = 1;
                                                    }
                                                    firmware.setIconStatus(status);
                                                    upgradingList.add(firmware);
                                                    allList.add(firmware);
                                                } else if (firmware.getStatus() == -1) {
                                                    firmware.setIconStatus(1);
                                                    upgradedList.add(firmware);
                                                    allList.add(firmware);
                                                }
                                            }

                                            // Upgrading entries are saved and finished ones
                                            // removed before the callback, so the store already
                                            // reflects this poll when the caller reacts.
                                            new CCTVOTADAO().addAll(upgradingList);
                                            new CCTVOTADAO().removeAll(upgradedList);
                                            // Only the XMPP branches check for a null callback;
                                            // the local branches call it directly.
                                            if (callback != null) {
                                                callback.onResponse(allList);
                                            }
                                        } else {
                                            LogUtil.e(TAG, "getFirmwareProgressInfo remote " + data.getErrorMsg());
                                            if (callback != null) {
                                                callback.onException(new ErrorStateException(data.getStatus(), data.getErrorMsg()));
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onException(final Exception e) {
                                LogUtil.e(TAG, "getFirmwareProgressInfo remote onException:" + Log.getStackTraceString(e));
                                JobExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onException(e);
                                        }
                                    }
                                });
                            }
                        });

                    }
                });
            }
        });
    }

    @Override
    public void setFirmwareUpdateList(final RoosterConnectionService.IService service, final CCTVFirmwaresBean bean, final OnSetFirmwareUpdateListCallback callback) {
        LogUtil.d(TAG, "setFirmwareUpdateList");
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CCTVDeviceManager.getInstance().getAllLocalConnectPairedDevice(new CCTVDeviceManager.OnGetAllConnectPairedDeviceCallback() {
                    @Override
                    public void onResponse(List<CCTVDevicesEntity> list) {

                        for (final CCTVDevicesEntity devicesEntity : list) {
                            // equals is called on the bean's serial number, so the bean must carry
                            // one.
                            if (bean.getSerialno().equals(devicesEntity.getDevUuid())) {
                                String address = devicesEntity.getAddress();
                                Integer handle = CCTVSDKConnectStatusManager.getInstance().get(address);
                                if (handle != null) {
                                    setSDKFirmwareUpdateList(handle, bean, devicesEntity, callback);
                                } else {
                                    mSDKModel.connect(devicesEntity, devicesEntity.getUserName(), devicesEntity.getPassword(), false, new CCTVSDKFunction.OnStartCallback() {
                                        @Override
                                        public void onConnectError(int error) {
                                            JobExecutor.getInstance().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onException(new CCTVLocalConnectException("" + error));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onConnectSuccess(CCTVDevicesEntity devicesBean) {
                                            JobExecutor.getInstance().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Integer handle = CCTVSDKConnectStatusManager.getInstance().get(devicesBean.getAddress());
                                                    if (handle == null) {
                                                        return;
                                                    }

                                                    // The matched devicesEntity is passed on, so the
                                                    // upgrade request uses its serial number even though
                                                    // the handle was found through devicesBean's
                                                    // address.
                                                    setSDKFirmwareUpdateList(handle, bean, devicesEntity, callback);
                                                }
                                            });
                                        }
                                    });
                                }

                                return;
                            }
                        }

                        Context context = GlobalIpHelper.getInstance().getContext();
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                        CCTVXMPPSender.setFirmwareUpdateList(service, bean.getDevices_uuid(), bean.getSerialno(), bean.getCurfwver(), bean.getNewfwver(), bean.getJid(), sharedPreferences.getString("own_portal_uuid", "0"), bean.getFwsize(), new IQResponseCallback() {
                            @Override
                            public void onResponse(final String response) {
                                JobExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        Type jsonType = new TypeToken<CCTVBaseIQResponse<SetFirmwareUpdateListResponse>>() {
                                        }.getType();
                                        Gson gson = new Gson();
                                        CCTVBaseIQResponse<SetFirmwareUpdateListResponse> data = gson.fromJson(response, jsonType);
                                        if (data.getStatus() == 0) {
                                            // On success the bean is moved to its downloading
                                            // state before it is handed back with the response
                                            // data.
                                            bean.setStateDownloading();
                                            if (callback != null) {
                                                callback.onResponse(bean, data.getData());
                                            }
                                        } else {
                                            LogUtil.e(TAG, data.getErrorMsg());
                                            if (callback != null) {
                                                callback.onException(new ErrorStateException(data.getStatus(), data.getErrorMsg()));
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onException(final Exception e) {
                                LogUtil.e(TAG, "setFirmwareUpdateList ", e);
                                JobExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onException(e);
                                        }
                                    }
                                });
                            }
                        });

                    }
                });

            }
        });
    }


    /**
     * Sends the native upgrade command as JSON: type 1, wipap "1", the configured firmware base
     * URL and the device serial number. A return of 0 sets icon status 2, stores the bean in
     * CCTVOTADAO and records the start time under key_cctv_upgrade_time_ plus the serial number,
     * which getFirmwareProgressInfo reads for its limit. Any other return is reported as an
     * exception containing the code.
     */
    private void setSDKFirmwareUpdateList(Integer handle, CCTVFirmwaresBean bean, CCTVDevicesEntity devicesEntity, OnSetFirmwareUpdateListCallback callback) {
        JSONObject jsonObject = new JSONObject();

        String url = SharedPreUtil.getString("key_firmware_upgrade_url", "https://updates.example/updates/GlobalIP/SmartAP/");
        try {
            jsonObject.put("type", 1);
            jsonObject.put("wipap", "1");
            jsonObject.put("url", url);
            jsonObject.put("serialNumber", devicesEntity.getDevUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int ret = CCTVSDKJni.getInstance().upgradeDevice(handle, jsonObject.toString());
        LogUtil.d(TAG, "setFirmwareUpdateList " + bean.getSerialno() + " upgradeDevice return " + ret);
        if (ret == 0) {
            bean.setIconStatus(2);
            new CCTVOTADAO().add(bean);
            // The start time is saved only after the device accepted the command, so the
            // five-minute clock starts from a real upgrade.
            SharedPreUtil.saveLong("key_cctv_upgrade_time_" + bean.getSerialno(), System.currentTimeMillis());
            callback.onResponse(bean, null);
        } else {
            callback.onException(new Exception("upgrade error " + ret));
        }
    }



    /**
     * Fetches the manifest from the configured base URL plus fileName, parses it with Gson on
     * JobExecutor and passes a non-empty update list to onResponse; a missing or empty list and
     * any HTTP failure both go to onException.
     */
    private void getSDKFirmwartVersion(final ISDKFirmwareListener listener) {
        // The base URL can be overridden under key_firmware_upgrade_url; the same key and default
        // also feed the url field of the native upgrade command, so both read one location.
        String firmwareURL = SharedPreUtil.getString("key_firmware_upgrade_url", "https://updates.example/updates/GlobalIP/SmartAP/");
        HttpsManager.getCCTVSDKFirmware(firmwareURL + fileName, new HttpCallback() {
            @Override
            public void onResponse(final String response) {
                LogUtil.d(TAG, "getSDKFirmwartVersion response:" + response);
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Type jsonType = new TypeToken<CCTVSDKFirmwareBean>() {
                        }.getType();
                        Gson gson = new Gson();
                        CCTVSDKFirmwareBean data = gson.fromJson(response, jsonType);
                        List<CCTVSDKFirmwareBean.UpdatesBean> updates = data.getUpdates();
                        if (updates != null && !updates.isEmpty()) {
                            listener.onResponse(updates);
                        } else {
                            listener.onException(new Throwable("getSDKFirmwartVersion error"));
                        }
                    }
                });
            }

            @Override
            public void onException(final Throwable ex) {
                LogUtil.d(TAG, "getSDKFirmwartVersion ex:" + ex.toString());
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onException(ex);
                    }
                });
            }
        });
    }

    //发现版本变化时，更新缓存和数据库里的版本
    private void updateDeviceVersion(String serialno, String newVersion) {
        // Writes a device-reported version to three places keyed by the same serial number: the
        // in-memory device list, the paired-device table and the discovery table, where it becomes
        // softver. An empty version returns before any of them is touched.
        LogUtil.d(TAG, "updateDeviceVersion serialno:" + serialno + " newVersion:" + newVersion);

        if (TextUtils.isEmpty(newVersion)) {
            return;
        }

        //更新cache
        List<CCTVDevicesEntity> cctvDevicesBeans = CCTVDeviceManager.getInstance().getAllLocalCCTVDevice();
        if (cctvDevicesBeans != null) {
            for (CCTVDevicesEntity cctvDevicesBean : cctvDevicesBeans) {
                // Every cached device with this serial number is updated, not only the first.
                if (cctvDevicesBean.getDevUuid().equals(serialno)) {
                    cctvDevicesBean.setFw(newVersion);
                }
            }
        }

        LogUtil.d(TAG, "updateDbAfterUpgradeSuccess serialno:" + serialno + " newVersion:" + newVersion);
        CCTVSDKDeviceDAO sdkDeviceDAO = new CCTVSDKDeviceDAO();
        CCTVDevicesEntity localDev = sdkDeviceDAO.getPairedDevice(serialno);
        LogUtil.d(TAG, "updateDbAfterUpgradeSuccess localDev:" + localDev);
        if (localDev != null) {
            localDev.setFw(newVersion);
            sdkDeviceDAO.update(localDev);
        }

        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        DiscoveryDeviceEntity remoteDev = discoveryDeviceDAO.getDiscoveryDeviceSerialNo(serialno);
        LogUtil.d(TAG, "updateDbAfterUpgradeSuccess remoteDev:" + remoteDev);
        if (remoteDev != null) {
            // softver is the field getRemoteFirmwaresBean reads as a remote device's current
            // version.
            remoteDev.setSoftver(newVersion);
            discoveryDeviceDAO.update(remoteDev);
        }
    }

}
