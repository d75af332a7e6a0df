/*
 * Shows the firmware upgrade entries for cameras and drives each device's download and upgrade
 * through a presenter that works over the XMPP service. When the service connects, or the user
 * pulls to refresh, the presenter's full list replaces mDeviceList, which is sorted by name and
 * handed to the adapter. Devices that the local OTA DAO holds as in progress then resume progress
 * polling. Each progress reply updates the matching entry and schedules another query while the
 * device is still downloading or upgrading. Finished devices are dropped from the DAO and
 * announced with a CCTVNeedUpdateEvent. Presence events for a single device reload just that
 * entry, replacing the old one with the same serial number.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.CCTVUpgradeAdapter;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.db.CCTVOTADAO;
import com.zenrevo.welcome.dialog.UpgradeConfirmDialog;
import com.zenrevo.welcome.sdk.bean.IOTADevice;
import com.zenrevo.welcome.sdk.event.CCTVNeedUpdateEvent;
import com.zenrevo.welcome.sdk.interfaceView.CCTVOTAUpgradeView;
import com.zenrevo.welcome.sdk.presenter.CCTVOtaUpgradePresenter;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.xmpp.event.ReceiveDiscoveryDeviceEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CCTVOTAUpgradeActivity extends Base2Activity implements CCTVOTAUpgradeView {
    /**
     * Wait in milliseconds between two progress queries for the same device (5 * 1000 = 5000 ms,
     * so one poll every five seconds).
     */
    private static final int DELAY_OF_GET_PROGRESS = 5 * 1000;
    private ImageView mHeaderLeftIv;
    private TextView mHeaderTitleTv;
    private Button mHeaderRightBtn;
    private RecyclerView mDevicesRyrVi;
    private FrameSwipeRefreshLayout mSwipeContainer;
    private CCTVUpgradeAdapter mAdapter;
    /**
     * Holds serial numbers, not beans; checked before resuming from the cache so a device that
     * already has a polling chain from this activity does not get a second one.
     */
    private List<String> mUpgradingList;//正在升级的设备列表
    /**
     * Every element is a CCTVFirmwaresBean and is cast back to one throughout; the list is kept
     * sorted by name and is the same instance passed to the adapter, so adapter positions index
     * straight into it.
     */
    private List<IOTADevice> mDeviceList;
    private CCTVOtaUpgradePresenter mPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cctvotaupgrade;
    }

    @Override
    protected void findViews() {
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderTitleTv = (TextView) findViewById(R.id.tv_header_title);
        mHeaderRightBtn = (Button) findViewById(R.id.btn_header_right);
        mDevicesRyrVi = (RecyclerView) findViewById(R.id.ryrVi_devices);
        mSwipeContainer = (FrameSwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    @Override
    protected void initData() {
        mUpgradingList = new ArrayList<>();
        mDeviceList = new ArrayList<>();

        mHeaderTitleTv.setText(R.string.setting_ip_Camera);
        mHeaderRightBtn.setText(R.string.button_upgrade_all);
        mgr = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);

        mDevicesRyrVi.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CCTVUpgradeAdapter(this);
        mDevicesRyrVi.setAdapter(mAdapter);


        mPresenter = new CCTVOtaUpgradePresenter(this, this);

        // Needed for onReceivePresenceChangedEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //下拉刷新
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取所有设备升级信息,升级状态
                getAllUpgradeList();
            }
        });

        mAdapter.setOnItemClickListener(new CCTVUpgradeAdapter.OnItemClickListener() {
            @Override
            public void onInfoClicked(int position) {

                // Works only because the adapter was given mDeviceList itself, so the clicked
                // position matches this list's order.
                CCTVFirmwaresBean bean = (CCTVFirmwaresBean) mDeviceList.get(position);
                String newVersion = CCTVFirmwaresBean.handleNewVersion(bean.getNewfwver());
                showDetailDiaog(bean.getName(), newVersion + "\n" + bean.getChangelog());
            }

            @Override
            public void onLoadClicked(final int position) {
                final CCTVFirmwaresBean bean = (CCTVFirmwaresBean) mDeviceList.get(position);
                new UpgradeConfirmDialog(CCTVOTAUpgradeActivity.this, getString(R.string.upgrade_new_version,
                        CCTVFirmwaresBean.handleNewVersion(bean.getNewfwver()), bean.getName()), R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row shows downloading right away, before the request; the outcome
                        // comes back in onSetFirmwareUpdateList.
                        mAdapter.notifyDownloading(position);
                        mPresenter.setFirmwareUpdateList(mXMPPService, bean);
                    }
                }, false, true).show();
            }
        });
    }

    private void getAllUpgradeList() {
        // Sends no request until both the presenter and the XMPP service exist; until then the
        // refresh spinner is stopped so the load on service connect is not skipped.
        if (mPresenter != null && mXMPPService != null) {
            mPresenter.getAllUpgrade(mXMPPService);
        } else {
            mSwipeContainer.setRefreshing(false);
        }
    }

    private void showDetailDiaog(String title, String msg) {
        DialogUtil.showDialog(this, title, msg, R.string.button_ok, null, true, null, false);
    }



    private void getFirmwareProgressInfoFromCache() {
        LogUtil.d(TAG,"getFirmwareProgressInfoFromCache mDeviceList= "+mDeviceList.size());
        // The DAO holds beans saved by onGetFirmwareProgressInfo while a device downloads or
        // upgrades, so this restores polling after the screen is reopened.
        List<CCTVFirmwaresBean> cctvDownloadingOrUpgradingList = new CCTVOTADAO().loadAll();
        LogUtil.d(TAG,"getFirmwareProgressInfoFromCache cctvDownloadingOrUpgradingList = "+cctvDownloadingOrUpgradingList.toString());
        // For each listed device, the first cached entry with the same serial number starts
        // polling once, copies its status onto the list entry and refreshes the adapter; the break
        // stops at that first match.
        for(IOTADevice iotaDevice : mDeviceList){

            CCTVFirmwaresBean firmwaresBean = (CCTVFirmwaresBean) iotaDevice;
            for(CCTVFirmwaresBean cctvFirmwaresBean : cctvDownloadingOrUpgradingList){
                if(firmwaresBean.getSerialno().equals(cctvFirmwaresBean.getSerialno())){
                    LogUtil.d(TAG,"getFirmwareProgressInfoFromCache firmwaresBean= "+firmwaresBean.toString());
                    LogUtil.d(TAG,"getFirmwareProgressInfoFromCache mUpgradingList= "+mUpgradingList.size()+" contains="+mUpgradingList.contains(firmwaresBean.getSerialno()));
                    if (!mUpgradingList.contains(firmwaresBean.getSerialno())) {
                        mUpgradingList.add(firmwaresBean.getSerialno());
                        getFirmwareProgressInfo(firmwaresBean);
                    }
                    firmwaresBean.setStatus(cctvFirmwaresBean.getStatus());
                    // Posted to the main thread because this method runs from the presenter
                    // callback in onGetAllUpgradeList.
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                }
            }

        }
    }

    //轮询获取固件更新结果
    public void getFirmwareProgressInfo(CCTVFirmwaresBean bean) {
        // After onDestroy the presenter is null, so delayed polling runnables that fire later send
        // nothing.
        if (mPresenter != null) {
            mPresenter.getFirmwareProgressInfo(mXMPPService, bean);

        }
    }

    @Override
    public synchronized void onGetUpgrade(CCTVFirmwaresBean bean) {
        LogUtil.d(TAG,"onGetUpgrade bean:"+bean.toString()+"\nmDeviceList:"+mDeviceList.toString());
        //替换列表中同一序列号的旧数据
        for(IOTADevice iotaDevice : new ArrayList<>(mDeviceList)){
            CCTVFirmwaresBean firmwaresBean = (CCTVFirmwaresBean) iotaDevice;
            if(firmwaresBean.getSerialno().equals(bean.getSerialno())){
                mDeviceList.remove(firmwaresBean);
                break;
            }
        }
        mDeviceList.add(bean);
        sortDeviceList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setItems(mDeviceList);
            }
        });
    }

    @Override
    public synchronized void onGetAllUpgradeList(List<CCTVFirmwaresBean> firmwaresBeanList) {
        // A null list from the presenter leaves the screen empty rather than keeping stale
        // entries.
        mDeviceList.clear();
        if(firmwaresBeanList != null){
            LogUtil.d(TAG,"onGetAllUpgradeList firmwaresBeanList size:"+firmwaresBeanList.size() + "\n firmwaresBeanList:"+firmwaresBeanList.toString());
            mDeviceList.addAll(firmwaresBeanList);
        }
        sortDeviceList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setItems(mDeviceList);
                mSwipeContainer.setRefreshing(false);
            }
        });

        // Runs after the full list is in place, because cached progress can only be matched
        // against entries already in mDeviceList.
        getFirmwareProgressInfoFromCache();
    }

    private void sortDeviceList() {

        Collections.sort(mDeviceList,new Comparator<IOTADevice>(){

            @Override
            public int compare(IOTADevice lhs, IOTADevice rhs) {
                // Order is by device name only; entries with equal names keep their relative
                // order, since Collections.sort is stable.
                return CommonUtils.getInstance()._compaireString(lhs.getName(), rhs.getName());
            }
        });
    }

    @Override
    public void onGetFirmwareProgressInfo(List<CCTVFirmwaresBean> firmwaresBeanList, boolean refresh) {

        // With refresh false, the list is left untouched and another query is scheduled for the
        // first bean, so the list is expected to hold at least one element.
        if (refresh) {
            for (final CCTVFirmwaresBean pDev : firmwaresBeanList) {
                LogUtil.d(TAG,"pdev = "+pDev.toString());
                for(IOTADevice iotaDevice : mDeviceList){
                    CCTVFirmwaresBean f = (CCTVFirmwaresBean) iotaDevice;
                    if (!f.getSerialno().equals(pDev.getSerialno())) {
                        continue;
                    }
                    f.setCurfwver(pDev.getCurfwver());
                    f.setStatus(pDev.getStatus());
                    f.setIconStatus(pDev.getIconStatus());
                    // 保证除数不为0
                    if (pDev.getFwsize() != 0) {
                        LogUtil.d(TAG,f.getSerialno()+" 升级progress = "+(float) pDev.getProgress() * 1.0f / (float) pDev.getFwsize() * 100.0f+"--pDev.getStatus():"+pDev.getStatus()+"--pDev.getProgress():"+pDev.getProgress()+"--pDev.getFwsize():"+pDev.getFwsize());

                        // Converts bytes done into a whole percent, truncated: progress 5120000 of
                        // fwsize 10240000 gives 50, and 97.9 becomes 97.
                        f.setProgress((int) ((float) pDev.getProgress() * 1.0f / (float) pDev.getFwsize() * 100.0f));
                        // Saved before the completion check, so the cache holds the latest
                        // progress if the screen closes mid-upgrade.
                        new CCTVOTADAO().update(f);
                        // Treated as finished when the percent passes 100, or reaches at least 97
                        // while status is 1. For example, 98 with status 1 is set to 100, the icon
                        // status is reset, and the cached row is deleted.
                        if (f.getProgress() > 100
                                || (f.getProgress() >= 97 && f.getStatus() == 1)) {
                            f.setProgress(100);
                            f.setIconStatus(0);
                            pDev.setStatus(0);
                            new CCTVOTADAO().deleteBySerialNumber(f.getSerialno());
                            // show becomes true if any device's current version still differs from
                            // its processed new version, so the event tells listeners whether any
                            // update remains.
                            boolean show = false;
                            for (IOTADevice pD : mDeviceList) {
                                CCTVFirmwaresBean firmwaresBean = (CCTVFirmwaresBean) pD;
                                String curver = firmwaresBean.getCurfwver();
                                String newver = CCTVFirmwaresBean.handleNewVersion(firmwaresBean.getNewfwver());
                                if (!curver.equals(newver)) {
                                    show = true;
                                    break;
                                }
                            }
                            EventBus.getDefault().post(new CCTVNeedUpdateEvent(show));
                        }
                    }

                    LogUtil.d(TAG,"升级中--"+pDev.getStatus());
                    // Only the first list entry with this serial number is updated.
                    break;
                }
                LogUtil.d(TAG,"pDev.isDownloading = "+pDev.isDownloading()+"pDev.isUpgrading() "+pDev.isUpgrading());
                // Each reply schedules at most one next query, so the chain for a device ends with
                // the first reply that reports neither downloading nor upgrading.
                if (pDev.isDownloading() || pDev.isUpgrading()) {
                    sendRequestQueryUpdateProgressMessage(pDev,DELAY_OF_GET_PROGRESS);
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }else{
            sendRequestQueryUpdateProgressMessage(firmwaresBeanList.get(0),DELAY_OF_GET_PROGRESS);
        }
    }

    public void sendRequestQueryUpdateProgressMessage(final CCTVFirmwaresBean bean, long delayMillis) {
        // Posting through the RecyclerView runs the query on the main thread after the delay.
        mDevicesRyrVi.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFirmwareProgressInfo(bean);
            }
        }, delayMillis);
    }

    @Override
    public void onSetFirmwareUpdateList(CCTVFirmwaresBean bean,boolean isSuccess) {
        // indexOf relies on CCTVFirmwaresBean equality; -1 means no entry in the current list
        // equals the bean that was sent.
        final int pos = mDeviceList.indexOf(bean);
        LogUtil.d(TAG,"固件升级被点击的图片位置 = "+pos+" bean:"+bean.toString()+"\nmDeviceList:"+mDeviceList.toString());
        if (pos != -1) {
            if(isSuccess){
                mUpgradingList.add(bean.getSerialno());
                // A delay of 0 starts the first progress query at once; the serial is recorded so
                // a later cache resume does not start a second chain.
                sendRequestQueryUpdateProgressMessage(bean,0);
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyUpgradeFail(pos);
                    }
                });
            }
        }else{
            LogUtil.e(TAG,bean.toString()+" not found in mDeviceList");
        }
    }

    @Override
    public void onError(final String msg) {
        LogUtil.d(TAG, "onError " + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply containing "service-unavailable" gets a dialog with the ACL error text;
                // any other message is shown as a toast.
                if (msg.contains("service-unavailable")) {
                    String acl_error = getResources().getString(R.string.acl_error);
                    DialogUtil.showDialog(mContext, acl_error, R.string.button_ok, null);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(mPresenter != null){
            mPresenter.close();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onXMPPServiceConnected() {
        // Skipped while a refresh is already running, so a reconnect during a pull-to-refresh
        // sends no second full-list request.
        if (!mSwipeContainer.isRefreshing()) {
            //开启刷新，请求数据
            mSwipeContainer.setRefreshing(true);
            //获取所有设备升级信息,升级状态
            LogUtil.d(TAG, "getAllUpgradeList");
            getAllUpgradeList();
        }
    }


    /**
     * 有事件通知来,说明设备修改了
     *
     * @param event 设备发现事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePresenceChangedEvent(ReceiveDiscoveryDeviceEvent event) {
        // Only JIDs ending with this suffix are handled; a response status of 0 reloads that one
        // device, and the result arrives in onGetUpgrade.
        if (!event.jid.endsWith("sunell")) {
            return;
        }
        if (event.resp.getStatus() == 0) {
            if (mPresenter != null && mXMPPService != null) {
                mPresenter.getUpgradeForOneDevice(event.resp.getData().getSerialno(), mXMPPService);
            }
        }
    }
}
