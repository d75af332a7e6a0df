/*
 * Lists the IP gateways with their firmware upgrade state and lets the user start an upgrade for
 * one of them. initData asks UpgradeManager for all gateways. Results come back only through the
 * OnShowCallback built in setListener, which is registered in onStart and removed in onStop. Each
 * result replaces the adapter's list and stops the refresh spinner. Pull-to-refresh and
 * gateway-removal events from PollService ask for the list again. On leaving, the last needUpgrade
 * flag goes back to the caller as the "ipgw" result extra.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWOTAOldDeviceRecyclerAdapter;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.PollService;
import com.zenrevo.welcome.config.PollServiceTrigger;
import com.zenrevo.welcome.config.UpgradeManager;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.dialog.UpgradeConfirmDialog;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.DialogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.linphone.abb.AbbGatewayItem;

public class OldDeviceOTAUpgradeActivity extends Base2Activity implements SwipeRefreshLayout.OnRefreshListener {
    private ImageView mHeaderLeftIv;
    private RecyclerView mIpgatewaysRyrVi;
    private FrameSwipeRefreshLayout mSwipeContainer;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity (the main thread); its posted tasks hide the spinner.
     */
    private Handler mHandler = new Handler();

    private GWOTAOldDeviceRecyclerAdapter mAdapter;
    /**
     * The list UpgradeManager delivered last. Click positions from the adapter index into it, so
     * it must be the same list the adapter shows. It is null until the first callback arrives.
     */
    private List<UpgradeManager.IPGWUpgradeStatus> mIPGWStatusList;
    private UpgradeManager.OnShowCallback mUpgradeCallback;
    /**
     * Last value from onNeedUpgrade, false until one arrives; returned to the caller by
     * sendUpgradeState.
     */
    private boolean isNeedUpgrade;
    /**
     * Public flag: true between onStart and onStop.
     */
    public boolean isVisible;
    private OTAPollListener mOTAPollListener;
    /**
     * Static handle on the live screen, set in initData and cleared in onDestroy.
     */
    public static OldDeviceOTAUpgradeActivity mInstance;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_old_device_otaupgrade;
    }

    @Override
    protected void findViews() {
        ((TextView)findViewById(R.id.tv_header_title)).setText(R.string.label_ota_ipgw);
        mHeaderLeftIv = findViewById(R.id.iv_header_left);
        mIpgatewaysRyrVi = findViewById(R.id.ryrVi_ipgateways);
        mSwipeContainer = findViewById(R.id.swipe_container);
    }

    @Override
    protected void initData() {
        mInstance = this;
        mIpgatewaysRyrVi.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mAdapter = new GWOTAOldDeviceRecyclerAdapter(this);
        mIpgatewaysRyrVi.setAdapter(mAdapter);

        //show refresh view
        mSwipeContainer.setRefreshing(true);
        // Hides the spinner after 5000 ms even if no callback ever arrives; a callback may hide it
        // sooner.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeContainer.setRefreshing(false);
            }
        }, 5000);

        mSwipeContainer.setOnRefreshListener(this);

        // Created here but only registered with PollService in onStart.
        mOTAPollListener = new OTAPollListener(this);
        //get all ota device
        getAllOTADevice();
    }

    private void getAllOTADevice(){
        // Nothing is returned here; the screen's list changes only in the OnShowCallback methods
        // below.
        UpgradeManager.getInstance().getAllIPGWs();
    }

    @Override
    protected void setListener() {

        // Sets the result before finish() so the caller receives the flag.
        mHeaderLeftIv.setOnClickListener(v -> {
            sendUpgradeState();
            finish();
        });

        // Each list callback does the same two steps: stop the spinner if it is running, then hand
        // the new list (by reference, assumed non-null because size() is called) to the adapter.
        mUpgradeCallback = new UpgradeManager.OnShowCallback() {
            @Override
            public void onShowNewVersionDialog(ConfigParser parser, String newVersion, DialogInterface.OnClickListener callback) {
                // Only logs; upgrades here are confirmed through UpgradeConfirmDialog in the item
                // click handler instead.
                LogUtil.d(TAG, "onShowNewVersionDialog");
            }

            @Override
            public void onShowUpgraderesult(ConfigParser parser, int resultCode, ArrayList<UpgradeManager.IPGWUpgradeStatus> list) {
                if (mSwipeContainer.isRefreshing()) {
                    mSwipeContainer.setRefreshing(false);
                }

                mIPGWStatusList = list;
                LogUtil.d(TAG, "mIPGWStatusList list " + list.size());
                mAdapter.setItems(mIPGWStatusList);
            }

            @Override
            public void onShowStartUpgrade(UpgradeManager.IPGWUpgradeStatus status) {
                LogUtil.d(TAG, "onShowStartUpgrade status " + status.mStatus);
                // Only the item whose upgrade started is refreshed, not the whole list.
                mAdapter.notifyUpgrading(status);
            }

            @Override
            public void onNeedUpgrade(boolean needUpgrade) {
                LogUtil.d(TAG, "onNeedUpgrade() " + needUpgrade);
                isNeedUpgrade = needUpgrade;
            }

            @Override
            public void onUpdatenotify(List<UpgradeManager.IPGWUpgradeStatus> list) {
                if (mSwipeContainer.isRefreshing()) {
                    mSwipeContainer.setRefreshing(false);
                }

                mIPGWStatusList = list;
                LogUtil.d(TAG, "onUpdatenotify list " + list.size());
                mAdapter.setItems(mIPGWStatusList);
            }

            @Override
            public void onUpdateresultTimeout(List<UpgradeManager.IPGWUpgradeStatus> list) {
                if (mSwipeContainer.isRefreshing()) {
                    mSwipeContainer.setRefreshing(false);
                }

                mIPGWStatusList = list;
                mAdapter.setItems(mIPGWStatusList);
            }

            @Override
            public void onUpdatenotifyTimeout(List<UpgradeManager.IPGWUpgradeStatus> list) {

                if (mSwipeContainer.isRefreshing()) {
                    mSwipeContainer.setRefreshing(false);
                }

                mIPGWStatusList = list;
                LogUtil.d(TAG, "onUpdatenotifyTimeout list " + list.size());
                mAdapter.setItems(mIPGWStatusList);
            }
        };

        // Uses mAdapter, so initData must have run before setListener.
        mAdapter.setOnItemClickListener(new GWOTAOldDeviceRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onLoadClicked(int position) {
                // Throws if no list has arrived yet or the position is past its end.
                UpgradeManager.IPGWUpgradeStatus item = mIPGWStatusList.get(position);

                // Gateways that do not support upgrade only get an information dialog and return
                // before any upgrade starts.
                if (!item.isSupportUpgrade()) {
                    DialogUtil.showDialog(OldDeviceOTAUpgradeActivity.this, getString(R.string.dialog_title_default), getString(R.string.toast_no_ota_upgrade_permission), R.string.button_ok, null);
                    return;
                }
                // The message is formatted with the item's new version and its gateway name.
                UpgradeConfirmDialog upgradeConfirmDialog = new UpgradeConfirmDialog(OldDeviceOTAUpgradeActivity.this,  OldDeviceOTAUpgradeActivity.this.mContext.getString(R.string.upgrade_new_version, item.mNewVer, item.getConfigParser().getGatewayName()),R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // startUpgrade runs on the linphone executor, not on the UI thread.
                        JobExecutor.linphoneExecute(new Runnable() {
                            @Override
                            public void run() {
                                UpgradeManager.getInstance().startUpgrade(item.getConfigParser());
                            }
                        });
                    }
                }, false, true);
                upgradeConfirmDialog.show();
            }

            @Override
            public void onInfoClicked(int position) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
        // While the screen is stopped, callbacks and poll events do not reach it, so the list can
        // be stale until the next result arrives.
        UpgradeManager.getInstance().addOnShowCallback(mUpgradeCallback);
        PollService.instance().addListener(mOTAPollListener);
    }

    @Override
    protected void onStop() {
        isVisible = false;
        UpgradeManager.getInstance().removeOnShowCallback(mUpgradeCallback);
        PollService.instance().removeListener(mOTAPollListener);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mInstance = null;
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The list is fetched on the linphone executor. The spinner is hidden after 2000 ms
        // whether or not a result came back; a callback may hide it sooner.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                getAllOTADevice();
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeContainer.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super.onBackPressed() finishes the activity.
        sendUpgradeState();
        super.onBackPressed();
    }

    /**
     * Puts the "ipgw" extra, set to isNeedUpgrade, with RESULT_OK. The header and hardware back
     * call this before finishing.
     */
    private void sendUpgradeState() {
        Intent intent = new Intent();
        intent.putExtra("ipgw", isNeedUpgrade);
        setResult(RESULT_OK, intent);
    }

    /**
     * Static nested class with a weak reference, so PollService holding this listener does not
     * keep a finished activity alive. Only ipgwRemoved does any work.
     */
    static class OTAPollListener implements PollServiceTrigger {
        WeakReference<OldDeviceOTAUpgradeActivity> mActivity;

        OTAPollListener(OldDeviceOTAUpgradeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void commonTrigger() {
        }

        @Override
        public void okTrigger() {
        }

        @Override
        public void ipgwRemoved(List<AbbGatewayItem> ipgateways) {
            OldDeviceOTAUpgradeActivity otaOldDeviceUpgradeActivity = mActivity.get();
            // The activity has already been collected, so the event is dropped.
            if (otaOldDeviceUpgradeActivity == null) {
                return;
            }

            // Asks for the whole list again so that the removed gateway drops out once the next
            // callback delivers it.
            otaOldDeviceUpgradeActivity.getAllOTADevice();
        }
    }
}
