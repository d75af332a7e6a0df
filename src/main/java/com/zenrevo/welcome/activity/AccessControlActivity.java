/*
 * Shows the access-control screen as a grid of grouped devices: cylinder locks bound to a camera,
 * standalone cylinders, relays and door stations. The presenter loads the devices and hands them
 * back through updateAccessControlDeviceList, and refreshData then rebuilds the groups. A tap
 * branches by item kind: a cylinder entity is stored in ACDeviceManager and opens the lock screen,
 * a relay opens a favourite/open dialog that sends a relay command, and any other gateway device
 * is permission-checked and then called through the Linphone core on its executor. A Core listener
 * reloads the list on each registration change, and a poll listener is attached on
 * pull-to-refresh; both are removed in onDestroy.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.ac.ACDeviceManager;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWAccessControlRecyclerAdapter;
import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.config.ACGroupItem;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.AdapterUser;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.IAccessControlItem;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.config.PollService;
import com.zenrevo.welcome.config.PollServiceTrigger;
import com.zenrevo.welcome.db.DESDeviceDAO;
import com.zenrevo.welcome.dialog.GWAddFavoriteDialog;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.interfaceView.IAccessControlView;
import com.zenrevo.welcome.sdk.presenter.AccessControlPresenter;
import com.zenrevo.welcome.sdk.util.DeviceUtil;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.common.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorrovia.sdk.ubform.Lorrovia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.linphone.LinphoneManager;
import org.linphone.abb.AbbGatewayItem;
import org.linphone.abb.PortalManager;
import org.linphone.core.Address;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

public class AccessControlActivity extends Base2Activity implements View.OnClickListener, IAccessControlView {

    /**
     * Request code used when starting the cylinder lock screen; onActivityResult matches it to
     * stop the CCTV SDK sessions.
     */
    private static final int REQUEST_CODE_TO_LOCK = 0;
    private AccessControlPresenter mPresenter;
    private RecyclerView mAccessControlRyrVi;
    private RefreshLayout mSrl_layout;
    /**
     * Backing list of group headers for the adapter; refreshData clears and refills this same
     * instance, which is also the one handed to the adapter.
     */
    private List<MultiItemEntity> mGroupList = new ArrayList<>();
    /**
     * Cylinders bound to a camera; also read on tap to decide whether the selected cylinder is
     * flagged as bound to an IPC.
     */
    List<IAccessControlItem> mCylindersBindWithIPC = new ArrayList<>();
    List<IAccessControlItem> mCylindersStandalone = new ArrayList<>();
    List<IAccessControlItem> mOutdoorStationList = new ArrayList<>();
    List<IAccessControlItem> mRelayStationList = new ArrayList<>();
    private GWAccessControlRecyclerAdapter mAdapter;



    private ImageView mHeaderLeftIv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fourth;
    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected void findViews() {
        initBar();
        mAccessControlRyrVi = (RecyclerView) findViewById(R.id.ryrVi_access_control);
        mSrl_layout = (RefreshLayout) findViewById(R.id.srl_layout);
        // Only pull-to-refresh is used on this layout.
        mSrl_layout.setEnableLoadMore(false);
        mSrl_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The reload is posted to the layout's queue, so finishRefresh below runs first
                // and the spinner closes before the poll and reload start.
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "Update device list manually");
                        // The poll listener is added only here; it removes itself after its second
                        // okTrigger.
                        PollService.instance().addListener(mPollListener);
                        PollService.instance().forcePoll();
                        //refresh data
                        mPresenter.loadAccessControlDeviceList(true);
                        updateLocalCCTVDeviceList();
                    }
                });
                mSrl_layout.finishRefresh();
            }
        });
    }


    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Created before the Core listener is registered; that listener skips reloads while this
        // is still null.
        mPresenter = new AccessControlPresenter(this,this);
        initAdapter();
        // Fills the identity fields that onXMPPServiceConnected later passes to the presenter.
        initRemoteParams();
        mListener = new AccessControlCoreListener(this);
        // Registration runs on the Linphone executor and is skipped if the core manager is already
        // destroyed.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null) {
                    lc.addListener(mListener);
                }
            }
        });

        updateLocalCCTVDeviceList();
    }


    private void initRemoteParams() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mPhoneName = EncryptedPrefsHelper.Instance().getValueString("friendly_name", "");
        mUserId = prefs.getString("own_portal_uuid","");
        String own_portal_gruu = PortalManager.getInstance().getGruu();
        String sip_username = prefs.getString("sip_username", "");
        // The stored SIP user name is the portal user name, one separator character, then the
        // GRUU. Cutting off the GRUU length plus one recovers the name: "alice-abc" with GRUU
        // "abc" gives 9 > 4 and substring(0, 5) = "alice". If it is not longer, mUsername keeps
        // its previous value.
        if (sip_username != null && own_portal_gruu != null
                && (sip_username.length() > own_portal_gruu.length() + 1)) {
            mUsername = sip_username.substring(0, sip_username.length() - own_portal_gruu.length() - 1);
        }
        LogUtil.d(TAG, "Login portal user name: " + mUsername);
        mPhoneUUID = DeviceUtil.getUniqueID(this);
    }

    private void initAdapter() {
        LogUtil.d(TAG, "访问控制 = " + mGroupList.size() + "");
        mAdapter = new GWAccessControlRecyclerAdapter(mContext, mGroupList);
        mAdapter.setOnGridItemClickListener(new GWAccessControlRecyclerAdapter.OnGridItemClickListener() {
            public void onItemClick(View view, IAccessControlItem accessItem) {
                // AdapterDev items belong to a gateway configuration; every other item is cast to
                // ACDeviceEntity and treated as a cylinder in the else branch.
                if (accessItem instanceof AdapterDev) {
                    AdapterDev adapterDev = (AdapterDev) accessItem;
                    ConfigParser cfg_prs = ConfigParser.findByUuid(adapterDev.getGatewayUuid());
                    if (cfg_prs == null) {
                        ToastUtil.show(R.string.toast_device_no_exist);
                        return;
                    }
                    // While the gateway's proxy connectivity is TESTING and its IP gateway license
                    // is not activated, only a notice dialog appears. The portal host in its text
                    // is replaced with the app's portal URL.
                    if (cfg_prs.getProxyConState() == ConfigParser.ProxyConnectivity.TESTING && !ConfigParser.isIPGWLicenseActivated(adapterDev.getGatewayUuid())) {
                        String content = getString(R.string.no_remote_access_license_hint).replace("mybuildings.zenrevo.com", getString(R.string.app_portal_url));
                        DialogUtil.showDialog(AccessControlActivity.this, getString(R.string.dialog_title_default), content, R.string.button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        return;
                    }

                    // relay
                    if (accessItem.getDeviceType() == 5) {
                        // Device type 5 is handled as a relay; the dialog's favourite toggle
                        // starts from whether it is already saved.
                        boolean isFavorite = DESDeviceDAO.getInstance().isRelayInFavorite(adapterDev);

                        LogUtil.d(TAG, "relay: " + accessItem.toString());
                        // The first callback saves or removes the relay favourite as the toggle
                        // asks; the second sends the open command.
                        new GWAddFavoriteDialog(AccessControlActivity.this, AccessControlActivity.this.mContext.getString(R.string.dialog_open_actuator), isFavorite, isSave -> {
                            if (isSave) {
                                DESDeviceDAO.getInstance().addRelayToFavorite((AdapterDev) accessItem);
                            } else {
                                DESDeviceDAO.getInstance().removeRelayFromFavorite((AdapterDev) accessItem);
                            }
                        }, (dialog, which) -> {
                            // Core and gateway config are looked up again at click time, since
                            // either may be gone by then.
                            Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                            AdapterDev ad = (AdapterDev) accessItem;
                            ConfigParser cp = ConfigParser.findByUuid(ad.getGatewayUuid());
                            if (cp == null || lc == null) {
                                return;
                            }

                            // For "mrange" and "allegro" systems the relay is fired with the same
                            // call, using the gateway SIP domain and the device address as the
                            // relay number. The address must be a decimal integer here, or
                            // parseInt throws; other system types send nothing.
                            if ("mrange".equals(cp.getSystemType())) {
                                GlobalIpHelper.getInstance().gwMrangeNotTnCallSendRelay(lc.getNativePtr(), cp.getSipDomain(), Integer.parseInt(ad.getAddress()));
                            } else if ("allegro".equals(cp.getSystemType())) {
                                GlobalIpHelper.getInstance().gwMrangeNotTnCallSendRelay(lc.getNativePtr(), cp.getSipDomain(), Integer.parseInt(ad.getAddress()));
                            } else if ("GlobalIP".equals(cp.getSystemType())) {
                            }
                        }).show();
                        // Relays end here; any other AdapterDev type falls through to the call
                        // path below.
                        return;
                    }
                } else {
                    // The tapped cylinder is published to ACDeviceManager for the lock screen. Its
                    // IPC flag is reset, then set only if its serial number matches one in
                    // mCylindersBindWithIPC.
                    ACDeviceEntity acDeviceEntity = (ACDeviceEntity) accessItem;
                    ACDeviceManager.getInstance().setDevice(acDeviceEntity);
                    ACDeviceManager.getInstance().setIsDeviceBindIPC(false);

                    for (IAccessControlItem item : mCylindersBindWithIPC) {
                        ACDeviceEntity device = (ACDeviceEntity) item;
                        if (device.getSerialNumber().equals(acDeviceEntity.getSerialNumber())) {
                            ACDeviceManager.getInstance().setIsDeviceBindIPC(true);
                            break;
                        }
                    }

                    // cylinder
                    if (accessItem.getDeviceType() == 2) {
                        // Only type 2 opens the lock screen; other types are only logged.
                        startCylinderActivity();
                    } else {
                        LogUtil.e(TAG, "device type not support: " + accessItem.getDeviceType());
                    }
                    return;
                }

                //接下来就是适配器的条目点击事件
                LogUtil.d(TAG, "适配器条目点击-->  AdapterDev");
                final AdapterDev item = (AdapterDev) accessItem;

                String sipDomain = item.getAddress().split("@")[1].split(":")[0];
                ConfigParser gwCfg = ConfigParser.findByDomain(sipDomain);
                if (gwCfg == null) {
                    ToastUtil.show(R.string.toast_device_no_exist);
                    return;
                }

                AdapterUser user = gwCfg.getUser();
                // Outdoor stations need their own authorization to be opened. Outdoor stations and
                // type 2 devices also need the gateway user's surveillance permission when a user
                // is present.
                Boolean isAdapterOpenAuth = true;
                Boolean isMonitorAuth = true;
                if(Utils.isOutDoor(item.getAddress()) && !item.isAuthorized()){
                    isAdapterOpenAuth = false;
                }
                if((Utils.isOutDoor(item.getAddress()) || item.getType() == 2)
                        && user != null && !user.isSurveillanceAuthorized()){
                    isMonitorAuth = false;
                }

                // If either check fails, the no-response dialog is shown and no call is made.
                if(isAdapterOpenAuth && isMonitorAuth){
                }else {
                    showNullResponse();
                    return;
                }

                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                        // No call is placed while another call is active or after the core is
                        // gone.
                        if(lc == null || lc.getCallsNb() != 0){
                            return;
                        }
                        String outDoorSipAddr = item.getAddress();
                        // The address must still be in the current device configuration, which may
                        // have changed since the grid was drawn.
                        List<IDevice> deviceInfoList = ConfigParser.getAllDevices();
                        boolean found = false;
                        for (IDevice device : deviceInfoList) {
                            if (outDoorSipAddr.equals(device.getAddress())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            ToastUtil.show(R.string.toast_device_no_exist);
                            return;
                        }
                        Address destinationAddr = Factory.instance().createAddress(outDoorSipAddr);
                        ConfigParser gwCfg = ConfigParser.findByUuid(item.getGatewayUuid());
                        // The outgoing address carries the gateway's local id as its display name,
                        // looked up by gateway UUID.
                        destinationAddr.setDisplayName(gwCfg.getlocalid());
                        LogLinphone.d("video call :lc.invite start");
                        LinphoneManager.getInstance().InviteCallWithAddress(destinationAddr);
                        LogLinphone.d("video call :lc.invite end");
                    }
                });
            }
        });

        // Phones in portrait get one column and tablets in portrait get two. Landscape is checked
        // first, so every device in landscape gets three.
        int spanCount = 1;
        if (super.isLandscape()) {
            spanCount = 3;
        } else if (ActivityUtil.isTabletDevice(mContext)) {
            spanCount = 2;
        }
        final GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        // Group headers span the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) == 1 ?
                        manager.getSpanCount() : 1;
            }
        });
        mAccessControlRyrVi.setAdapter(mAdapter);
        mAccessControlRyrVi.setLayoutManager(manager);
    }


    private void showUnauthorized(){
        // Dialog for missing surveillance permission.
        DialogUtil.showDialog(this, getString(R.string.dialog_title_surveillance_issue), getString(R.string.dialog_surveillance_no_permission), R.string.button_ok, null);
    }

    private void showNullResponse() {
        // Dialog shown when a permission check blocks a call.
        DialogUtil.showDialog(this, getString(R.string.dialog_title_default), getString(R.string.hint_null_response), R.string.button_ok, null);
    }
    private void startCylinderActivity() {
        // Opens the lock screen for the device stored in ACDeviceManager; returning from it
        // triggers the CCTV cleanup in onActivityResult.
        Intent intent = new Intent(mContext,GWACDeviceTypeDoorActivity.class);

        startActivityForResult(intent, REQUEST_CODE_TO_LOCK);
    }

    private void initBar(){
        TextView tv_header_title =  (TextView) findViewById(R.id.tv_header_title);
        tv_header_title.setText(R.string.accesscontrol);
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        // The back arrow is hidden; back is handled by onBackPressed, which goes home.
        mHeaderLeftIv.setVisibility(View.GONE);
    }


    private void updateLocalCCTVDeviceList() {
        LogUtil.d(TAG, "updateLocalCCTVDeviceList");
        // Starts a CCTV SDK device search with no callback; it runs at startup and on each
        // pull-to-refresh.
        CCTVDeviceManager.getInstance().getSDKSearchList(null);
    }

    private PollServiceTrigger mPollListener = new PollServiceTrigger() {
        // Counts okTrigger calls since the listener was last added.
        private int okTriggerCount;

        @Override
        public void commonTrigger() {
            LogUtil.d(TAG, "commonTrigger");
        }

        @Override
        public void okTrigger() {
            // Stop listening when two ip gateway list come back
            if (++okTriggerCount == 2) {
                // Removing the listener and resetting the counter lets the next pull-to-refresh
                // count from zero again.
                PollService.instance().removeListener(mPollListener);
                okTriggerCount=0;
            }
            LogUtil.d(TAG, "okTrigger");
        }

        @Override
        public void ipgwRemoved(List<AbbGatewayItem> removeList) {
            LogUtil.d(TAG, "ipgwRemoved");
        }

        public void resetCount() {
            okTriggerCount=0;
        }
    };

    private String mPhoneUUID;
    private String mUserId;
    private String mUsername;
    private String mPhoneName;

    /**
     * Kept so the same instance can be removed from the core in onDestroy.
     */
    private CoreListenerStub mListener;


    /**
     * Static nested class with an explicit activity reference, so it can be handed to the core on
     * another thread.
     */
    static class AccessControlCoreListener extends CoreListenerStub {
        private AccessControlActivity activity;

        AccessControlCoreListener(AccessControlActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {
            super.onMessageReceived(core, room, message);
        }

        @Override
        public void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState cstate,
                                               String smessage) {
            super.onRegistrationStateChanged(lc, cfg, cstate, smessage);
            if (activity == null || activity.mPresenter == null) {
                LogUtil.d("AccessControlActivity", "activity == null || activity.mPresenter == null");
                return;
            }

            // Each registration state change reloads without forcing, so devices show up as
            // gateways register.
            activity.mPresenter.loadAccessControlDeviceList(false);
        }
    }

    @Override
    protected void onXMPPServiceConnected() {
        // Hands the presenter the XMPP service and the identity values from initRemoteParams
        // before the base handling runs.
        mPresenter.setRemoteParams(mXMPPService, null, mUserId, mUsername, mPhoneUUID, mPhoneName);
        super.onXMPPServiceConnected();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume without the force flag that pull-to-refresh sets, then passes
        // the current fragment manager to the Lorrovia SDK.
        mPresenter.loadAccessControlDeviceList(false);
        Lorrovia.INSTANCE.updateFragmentManager(getSupportFragmentManager());
    }

    private void refreshData(List<? extends IAccessControlItem> outdoorList,
                             List<? extends IAccessControlItem>  relayList,
                             List<? extends IAccessControlItem>  standalone,
                             List<? extends IAccessControlItem> ipcBind, List<? extends IAccessControlItem> cylinderList, List<? extends IAccessControlItem> cylinderList1) {
        LogUtil.d(TAG, "refreshData");
        LogUtil.d(TAG, "mGroupList size=" + mGroupList.size()
                + " mCylindersBindWithIPC size =" + mCylindersBindWithIPC.size()
                + " mCylindersStandalone size=" + mCylindersStandalone.size()
                + " mRelayStationList size=" + mRelayStationList.size()
                + " mOutdoorStationList size=" + mOutdoorStationList.size());

        // Lists are cleared and refilled in place because the group items and tap handler
        // reference these same list objects.
        mGroupList.clear();
        mCylindersBindWithIPC.clear();
        mCylindersStandalone.clear();
        mOutdoorStationList.clear();
        mRelayStationList.clear();

        mCylindersBindWithIPC.addAll(ipcBind);
        mCylindersStandalone.addAll(standalone);
        mOutdoorStationList.addAll(outdoorList);
        mRelayStationList.addAll(relayList);

        LogUtil.d(TAG,"mCylindersBindWithIPC = "+  mCylindersBindWithIPC.size());
        LogUtil.d(TAG,"mCylindersStandalone = "+  mCylindersStandalone.size());
        LogUtil.d(TAG,"mOutdoorStationList = "+  mOutdoorStationList.size());
        LogUtil.d(TAG,"mRelayStationList = "+  mRelayStationList.size());

        ACGroupItem group = new ACGroupItem();
        group.title = mContext.getString(R.string.label_door) + "&" + mContext.getString(R.string.label_des_camerra);
        group.setSubItems(mCylindersBindWithIPC);

        ACGroupItem group2 = new ACGroupItem();
        group2.title = mContext.getString(R.string.label_door);
        group2.setSubItems(mCylindersStandalone);

        ACGroupItem group3 = new ACGroupItem();
        group3.title = mContext.getResources().getString(R.string.dt_door_station);
        group3.setSubItems(mOutdoorStationList);

        ACGroupItem group4 = new ACGroupItem();
        group4.title = mContext.getResources().getString(R.string.label_relay);
        group4.setSubItems(mRelayStationList);

        // Empty groups are left out. The display order is camera-bound cylinders, standalone
        // cylinders, relays, then door stations, which differs from the order the groups were
        // built.
        if (group.getSubItems().size() > 0) {
            mGroupList.add(group);
        }

        if (group2.getSubItems().size() > 0) {
            mGroupList.add(group2);
        }

        if (group4.getSubItems().size() > 0) {
            mGroupList.add(group4);
        }

        if (group3.getSubItems().size() > 0) {
            mGroupList.add(group3);
        }

        // expandAll shows every group's children under its header right away.
        mAdapter.setNewData(mGroupList);
        mAdapter.notifyDataSetChanged();
        mAdapter.expandAll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen instead of simply finishing.
        ActivityUtil.intentToHome(this);
    }

    @Override
    protected void onDestroy() {
        // The poll listener is removed whether or not a refresh ever added it.
        if (PollService.instance() != null) {
            PollService.instance().removeListener(mPollListener);
        }
        // Removal is posted to the Linphone executor, like the registration in initData.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null) {
                    lc.removeListener(mListener);
                }
            }
        });

        super.onDestroy();
    }

    @Override
    public void updateAccessControlDeviceList(List<? extends IAccessControlItem>  outdoorList,
                                              List<? extends IAccessControlItem>  relayList,
                                              List<? extends IAccessControlItem>  standalone,
                                              List<? extends IAccessControlItem> ipcBind, List<? extends IAccessControlItem> cylinderList, List<? extends IAccessControlItem> cylinderList1){
        refreshData(outdoorList, relayList,standalone,ipcBind,cylinderList,cylinderList1);
    }

    @Override
    public boolean isViewDestroyed() {
        // Reports the base class's destroyed flag to the presenter.
        return isDestroy;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the lock screen returns, a background job stops each CCTV SDK session in the
        // status map by its handle and removes its entry. Entries with a null handle are only
        // removed; a ConcurrentMap allows this removal while iterating.
        if (requestCode == REQUEST_CODE_TO_LOCK) {
            JobExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    ConcurrentMap<String, Integer> map = CCTVSDKConnectStatusManager.getInstance().getMap();
                    if (map != null) {
                        for (String key : map.keySet()) {

                            Integer value = map.get(key);

                            if (value != null) {
                                CCTVSDKJni.getInstance().stop(value);
                            }
                            CCTVSDKConnectStatusManager.getInstance().remove(key);
                        }
                    }
                }
            });
        }
    }

}
