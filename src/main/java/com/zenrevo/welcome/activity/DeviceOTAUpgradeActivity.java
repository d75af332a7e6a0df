/*
 * Shows the devices that can take an over-the-air firmware upgrade and lets the user start
 * upgrades one by one or all at once. Results come back through a
 * GlobalUpgradeManager.OnShowCallback. That callback updates mDeviceList in place and tells the
 * adapter which rows changed. Refreshes are triggered from several places: onResume,
 * pull-to-refresh, network and unlock broadcasts, a 60-second Timer, and delayed MyHandler
 * messages. Manager and native calls are mostly sent through JobExecutor.linphoneExecute. Leaving
 * the screen by back or the header icon hands success or failed entries to userRack and returns
 * isNeedUpgrade as the "global" extra.
 */
package com.zenrevo.welcome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWOTADeviceRecyclerAdapter;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.GlobalUpgradeManager;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.dialog.UpgradeConfirmDialog;
import com.zenrevo.welcome.sdk.bean.IOTADevice;
import com.zenrevo.welcome.sdk.bean.OTADeviceBean;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.LinphoneManager;
import org.linphone.core.Core;

public class DeviceOTAUpgradeActivity extends Base2Activity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "DeviceOTAUpgradeActivity";

    private static final int DELAY_OF_GET_PROGRESS = 10 * 1000;
    /**
     * Message codes handled by MyHandler; each what value selects one branch of handleMessage.
     */
    private static final int MSG_GET_PROGRESS = 291;
    private static final int MSG_NETWORK_RECEIVER_ENABLE = 293;

    /**
     * Delay before re-requesting the device list after an upgrade starts or while any device is
     * still in state 2; used by getUpdateListDelayed.
     */
    private static final int DELAY_OF_GET_UPDATELIST = 30 * 1000;
    private static final int MSG_GET_UPDATELIST = 296;
    /**
     * Period of the status-poll Timer; the first run also waits this long, so the first poll comes
     * 60 s after the timer starts.
     */
    private static final int TIMER_INTERVAL = 60 * 1000;
    /**
     * True when at least one listed device has a non-empty new_ver. It drives the header button
     * and the "global" result extra.
     */
    private boolean isNeedUpgrade;
    /**
     * Poll timer created by startCheckOTAStatusTimer and cancelled by stopCheckOTAStatusTimer;
     * both methods are synchronized because they are also reached from the executor thread.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private ImageView mHeaderLeftIv;
    private TextView mHeaderTitleTv;
    private Button mHeaderRightBtn;

    private RecyclerView mDevicesRyrVi;
    private GWOTADeviceRecyclerAdapter mAdapter;

    private FrameSwipeRefreshLayout mSwipeContainer;

    /**
     * Every element is cast to OTADeviceBean throughout this class, so only OTADeviceBean
     * instances may be stored here; the adapter receives this same list through setItems.
     */
    private List<IOTADevice> mDeviceList = new ArrayList<>();

    /**
     * Starts with connectivity handling disabled; MSG_NETWORK_RECEIVER_ENABLE switches it on one
     * second after initData.
     */
    private NetworkChangedReceiver mReceiver;
    private GlobalUpgradeManager.OnShowCallback mUpgradeCallback;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_otaupgrade;
    }

    @Override
    protected void findViews() {
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderTitleTv = (TextView) findViewById(R.id.tv_header_title);
        mHeaderRightBtn = (Button) findViewById(R.id.btn_header_right);
        mDevicesRyrVi = (RecyclerView) findViewById(R.id.ryrVi_devices);
        mSwipeContainer = (FrameSwipeRefreshLayout) findViewById(R.id.swipe_container);
    }


    /**
     * Set to null in onDestroy; getUpdateListDelayed checks for that and does nothing afterwards.
     */
    private MyHandler mHandler;
    private SharedPreferences prefs;
    /**
     * Read from the "sip_username" preference, or "" when absent, and passed to every manager
     * request below.
     */
    private String username;

    /**
     * Keeps only a weak reference, so delayed messages do not hold the activity; once it is
     * collected, handleMessage drops the message.
     */
    static class MyHandler extends Handler {

        WeakReference<DeviceOTAUpgradeActivity> activityWeakReference;

        public MyHandler(DeviceOTAUpgradeActivity activity) {
            activityWeakReference = new WeakReference<DeviceOTAUpgradeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final DeviceOTAUpgradeActivity activity = activityWeakReference.get();
            if (activity == null) return;


            switch (msg.what) {


                case MSG_GET_PROGRESS:
                    // msg.obj must be an OTADeviceBean, and the progress request itself runs on
                    // the linphone executor.
                    final OTADeviceBean deviceBean = (OTADeviceBean) msg.obj;
                    JobExecutor.linphoneExecute(new Runnable() {
                        @Override
                        public void run() {
                            GlobalUpgradeManager.getInstance().getProgress(deviceBean, activity.username);
                        }
                    });
                    break;

                case MSG_GET_UPDATELIST:
                    // Unlike most refreshes here, this one is issued directly on the handler's
                    // thread rather than through the executor.
                    GlobalUpgradeManager.getInstance().getAllOTADevice(activity.username, true);
                    break;

                case MSG_NETWORK_RECEIVER_ENABLE:
                    // From here on, CONNECTIVITY_ACTION broadcasts are acted on.
                    activity.mReceiver.setEnable(true);
                    break;

            }

        }
    }

    @Override
    protected void initData() {
        mHeaderTitleTv.setText(R.string.label_ota_global);

        mHeaderRightBtn.setText(R.string.button_upgrade_all);
        mHeaderRightBtn.setVisibility(View.VISIBLE);

        // The no-argument Handler constructor binds to the looper of the thread running initData;
        // it must exist before the callback below can call getUpdateListDelayed.
        mHandler = new MyHandler(this);

        // Registered in onStart and removed in onStop, so list changes only reach this screen
        // while it is started.
        mUpgradeCallback = new GlobalUpgradeManager.OnShowCallback() {
            @Override
            public void onSenddetail(String title, String message) {
                showDetailDiaog(title, message);
            }

            @Override
            public void startGetProgress(OTADeviceBean deviceBean) {
            }

            @Override
            public void onStartdownloadnow(OTADeviceBean deviceBean) {
                // indexOf depends on OTADeviceBean.equals; a bean that is not in the list yields
                // -1 and is ignored.
                int pos = mDeviceList.indexOf(deviceBean);
                if (pos != -1) {
                    mDeviceList.get(pos).setStateDownloading();
                    mAdapter.notifyDownloading(pos);
                }
            }

            @Override
            public void onDownloadprogress(OTADeviceBean deviceBean, int progress) {
            }

            @Override
            public void onStartupdatenow(OTADeviceBean deviceBean, String bcdid, String domain) {
                // Some reports carry no bean, so the entry is found by bcdid plus domain instead.
                // If nothing matches, deviceBean stays null and indexOf returns -1.
                if (deviceBean == null) {
                    for (IOTADevice iotaDevice : mDeviceList) {
                        OTADeviceBean otaDeviceBean = (OTADeviceBean) iotaDevice;
                        if(otaDeviceBean.getBcdid().equals(bcdid)&&otaDeviceBean.getDomain().equals(domain)){
                            deviceBean = otaDeviceBean;
                            break;
                        }
                    }
                }
                int pos = mDeviceList.indexOf(deviceBean);
                if (pos != -1) {
                    mDeviceList.get(pos).setStateUpgrading();
                    mAdapter.notifyUpgrading(pos);
                    // Re-requests the list 30 s later so the row can pick up the upgrade's
                    // outcome.
                    getUpdateListDelayed();
                }

            }

            @Override
            public void onReportdone(String bcdid, String domain, String version) {
                int pos = findDevice(bcdid, domain);
                if (pos == -1) return;

                mDeviceList.get(pos).setSw_ver(version);
                // Clearing new_ver hides the pending version for this row, but isNeedUpgrade is
                // only recomputed on the next onUpdatelist.
                mDeviceList.get(pos).setNew_ver(null);
                mDeviceList.get(pos).setStateUpgradeSuccess();
                mAdapter.notifyUpgradeFinish(pos, version);

            }

            @Override
            public void onReportfailed(String bcdid, String domain) {
                int pos = findDevice(bcdid, domain);
                if (pos == -1) return;

                mDeviceList.get(pos).setStateUpgradeFailed();
                mAdapter.notifyUpgradeFail(pos);
            }

            @Override
            public void onUpdatelist(List<OTADeviceBean> upgradeableDeviceList) {
                // removeAll followed by addAll swaps equal entries for the fresh beans and keeps
                // devices absent from the update. For example, [A, B] merged with [B', C], where
                // B' equals B, becomes [A, B', C] and is then sorted by the beans' natural order.
                mDeviceList.removeAll(upgradeableDeviceList);
                mDeviceList.addAll(upgradeableDeviceList);
                Collections.sort(mDeviceList);
                checkNeedUpgrade();
                mAdapter.setItems(mDeviceList);

                if (mSwipeContainer.isRefreshing()) {
                    mSwipeContainer.setRefreshing(false);
                }

                // Keeps polling every 30 s for as long as any device is in state 2.
                if (checkExistUpgrading()) {
                    getUpdateListDelayed();
                }

            }

            @Override
            public void onUpdatelistTimeout() {
                // Stops the spinner and reapplies the button state from the last computed
                // isNeedUpgrade.
                mSwipeContainer.setRefreshing(false);
                setUpgradeAllEnable();
            }

            @Override
            public void onNeedUpgrade(boolean isNeedUpgrade) {

            }

            @Override
            public void onShowNewVerDialog() {

            }
        };

        mDevicesRyrVi.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new GWOTADeviceRecyclerAdapter(this);
        mDevicesRyrVi.setAdapter(mAdapter);
        // Exposed through instance() until onDestroy clears it.
        mInstance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        username = prefs.getString("sip_username", "");
        mSwipeContainer.setOnRefreshListener(this);

        // isNeedUpgrade is still false here, so the upgrade-all button starts grey and disabled.
        setUpgradeAllEnable();


        mReceiver = new NetworkChangedReceiver();
        // Until this message arrives, CONNECTIVITY_ACTION broadcasts are ignored;
        // ACTION_USER_PRESENT is not gated.
        mHandler.sendEmptyMessageDelayed(MSG_NETWORK_RECEIVER_ENABLE, 1000);

    }

    /**
     * Returns true as soon as one device has state 2, and false for an empty list.
     */
    private boolean checkExistUpgrading() {
        for (IOTADevice iotaDevice : mDeviceList) {
            if (((OTADeviceBean) iotaDevice).getState() == 2) {
                return true;
            }
        }
        return false;
    }


    /**
     * A null or empty new_ver counts as nothing to install, so an empty list leaves isNeedUpgrade
     * false.
     */
    private void checkNeedUpgrade() {
        isNeedUpgrade = false;

        for (IOTADevice deviceBean : mDeviceList) {
            if (!TextUtils.isEmpty(((OTADeviceBean) deviceBean).getNew_ver())) {
                isNeedUpgrade = true;
                break;
            }
        }

        setUpgradeAllEnable();
    }

    /**
     * Enabled with white text when an upgrade is pending, otherwise disabled with gray text.
     */
    private void setUpgradeAllEnable() {
        LogUtil.d(TAG, "isNeedUpgrade " + isNeedUpgrade);
        if (isNeedUpgrade) {
            mHeaderRightBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            mHeaderRightBtn.setEnabled(true);
        } else {
            mHeaderRightBtn.setTextColor(mContext.getResources().getColor(R.color.gray));
            mHeaderRightBtn.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume()");

        LogUtil.d("GlobalUpgrade", "getAllOTADevice " + TAG + " onResume()");
        mSwipeContainer.setRefreshing(true);
        GlobalUpgradeManager.getInstance().getAllOTADevice(username, true);

        // Forces the spinner off after 5 s even when no list arrives. It is posted on mHandler, so
        // onDestroy removes it if still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeContainer.setRefreshing(false);
            }
        }, 5000);
    }

    @Override
    public void onBackPressed() {
        // States are cleared and the result is set before super.onBackPressed finishes the
        // activity, so the caller receives the "global" extra.
        clearUpgradeSuccessOrFailState();
        sendUpgradeState();
        super.onBackPressed();
    }

    /**
     * Linear search that returns the first entry matching both bcdid and domain, or -1. Both
     * getters must return non-null values for equals to be called.
     */
    private int findDevice(String bcdid, String domain) {
        for (int i = 0; i < mDeviceList.size(); i++) {
            OTADeviceBean item = (OTADeviceBean) mDeviceList.get(i);
            LogUtil.d(TAG, "findDevice " + item.toString());
            if (item.getBcdid().equals(bcdid) && item.getDomain().equals(domain)) {
                LogUtil.d(TAG, "findDevice " + bcdid + " " + domain + " position=" + i);
                return i;
            }
        }
        LogUtil.d(TAG, "findDevice position=-1");
        return -1;
    }


    /**
     * Pull-to-refresh handler; the spinner is stopped later by onUpdatelist or
     * onUpdatelistTimeout.
     */
    @Override
    public void onRefresh() {

        LogUtil.d("GlobalUpgrade", "getAllOTADevice " + TAG + " onRefresh()");
        GlobalUpgradeManager.getInstance().getAllOTADevice(username, true);
    }


    private void showDetailDiaog(String title, String message) {
        DialogUtil.showDialog(this, title, message,
                R.string.button_ok, null, true, null, false);
    }


    @Override
    protected void setListener() {
        // Same exit path as onBackPressed, but it finishes directly.
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearUpgradeSuccessOrFailState();
                sendUpgradeState();
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new GWOTADeviceRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onInfoClicked(int position) {
                // The adapter was given mDeviceList, so its position indexes this list directly.
                final OTADeviceBean device = (OTADeviceBean) mDeviceList.get(position);
                // Refused, with a toast, while the main indoor unit of the same domain is in state
                // 1.
                if (checkIndoorIsUpgrading(device.getDomain(), true)) return;
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        GlobalUpgradeManager.getInstance().getDetail(device, username);
                    }
                });
            }

            @Override
            public void onLoadClicked(int position) {
                final OTADeviceBean device = (OTADeviceBean) mDeviceList.get(position);
                if (checkIndoorIsUpgrading(device.getDomain(), true)) return;

                UpgradeConfirmDialog dialog = new UpgradeConfirmDialog(DeviceOTAUpgradeActivity.this,
                        getString(R.string.upgrade_new_version, device.getNew_ver(), device.getName()),
                        R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JobExecutor.linphoneExecute(new Runnable() {
                            @Override
                            public void run() {
                                // The poll timer is started from the executor thread, after the
                                // download request is issued.
                                GlobalUpgradeManager.getInstance().startDownload(device, username);
                                startCheckOTAStatusTimer();
                            }
                        });
                    }
                }, false, true);
                dialog.show();
            }
        });

        mHeaderRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A connected type of -1 is treated as no connection, and no dialog is shown.
                if(NetWorkUtils.getConnectedType(GlobalIpHelper.getInstance().getContext())==-1){
                    ToastUtil.show(CommonUtils.getStringResID("toast_no_internet"));
                    return;
                }


                // Counts GlobalIP configs whose domain has a main unit in state 1. The comparison
                // uses the size of every config, so with 3 configs, 2 of them GlobalIP and both
                // busy, count is 2 against 3 and the dialog still opens.
                final List<ConfigParser> list = ConfigParser.all();
                int count = 0;
                for (ConfigParser device : list) {
                    if (!"GlobalIP".equals(device.getSystemType())) continue;
                    if (checkIndoorIsUpgrading(device.getSipDomain(), false)) {
                        count++;
                    }
                }
                if (list.size() == count) {
                    toastMainDeviceIsUpgrading();
                    return;
                }
                UpgradeConfirmDialog dialog = new UpgradeConfirmDialog(DeviceOTAUpgradeActivity.this,
                        getString(R.string.dialog_are_sure_to_upgrade),
                        R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JobExecutor.linphoneExecute(new Runnable() {
                            @Override
                            public void run() {
                                // Without a linphone Core nothing is sent, and neither the delayed
                                // refresh nor the timer is scheduled.
                                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                                if (lc == null)return;
                                // The configs are re-read when the user confirms, and busy domains
                                // are checked again so they are skipped.
                                for (ConfigParser device : ConfigParser.all()) {
                                    if (!"GlobalIP".equals(device.getSystemType())) continue;
                                    if (checkIndoorIsUpgrading(device.getSipDomain(), false)) continue;

                                    GlobalIpHelper.getInstance().gwOtaStartDownloadAll(lc.getNativePtr(),
                                            device.getlocalid(),
                                            device.getSipDomain(), username);

                                }

                                // Requests the list again 3 s after the downloads are issued,
                                // going back to the executor for the call.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        JobExecutor.linphoneExecute(new Runnable() {
                                            @Override
                                            public void run() {
                                                GlobalUpgradeManager.getInstance().getAllOTADevice(username, true);
                                            }
                                        });
                                    }
                                },3000);
                                startCheckOTAStatusTimer();
                            }
                        });
                    }
                }, false, true);
                dialog.show();
            }
        });

    }

    /**
     * Cancelling any existing timer first keeps at most one running. No timer is created once the
     * activity is stopped.
     */
    private synchronized void startCheckOTAStatusTimer() {
        stopCheckOTAStatusTimer();
        if (!isVisible) return;

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        GlobalUpgradeManager.getInstance().getAllOTADevice(username, true);
                    }
                });

            }
        };
        mTimer.schedule(mTimerTask,TIMER_INTERVAL,TIMER_INTERVAL);
    }

    private synchronized void stopCheckOTAStatusTimer() {
        // Only the Timer is cancelled and cleared; mTimerTask keeps its last reference.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Called when the user leaves the screen; the userRack calls may finish after the activity is
     * gone.
     */
    private void clearUpgradeSuccessOrFailState() {
        final List<IOTADevice> snapshot = new ArrayList<>(mDeviceList);
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                // Only devices in state 3 or 4 are passed to userRack. A copy of the list taken
                // on the calling thread is read on the executor thread.
                for (IOTADevice iotaDevice : snapshot) {
                    OTADeviceBean newData = (OTADeviceBean) iotaDevice;
                    int state = newData.getState();
                    if(! (state == 3 || state == 4))continue;

                    GlobalUpgradeManager.getInstance().userRack(newData);
                }
            }
        });

    }

    /**
     * Only entries with the given domain are checked. The method returns true on the first main
     * unit in state 1, and showToast controls whether the user is told.
     */
    private boolean checkIndoorIsUpgrading(String domain, boolean showToast) {
        for (IOTADevice iotaDevice : mDeviceList) {
            OTADeviceBean oldData = (OTADeviceBean) iotaDevice;
            if (!oldData.getDomain().equals(domain)) continue;

            if (checkMainDeviceIsUpgrading(oldData)) {
                if (showToast) toastMainDeviceIsUpgrading();
                return true;
            }
        }
        return false;
    }

    // Main indoor unit: bcdid starts with "75" and ends with "01"
    private boolean checkMainDeviceIsUpgrading(OTADeviceBean oldData) {
        // For example, a bcdid of "750001" in state 1 counts as upgrading; "750002" never does,
        // whatever its state.
        return (oldData.getBcdid().startsWith("75")
                && oldData.getBcdid().endsWith("01")
                && oldData.getState() == 1);
    }

    private void toastMainDeviceIsUpgrading() {
        ToastUtil.show(R.string.toast_indoor_upgrading);
    }


    /**
     * Removing the pending message first collapses repeated calls into one request, 30 s after the
     * last call.
     */
    private void getUpdateListDelayed() {
        if (mHandler == null) return;
        mHandler.removeMessages(MSG_GET_UPDATELIST);
        mHandler.sendEmptyMessageDelayed(MSG_GET_UPDATELIST, DELAY_OF_GET_UPDATELIST);
    }

    /**
     * True between onStart and onStop. startCheckOTAStatusTimer reads it, including from the
     * executor thread.
     */
    public boolean isVisible;

    @Override
    protected void onStart() {
        super.onStart();
        // Manager callbacks are delivered to this screen from here until onStop removes the
        // callback.
        GlobalUpgradeManager.getInstance().addOnShowCallback(mUpgradeCallback);

        isVisible = true;

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // From API 26 the receiver is registered as not exported, so only the system and this app
        // can deliver these broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
        LogUtil.d(TAG, "onStart()");
    }

    @Override
    protected void onStop() {
        // The timer, callback and receiver are torn down before super.onStop, which balances the
        // registrations made in onStart.
        isVisible = false;
        stopCheckOTAStatusTimer();
        GlobalUpgradeManager.getInstance().removeOnShowCallback(mUpgradeCallback);

        unregisterReceiver(mReceiver);
        super.onStop();
        LogUtil.d(TAG, "onStop()");
    }


    @Override
    protected void onDestroy() {
        // Drops every pending message and posted runnable, including the 5 s spinner reset and the
        // delayed list request.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mInstance = null;
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy()");
    }


    /**
     * Sets the result only; finishing is left to the caller, which is onBackPressed or the header
     * click.
     */
    private void sendUpgradeState() {
        Intent intent = new Intent();
        intent.putExtra("global", isNeedUpgrade);
        setResult(RESULT_OK, intent);
    }


    /**
     * Declared as an inner class so it can use getSystemService and username from the activity.
     */
    class NetworkChangedReceiver extends BroadcastReceiver {

        private boolean isEnable;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (!isEnable) return;
                    LogUtil.d(TAG, "NetworkChangedReceiver CONNECTIVITY_ACTION");
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                    // Refreshes only when an active network is reported as connected, so a
                    // disconnect broadcast triggers nothing.
                    if (activeInfo != null && activeInfo.isConnected()) {
                        LogUtil.d("GlobalUpgrade", "getAllOTADevice " + TAG + " Networkchanged");
                        GlobalUpgradeManager.getInstance().getAllOTADevice(username, true);
                    }
                    break;
                // Refreshes whenever the user unlocks the device, whether or not isEnable has been
                // set.
                case Intent.ACTION_USER_PRESENT:
                    LogUtil.d(TAG, "NetworkChangedReceiver ACTION_USER_PRESENT");
                    LogUtil.d("GlobalUpgrade", "getAllOTADevice " + TAG + " USER_PRESENT");
                    GlobalUpgradeManager.getInstance().getAllOTADevice(username, true);
                    break;
            }

        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }


    }


    /**
     * Set in initData and cleared in onDestroy, so instance() returns null outside that window.
     */
    private static DeviceOTAUpgradeActivity mInstance;

    public static DeviceOTAUpgradeActivity instance() {
        return mInstance;
    }


}
