/*
 * Builds the surveillance screen: a grid of devices grouped by the presenter, built from devices
 * read from ConfigParser plus ONVIF cameras and remote CCTV devices that arrive through the view
 * callbacks and EventBus. Every source feeds mDevices and then filterAndNotify, which regroups the
 * list into mGroupList, copies it into the adapter's list and creates the adapter on first use or
 * refreshes it afterwards. Pull-to-refresh starts a GlobalIP refresh and a forced poll on the
 * linphone executor, and on the UI thread it reloads access control, ONVIF, remote CCTV and SDK
 * device names. A linphone core listener and a poll listener are added on the linphone executor
 * and removed there in onDestroy, and the EventBus registration made in initData is undone in
 * onDestroy.
 */
package com.zenrevo.welcome.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.BaseDeviceListActivity;
import com.zenrevo.welcome.adpater.SurveillanceRecyclerAdapter;
import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.IAccessControlItem;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.config.PollService;
import com.zenrevo.welcome.config.PollServiceTrigger;
import com.zenrevo.welcome.db.CCTVSDKDeviceDAO;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.event.RefreshGetCCTVOnvifDeviceEvent;
import com.zenrevo.welcome.sdk.event.RefreshRosterListEvent;
import com.zenrevo.welcome.sdk.interfaceView.IAccessControlView;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceView;
import com.zenrevo.welcome.sdk.presenter.AccessControlPresenter;
import com.zenrevo.welcome.sdk.presenter.CCTVSDKLoginPresenter;
import com.zenrevo.welcome.sdk.presenter.SurveillancePresenter;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetCCTVDeviceEvent;
import com.zenrevo.welcome.xmpp.event.RemoveFromServerEvent;
import com.common.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorrovia.sdk.ubform.Lorrovia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.itemdecorations.GridItemDecoration;
import me.dkzwm.itemdecorations.divider.DrawableDivider;
import me.dkzwm.itemdecorations.divider.IDivider;
import me.dkzwm.itemdecorations.provider.GridProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.LinphoneManager;
import org.linphone.abb.AbbGatewayItem;
import org.linphone.core.Call;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

/**
 * Implements both view interfaces so that SurveillancePresenter and AccessControlPresenter, both
 * built with this activity as their view, can call back into it.
 */
public class SurveillanceActivity extends BaseDeviceListActivity implements SurveillanceView, IAccessControlView {
    private static final String TAG = "SurveillanceActivity";
    private RecyclerView mSurveillanceRyrVi;
    /**
     * Working device list shared by every data source; removeAll followed by addAll replaces
     * entries by equality, so how IDevice implementations define equals decides what counts as a
     * duplicate.
     */
    public List<IDevice> mDevices = new ArrayList<IDevice>();
    /**
     * Static, so it is shared by every instance; refreshDesDevice and onDestroy both set it back
     * to null.
     */
    public static ConfigParser mCurrentParser = null;
    private SurveillanceRecyclerAdapter mAdapter;
    /**
     * Filled by presenter.filterDevice; refreshDate clears it, but filterAndNotify does not clear
     * it before refiltering.
     */
    private List<MultiItemEntity> mGroupList = new ArrayList<>();
    /**
     * Backing list handed to the adapter; filterAndNotify empties it and refills it from
     * mGroupList each time.
     */
    private List<MultiItemEntity> mAdapterDataList = new ArrayList<>();
    private SurveillancePresenter mPresenter;
    private RefreshLayout mSrl_Refresh_List;//刷新控件
    /**
     * Set to true when a forced poll starts and back to false once the poll listener has seen its
     * second okTrigger.
     */
    private boolean isGettingData;// 是否正在从服务器, 平台服务器获取数据
    private AccessControlPresenter mAccessControlPresenter;
    /**
     * True after initData and after a roster deletion, false after a grid item click;
     * onXMPPServiceConnected only asks for the remote CCTV list while it is true.
     */
    private boolean mToGetCCTVRemoteDevice;
    /**
     * Created in setListener, which initData calls before it posts the job that adds the listener
     * to the core, so the field is set by the time the job runs.
     */
    private CoreListenerStub mListener;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_third;
    }

    @Override
    protected void findViews() {
        mgr = PreferenceManager.getDefaultSharedPreferences(this);
        initBar();
        mSurveillanceRyrVi = findViewById(R.id.ryrVi_surveillance);
        mSrl_Refresh_List = findViewById(R.id.srl_surveillance_list);
        mSrl_Refresh_List.setRefreshHeader(new MaterialHeader(mContext));
        // Only pull-down refresh is used; there is no paging.
        mSrl_Refresh_List.setEnableLoadMore(false);
        mSrl_Refresh_List.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Posted to the layout, so the refresh work runs on the UI thread; the config and
                // poll part is then moved to the linphone executor.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        JobExecutor.linphoneExecute(new Runnable() {
                            @Override
                            public void run() {
                                List<ConfigParser> parsers = ConfigParser.all();
                                // The core is fetched once; if it is null, no GlobalIP parser gets
                                // a refresh request, but the poll below still runs.
                                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                                for (ConfigParser parser : parsers) {
                                    // Only parsers whose system type is GlobalIP send a
                                    // refresh-list request, each with its own local id and SIP
                                    // domain.
                                    if ("GlobalIP".equals(parser.getSystemType())
                                            && lc != null) {
                                        //只有global ip 要refresh list
                                        GlobalIpHelper.getInstance().gwGlobalipSendRefreshlist(
                                                lc.getNativePtr()
                                                , parser.getlocalid()
                                                , parser.getSipDomain());
                                    }
                                }
                                // The listener is added before forcePoll so that the okTrigger
                                // calls from this poll are not missed; the listener removes itself
                                // after the second one.
                                if (PollService.instance() != null) {
                                    PollService.instance().addListener(mPollListener);
                                    PollService.instance().forcePoll();
                                    isGettingData = true;


                                }
                            }
                        });
                        //访问控制设备列表
                        mAccessControlPresenter.loadAccessControlDeviceList(true);
                        //摄像头列表
                        mPresenter.getOnvifDevice();
                        //获取CCTV-long-live 设备列表
                        mPresenter.getRemoteCCTVDevice(mXMPPService);
                        // Runs on JobExecutor, so device logins and database writes stay off the
                        // UI thread.
                        refreshSdkDevName();
                    }
                });

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "OnStart");
        // mAccessControlPresenter is only created in initData, so it is checked for null before
        // use.
        if (mAccessControlPresenter != null) {
            mAccessControlPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
        if (mAccessControlPresenter != null) {
            mAccessControlPresenter.onStop();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "OnCreate");
    }

    @Override
    protected void initData() {
        super.initData();
        // Must come before the linphone job below, because that job adds mListener to the core.
        setListener();
        mAccessControlPresenter = new AccessControlPresenter(this, this);
        mPresenter = new SurveillancePresenter(this, this);
        // Adding the listener on the linphone executor matches onDestroy, which removes it on the
        // same executor.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null) {
                    lc.addListener(mListener);
                } else {
                    LogUtil.d(TAG, "linphone core is null");
                }
            }
        });

        LogUtil.d(TAG, "获取onvif设备");
        // Needed for the @Subscribe handlers below to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mToGetCCTVRemoteDevice = true;
    }

    @Override
    protected void setListener() {
        mListener = new SurveillanceCoreListener(this);
    }


    /**
     * Static and holding only a WeakReference, so the core does not keep the activity reachable
     * through this listener after it is destroyed.
     */
    static class SurveillanceCoreListener extends CoreListenerStub {
        WeakReference<SurveillanceActivity> mActivity;

        SurveillanceCoreListener(SurveillanceActivity activity) {
            this.mActivity = new WeakReference(activity);
        }

        @Override
        public void onCallStateChanged(Core core, Call c, Call.State state, String message) {
        }

        @Override
        public void onRegistrationStateChanged(Core core, ProxyConfig cfg, RegistrationState cstate, String smessage) {
            SurveillanceActivity activity = mActivity.get();
            // Once the activity has been collected, the callback is ignored.
            if (activity == null) return;
            LogLinphone.i("SurveillanceActivity ***onRegistrationStateChanged:" + smessage);
            // Any registration change, success or failure alike, reloads the devices through the
            // presenter.
            activity.mPresenter.onResume();
        }

        @Override
        public void onMessageReceived(Core lc, ChatRoom room, ChatMessage message) {
        }
    }

    @Override
    public void updateAccessControlDeviceList(List<? extends IAccessControlItem> abbList, List<? extends IAccessControlItem> abbGatewayList
            , List<? extends IAccessControlItem> cncList, List<? extends IAccessControlItem> iGateLiteList
            , List<? extends IAccessControlItem> ipAccessControlServerList, List<? extends IAccessControlItem> turboWpList) {
        LogUtil.d(TAG, "updateAccessControlDeviceList");
        // The six lists passed in are not read here; an access control update only triggers a
        // reload through the presenter.
        mPresenter.onResume();
    }

    /**
     * Called once, from filterAndNotify, the first time data arrives; the orientation read here is
     * fixed for the adapter's lifetime.
     */
    private void initAdapter() {
        mAdapter = new SurveillanceRecyclerAdapter(mContext, mAdapterDataList, super.isLandscape(), false);
        mAdapter.setOnGridItemClickListener(new SurveillanceRecyclerAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(View view, IDevice item) {
                mToGetCCTVRemoteDevice = false;
                itemClick(item, false);
            }

        });

        // Column count: 4 in landscape, 3 on a tablet in portrait, otherwise 2.
        int spanCount = 2;
        if (super.isLandscape()) {
            spanCount = 4;
        } else {
            if (ActivityUtil.isTabletDevice(mContext)) {
                spanCount = 3;
            }
        }
        final GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 3 take one cell and every other type takes the whole row;
                // with spanCount 3, three type-3 items share a row while any other item fills a
                // row alone.
                int type = mAdapter.getItemViewType(position);
                return (type == 3 ? 1 : manager.getSpanCount());
            }
        });

        // The same transparent drawable divider is used between rows and between columns.
        GridItemDecoration build = (GridItemDecoration) new GridItemDecoration
                .Builder(this)
                .provider(new GridProvider() {

                    private IDivider mDivider = new DrawableDivider(ContextCompat.
                            getDrawable(SurveillanceActivity.this, R.drawable.div_transparent_camera_list), true);

                    @Override
                    public IDivider createColumnDivider(int column) {
                        //竖向的分割线
                        return mDivider;
                    }

                    @Override
                    public IDivider createRowDivider(int row) {
                        //横向的分割线
                        return mDivider;
                    }
                })
                .build();
        mSurveillanceRyrVi.addItemDecoration(build);
        mSurveillanceRyrVi.setAdapter(mAdapter);
        mSurveillanceRyrVi.setLayoutManager(manager);
    }

    private void initBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_header_title);
        tv_title.setText(R.string.surveillance);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_header_left);
        // The back arrow is hidden; onBackPressed goes to the home screen instead.
        iv_back.setVisibility(View.GONE);
    }

    /**
     * Resets mDevices to only the devices from ConfigParser, dropping any ONVIF or remote devices
     * merged earlier.
     */
    protected void refreshDesDevice() {
        mCurrentParser = null;
        mDevices.clear();
            List<IDevice> devicelist = ConfigParser.getAllDevices();
            mDevices.addAll(devicelist);
        for (int i = 0; i < mDevices.size(); i++) {
            LogLinphone.i("***" + mDevices.get(i).getName() + " " + mDevices.get(i).getType());
        }
    }

    /**
     * Regroups from the config-only list; refresh then merges the new devices and groups again
     * through filterAndNotify.
     */
    private void refreshDate() {
        mGroupList.clear();
        mPresenter.filterDevice(mGroupList, mDevices, false);
    }


    /**
     * For each stored CCTV SDK device: if the connection manager has a handle for its address, the
     * name is read from the SDK and saved; otherwise the device logs in again with its stored
     * credentials.
     */
    private void refreshSdkDevName() {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Built with a null view because only login is used here, from a background
                // thread.
                CCTVSDKLoginPresenter presenter = new CCTVSDKLoginPresenter(SurveillanceActivity.this, null);
                final CCTVSDKConnectStatusManager manager = CCTVSDKConnectStatusManager.getInstance();
                final CCTVSDKJni sdkJni = CCTVSDKJni.getInstance();
                CCTVSDKDeviceDAO cctvsdkDeviceDAO = new CCTVSDKDeviceDAO();
                List<CCTVDevicesEntity> list = cctvsdkDeviceDAO.getAll();
                for (CCTVDevicesEntity entity : list) {
                    Integer handle = manager.get(entity.getAddress());
                    if (handle != null) {

                        entity.setName(sdkJni.getDeviceName(handle));
                        cctvsdkDeviceDAO.update(entity);
                    } else {
                        // 未登录的设备重新登录
                        presenter.login(entity, true, entity.getUsername(), entity.getPassword());

                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        mPresenter.onResume();
        // The fragment manager is passed on again each time the screen resumes.
        Lorrovia.INSTANCE.updateFragmentManager(getSupportFragmentManager());
    }




    /**
     * Rebuilds the device list from config, then merges the given devices on top, so a device
     * already in the list is replaced rather than added twice.
     */
    @Override
    public void refresh(List<IDevice> devices) {
        LogUtil.d(TAG, "添加onvif设备前：" + devices.size());
        refreshDesDevice();
        refreshDate();
        mDevices.removeAll(devices);
        mDevices.addAll(devices);
        filterAndNotify();
        // The refresh animation is closed only if a pull-down refresh is in progress.
        if (mSrl_Refresh_List.getState() == RefreshState.Refreshing) {
            mSrl_Refresh_List.finishRefresh();
        }
    }

    @Override
    public void onGetOnvifDevice(final List<CameraDevice> onvifDevices) {
        LogUtil.d(TAG, "onGetOnvifDevice end");
        // ONVIF cameras go through the same replace-then-add merge as the remote devices.
        addDataToCCTVGroup(onvifDevices);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back leads to the home screen instead of the default back behaviour.
        ActivityUtil.intentToHome(this);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // Cleanup is queued on the linphone executor and may run after super.onDestroy has
        // returned.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null) {
                    lc.removeListener(mListener);
                    LogUtil.d(TAG, "SurveillanceActivity onDestroy removeListener");
                }
                if (PollService.instance() != null) {
                    PollService.instance().removeListener(mPollListener);
                }
            }
        });
        mPresenter.onDestroy();
        if (mCurrentParser != null)
            mCurrentParser = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Counts okTrigger calls and acts only on the second one after being added.
     */
    private PollServiceTrigger mPollListener = new PollServiceTrigger() {


        private int okTriggerCount;

        @Override
        public void commonTrigger() {
            LogUtil.d(TAG, "commonTrigger");
        }

        @Override
        public void okTrigger() {
            // First call: the counter goes to 1 and only the log line runs. Second call: it
            // reaches 2, the list is reloaded, the listener removes itself and the counter goes
            // back to 0 so the next forced poll counts from the start.
            if (++okTriggerCount == 2) {
                mPresenter.onResume();
                LogUtil.d(TAG, "获取onvif设备");
                if (PollService.instance() != null) {
                    PollService.instance().removeListener(mPollListener);
                }
                isGettingData = false;
                okTriggerCount = 0;
            }
            LogUtil.d(TAG, "okTrigger");
        }

        @Override
        public void ipgwRemoved(List<AbbGatewayItem> gw) {
            LogUtil.d(TAG, "ipgwRemoved");
        }
    };

    /**
     * 收到CCTV-long-live 平台回复的 设备列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCCTVRemoteDeviceList(ReceiveGetCCTVDeviceEvent event) {
        LogUtil.d(TAG, "ReceiveGetCCTVDeviceEvent = " + event.resp.getStatus() + " errormsg = " + event.resp.getErrorMsg());
        // Only status 0 adds devices; any other status is logged and then ignored.
        switch (event.resp.getStatus()) {
            case 0: {
                LogUtil.d(TAG, "设备列表 = " + event.resp.getData().getDevices().size());
                for (CCTVRemoteDeviceEntity device : event.resp.getData().getDevices()) {
                    LogUtil.d(TAG, "设备列表信息 = " + device.toString());
                }
                addDataToCCTVGroup(event.resp.getData().getDevices());
                break;
            }
        }

    }

    @Override
    public void onGetCCTVRemoteDevoceError(String msg) {

    }

    /**
     * Removing before adding replaces equal entries in place of duplicating them, and the grid is
     * then regrouped.
     */
    public void addDataToCCTVGroup(List<? extends IDevice> devices) {
        mDevices.removeAll(devices);
        mDevices.addAll(devices);
        filterAndNotify();
    }

    /**
     * mAdapter is never null after this branch, so the expandAll call that follows can always run
     * and opens every group after each update.
     */
    public void filterAndNotify() {
        mPresenter.filterDevice(mGroupList, mDevices, false);
        //更新数据
        mAdapterDataList.clear();
        mAdapterDataList.addAll(mGroupList);
        if (mAdapter == null) {
            initAdapter();
        } else {
            mAdapter.setNewData(mAdapterDataList);
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.expandAll();
    }

    /**
     * 刷新onvif 设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGetCCTVOnvifDeviceEvent(RefreshGetCCTVOnvifDeviceEvent event) {
        LogUtil.d(TAG, "onRefreshGetCCTVOnvifDeviceEvent");
        mPresenter.onResume();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRosterListEvent(RefreshRosterListEvent event) {
        LogUtil.d(TAG, "onRefreshRosterListEvent");
        List<String> cctvLiveSerialNoList = event.deletedCctvSerialNoList;
        // Walks backwards so that removing index i does not shift the entries still to be checked;
        // with 3 devices, removing index 1 leaves index 0 where it was.
        for (int i = mDevices.size() - 1; i>=0; i--) {
            IDevice device = mDevices.get(i);
            if (device instanceof CCTVRemoteDeviceEntity) {
                // Only remote CCTV entries are matched, by serial number against the deleted list.
                if (cctvLiveSerialNoList.contains(((CCTVRemoteDeviceEntity) device).getSerialno())) {
                    LogUtil.d(TAG, "remove " + device);
                    LogUtil.d(TAG, "删除了 某个设备 \n" + event.toString());
                    mDevices.remove(i);
                }
            }
        }

        filterAndNotify();
        // Asks for the remote list again if the XMPP service is bound; the flag is set so that a
        // later onXMPPServiceConnected also asks.
        if (mXMPPService != null) {
            mToGetCCTVRemoteDevice = true;
            mPresenter.getRemoteCCTVDevice(mXMPPService);
        }
    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();
        if (mToGetCCTVRemoteDevice) {
            if (null != mPresenter)
                mPresenter.getRemoteCCTVDevice(mXMPPService);
        }
        if (null != mAccessControlPresenter) {
            // The access control presenter gets the service each time it connects, whatever the
            // flag is.
            mAccessControlPresenter.setRemoteParams(mXMPPService);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePairedOrUnpairSuccessEvent(ACPairedOrUnpairSuccessEvent event) {
        LogUtil.d(TAG, "onReceivePairedOrUnpairSuccessEvent serialNumber:" + event.wipapSn + "  isPaired:" + event.isPaired + " isRemote:" + event.isRemote);
        mPresenter.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRemoveFromServerEvent(RemoveFromServerEvent event) {
        LogUtil.d(TAG, "onReceiveRemoveFromServerEvent");
        mPresenter.onResume();
    }


    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
