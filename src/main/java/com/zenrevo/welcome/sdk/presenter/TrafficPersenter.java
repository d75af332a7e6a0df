/*
 * Turns remote CCTV device records and access-control license data into DeviceLicenseBean lists
 * for a traffic view. The constructor registers the instance with the default EventBus, so the
 * three subscriber methods receive events on the main thread until unregisterEventBus is called,
 * and an instance that is never unregistered stays referenced by the bus. Remote device-list
 * events trigger a database read that is wrapped into beans, license events build a single bean
 * from the discovery database, and every list reaches the view through resultsCallback as a
 * Message whose what is 4.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.os.Message;

import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.config.DeviceLicenseBean;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.interfaceView.TrafficView;
import com.zenrevo.welcome.sdk.model.TrafficModel;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.event.AcGetLicenseEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetCCTVDeviceEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能: 控制 远程获取到的CCTV信息
 * 1.拼装 DeviceLicenseBean 列表交给视图
 * 2.处理远程设备解绑的通知
 * <p>
 */

public class TrafficPersenter {

    private TrafficView mView;

    private TrafficModel mModel;

    @Inject
    public TrafficPersenter(TrafficView v) {
        LogUtil.e("流量", "注册EventBus");
        EventBus.getDefault().register(this);
        mView = v;
        mModel = new TrafficModel();
    }


    /**
     * 将数据库中远程 CCTV 设备的 List 拼装成 License 集合传给视图
     */
    public void getGreenDaoCctvRemoteDeviceEntityList() {
        // An empty database list sends nothing to the view, so neither the success nor the failure
        // callback fires.
        List<CCTVRemoteDeviceEntity> list = mModel.getGreenDaoCctvRemoteDeviceEntityList();
        if (!list.isEmpty()) {
            List<DeviceLicenseBean> mixLicenseList = new ArrayList<>();
            for (CCTVRemoteDeviceEntity data : list) {
                DeviceLicenseBean licenseBean = new DeviceLicenseBean();
                licenseBean.setSerialno(data.getSerialno());
                licenseBean.setDeviceName(data.getName());
                licenseBean.setCCTV(true);
                // The stored remote entity itself is attached as the CCTV license.
                licenseBean.setCctvLicense(data);
                mixLicenseList.add(licenseBean);
            }
            resultsCallback(true, 4, mixLicenseList);
        }
    }

    public void getDeviceForNoLicense() {
        List<CCTVRemoteDeviceEntity> list = mModel.getGreenDaoCctvRemoteDeviceEntityList();
        if (!list.isEmpty()) {
            List<DeviceLicenseBean> mixLicenseList = new ArrayList<>();
            for (CCTVRemoteDeviceEntity data : list) {
                DeviceLicenseBean licenseBean = new DeviceLicenseBean();
                licenseBean.setSerialno(data.getSerialno());
                licenseBean.setDeviceName(data.getName());
                licenseBean.setCCTV(true);
                // Same as the method above except the license is left null, producing the listing
                // without licenses.
                licenseBean.setCctvLicense(null);
                mixLicenseList.add(licenseBean);
            }
            resultsCallback(true, 4, mixLicenseList);
        }
    }

    public void getRemotConnectedDevice(){
        // The response is only logged on the main thread and nothing is passed to the view;
        // exceptions are logged on the thread that reports them.
        mModel.getRemotConnectedDevice(mView.getRoosterConnectionService(), mView.getSharedPreferences(), new IQResponseCallback() {
            @Override
            public void onResponse(String response) {
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("流量","连接到好友获取数据成功:  "+response);
                    }
                });


            }

            @Override
            public void onException(Exception e) {
                LogUtil.e("流量","获取远程cctv设备抛异常啦:   "+e.getMessage());
            }
        });
    }


    public void resultsCallback(boolean isSuccess, int stats, Object obj) {
        // Message.obtain takes a pooled message; isSuccess picks which view method receives it,
        // while stats and obj pass through as what and obj.
        Message msg = Message.obtain();
        msg.what = stats;
        msg.obj = obj;
        if (isSuccess) {
            mView.getDataSuccessful(msg);
        } else {
            mView.getDataFailed(msg);
        }
    }

    public void unregisterEventBus() {
        LogUtil.e("流量", "注销EventBus");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 状态为 260 时列出不带 License 的设备, 否则带上 License
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCCTVRemoteDeviceList(ReceiveGetCCTVDeviceEvent event) {
        LogUtil.d("流量", "EventBus --> 获取远程cctv设备抛成功");
        // Status 260 selects the listing with null licenses; any other status attaches the stored
        // entities as licenses.
        if (event.resp.getStatus() == 260) {
            getDeviceForNoLicense();
        } else {
            getGreenDaoCctvRemoteDeviceEntityList();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAcLicenseList(AcGetLicenseEvent event) {
        List<DeviceLicenseBean> mixLicenseList = new ArrayList<>();
        DeviceLicenseBean deviceLicenseBean = new DeviceLicenseBean();
        // Serial and name come from the local discovery record matched by the event's serial
        // number, while the license data comes from the event itself.
        DiscoveryDeviceEntity device = new DiscoveryDeviceDAO().getDiscoveryDeviceSerialNo(event.resp.getSerialnumber());
        deviceLicenseBean.setSerialno(device.getSerialno());
        deviceLicenseBean.setDeviceName(device.getName());
        deviceLicenseBean.setAcLicense(event.resp.getData());
        mixLicenseList.add(deviceLicenseBean);
        resultsCallback(true, 4, mixLicenseList);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePairedOrUnpairSuccessEvent(ACPairedOrUnpairSuccessEvent event){
        LogUtil.d("TrafficPersenter","onReceivePairedOrUnpairSuccessEvent serialNumber:"+event.wipapSn+"  isPaired:"+event.isPaired+" isRemote:"+event.isRemote);
        // Only a remote unpair reaches the view; pairing events and local unpairs are just logged.
        if(!event.isPaired && event.isRemote){
            mView.handleRemoteUnpaired(event.wipapSn);
        }
    }

}
