/*
 * Presenter that passes CCTV alarm data from the model to one of two view interfaces, and checks
 * remote device licenses. getHomeAlarmList sorts the alarms, drops entries with a repeated start
 * time, sends the list to the history view, then reports any errors. getHomeAlarmCount adds up
 * per-device alarm counts, but only for devices found in either paired-device source.
 * whetherThereIsOutOfDateLicense checks each remote device's license and sets a flag, so it
 * returns true at most once per presenter. Each constructor sets only one view field, so the list
 * method needs the history-view constructor and the count method needs the count-view constructor.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.bean.IAlarm;
import com.zenrevo.welcome.cctv.bean.LicenseBean;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.CCTVHomeAlarmCountView;
import com.zenrevo.welcome.sdk.interfaceView.CCTVHomeAlarmHistoryFunction;
import com.zenrevo.welcome.sdk.interfaceView.CCTVHomeAlarmHistoryView;
import com.zenrevo.welcome.sdk.model.CCTVHomeAlarmHistoryModel;
import com.zenrevo.welcome.sdk.model.TrafficModel;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.event.ReceiveGetCCTVDeviceEvent;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CCTVHomeAlarmHistoryPresenter extends BasePresenter {

    private static final String TAG = "CCTVHomeAlarmHistoryPresenter";
    private CCTVHomeAlarmHistoryModel mModel;
    private CCTVHomeAlarmHistoryView mView;
    private CCTVHomeAlarmCountView mCountView;
    private TrafficModel mTrafficModel;

    /**
     * Leaves mCountView null, so getHomeAlarmCount must not be used on an instance built this way,
     * because its callback dereferences mCountView.
     */
    public CCTVHomeAlarmHistoryPresenter(Context context, CCTVHomeAlarmHistoryView view) {
        super(context);
        this.mView = view;
        mModel = new CCTVHomeAlarmHistoryModel();
        mTrafficModel = new TrafficModel();
    }

    /**
     * Leaves mView null, so getHomeAlarmList must not be used on an instance built this way.
     */
    public CCTVHomeAlarmHistoryPresenter(Context context, CCTVHomeAlarmCountView view) {
        super(context);
        this.mCountView = view;
        mModel = new CCTVHomeAlarmHistoryModel();
        mTrafficModel = new TrafficModel();
    }

    public void setRemoteParams(RoosterConnectionService.IService iService) {
        mModel.setRemoteParams(iService);
    }

    public void getHomeAlarmList(RoosterConnectionService.IService iService) {
        // A null service returns before any request is made, so the view gets no callback at all.
        if (iService == null) {
            LogUtil.e(TAG, "getHomeAlarmList service==null");
            return;
        }
        mModel.getHomeAlarmList(iService, new CCTVHomeAlarmHistoryFunction.OnGetHomeAlarmListCallback() {
            @Override
            public void onResponse(List<IAlarm> alarms, Map<String, Exception> errors) {
                // Results that arrive after the view is destroyed are dropped, before any sorting
                // or view call.
                if (mView.isViewDestroyed()) return;
                LogUtil.d(TAG, "首页alarm = " + alarms.size());
                // Sorts the received list in place, using the natural order of IAlarm.
                Collections.sort(alarms);
                LogUtil.d(TAG, "排序后的数据 = " + alarms.size());
                // 去除开始时间相同的重复数据
                for (int i = 0; i < alarms.size() - 1; i++) {
                    // j runs down from the end, so removing index j never shifts an index still to
                    // be visited; the first alarm in sorted order keeps its place. Example: start
                    // times [A, A, B] with i=0 give j=2 (B, kept), then j=1 (A, removed), leaving
                    // [A, B].
                    for (int j = alarms.size() - 1; j > i; j--) {
                        if (alarms.get(j).getIStartTime().equals(alarms.get(i).getIStartTime())) {
                            alarms.remove(j);
                        }
                    }
                }

                LogUtil.d(TAG, "首页去除重复数据 = " + alarms.size());
                // The list is delivered before the error check, so partial results still appear
                // when some requests failed.
                mView.onGetHomeAlarmList(alarms);
                // The fallback text comes from the "get_data_error" string resource; the error
                // callback fires only when the parsed message is non-empty.
                String error = ExceptionUtil.parse(errors, GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("get_data_error")));
                if (!TextUtils.isEmpty(error)) {
                    mView.onError(error);
                }
            }
        });
    }

    public void getHomeAlarmCount(RoosterConnectionService.IService iService) {
        if (iService == null) {
            LogUtil.e(TAG, "getHomeAlarmCount service==null");
            return;
        }
        mModel.getHomeAlarmCount(iService, new CCTVHomeAlarmHistoryFunction.OnGetHomeAlarmCountCallback() {
            @Override
            public void onResponse(Map<String, Integer> map, Map<String, Exception> errors) {
                if (mCountView.isViewDestroyed()) return;
                // 如果设备不在已配对设备中，不应该计数。
                DiscoveryDeviceDAO dao = new DiscoveryDeviceDAO();
                List<DiscoveryDeviceEntity> deviceList = dao.getCCTVPairedDevice();
                List<CCTVDevicesEntity> devicesList = CCTVDeviceManager.getInstance().getLocalPairedDevices();
                int count = 0;
                // Example: map {X: 3, Y: 2}, where X is in the database and Y is in neither
                // source, gives count 3.
                for (String dev_id : map.keySet()) {
                    boolean hasDevice = false;
                    for (DiscoveryDeviceEntity dde : deviceList) {
                        if (CCTVDeviceManager.isEqualSerialNo(dev_id, dde.getSerialno())) {
                            hasDevice = true;
                            break;
                        }
                    }
                    if(!hasDevice) {
                        for (CCTVDevicesEntity ce : devicesList) {
                            if (CCTVDeviceManager.isEqualSerialNo(dev_id, ce.getDev_id())) {
                                hasDevice = true;
                                break;
                            }
                        }
                        if(!hasDevice) {
                            continue;
                        }
                    }

                    count += map.get(dev_id);
                    LogUtil.d(TAG, "map get " + dev_id + " =" + map.get(dev_id) + " count:" + count);
                }
                // The total is reported even when it is zero; the errors map is not used in this
                // method.
                mCountView.onGetAlarmCount(count);
            }
        });
    }

    public void getRemotConnectedDevice(RoosterConnectionService.IService iQServices, SharedPreferences sp) {
        // The callbacks only log the outcome; nothing is forwarded to either view.
        mTrafficModel.getRemotConnectedDevice(iQServices, sp, new IQResponseCallback() {
            @Override
            public void onResponse(String result) {
                LogUtil.d("License相关功能", "连接到好友获取数据成功:  " + result);
            }

            @Override
            public void onException(Exception exception) {
                LogUtil.d("License相关功能", "获取远程cctv设备抛异常啦:   " + exception.getMessage());
            }
        });
    }

    /**
     * Set just before every true return and never reset in this class, so once a dialog is
     * signalled, later calls return false.
     */
    private boolean mIsTherePopUpLicenseDialog = false;//在主页是否弹出了license到期对话框

    /**
     * 检查远程设备的license是否缺失、用完或过期，需要弹出对话框时返回true（只提示一次）
     */
    public boolean whetherThereIsOutOfDateLicense(ReceiveGetCCTVDeviceEvent event) {
        if (mIsTherePopUpLicenseDialog) return false;

        // The event is checked only when the response status is 0 and the data and device list are
        // non-null; otherwise the method returns false and the flag stays unset.
        if (event != null && event.resp != null && event.resp.getStatus() == 0 && event.resp.getData() != null && event.resp.getData().getDevices() != null) {
            List<CCTVRemoteDeviceEntity> devices = event.resp.getData().getDevices(); //所有远程设备
            // The first device that fails a check ends the method with true, and devices after it
            // are not examined.
            for (int i = 0; i < devices.size(); i++) {
                CCTVRemoteDeviceEntity remoteDevice = devices.get(i); //单个远程设备

                LicenseBean license = remoteDevice.getLicense();
                if (license == null) {
                    mIsTherePopUpLicenseDialog = true;
                    LogUtil.d("License相关功能", remoteDevice.getName() + "的license 为 null");
                    return true;
                }

                LicenseBean.AvssBean avss = license.getAvss();
                LicenseBean.StorageBean storage = license.getStorage();

                if (license == null || avss == null || storage == null) {
                    mIsTherePopUpLicenseDialog = true;
                    LogUtil.d("License相关功能", "如果license为null --> 就是没有购买过license --> 需要 弹出对话框");
                    return true;
                }

                // 结论一：如果当前流量用完 且 当前流量不是无限的 --> 需要 弹出对话框
                if (avss.getUsqge() >= avss.getQuota() && avss.getQuota() != - 1 && avss.getQuota() != 0) {
                    mIsTherePopUpLicenseDialog = true;
                    LogUtil.d("License相关功能", "如果当前流量用完 且 当前流量不是无限的 --> 需要 弹出对话框");
                    return true;
                }
//              结论二：流量过期
                if (!StringUtils.compareNowTime(avss.getExp())) {
                    mIsTherePopUpLicenseDialog = true;
                    LogUtil.d("License相关功能", "流量过期 --> 需要 弹出对话框");
                    return true;
                }
                // 结论三：如果当前容量用完 且 当前容量不是无限的 --> 需要 弹出对话框
                if (storage.getUsqge() >= storage.getQuota() && storage.getQuota() != - 1 && storage.getQuota() != 0) {
                    mIsTherePopUpLicenseDialog = true;
                    LogUtil.d("License相关功能", "如果当前容量用完 或者 当前容量是无限的 --> 需要 弹出对话框");
                    return true;
                }
//              结论四：容量过期
                if (!StringUtils.compareNowTime(storage.getExp())) {
                    mIsTherePopUpLicenseDialog = true;
                    LogUtil.d("License相关功能", "容量过期 --> 需要 弹出对话框");
                    return true;
                }
            }
        }
        // Also reached when every device passes, with the flag still unset, so a later event is
        // checked again.
        return false;
    }
}
