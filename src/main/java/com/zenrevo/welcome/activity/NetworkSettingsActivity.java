/*
 * Shows the gateway pairing list: gateways already stored as configs are merged with IP gateways
 * parsed from a stored discovery payload, sorted by state, split by header rows and shown in a
 * ListView. Tapping a row sends or resends a pairing request, or forgets a paired gateway, through
 * the presenter, which reports back through the view callbacks below. The list is rebuilt off the
 * UI thread, and only the adapter swap is posted to the UI thread. The poll service listener is
 * added in onResume and removed in onPause, and okTrigger re-parses the payload and rebuilds.
 * sendPairedDatas holds the uuids of sent requests until a config with that uuid appears.
 */
package com.zenrevo.welcome.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.adpater.IPGWAdapter;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.DESRequestSharePreferences;
import com.zenrevo.welcome.config.GatewayItem;
import com.zenrevo.welcome.config.PollService;
import com.zenrevo.welcome.config.PollServiceTrigger;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.sdk.interfaceView.NetworkSettingsView;
import com.zenrevo.welcome.sdk.presenter.NetworkSettingsPresenter;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.GWFilters;
import com.zenrevo.welcome.util.LicenseUtils;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.abb.AbbDiscoveryPayload;
import org.linphone.abb.AbbGatewayItem;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;
import org.linphone.core.Core;

public class NetworkSettingsActivity
        extends Base2Activity
        implements PollServiceTrigger, NetworkSettingsView {
/**
 * Receives this activity as its view and is torn down in onDestroy.
 */
private NetworkSettingsPresenter mNetworkSettingsPresenter = new  NetworkSettingsPresenter(this);
    private LinearLayout mRoot;
    /**
     * Posts toasts and dialogs from any thread. It is set to null in onDestroy, so postmsg and
     * showError quietly do nothing after that.
     */
    private Handler mHandler =  new Handler();
    private IPGWAdapter gwAdapter;
    private Animation mRefreshAnim;
    private ImageView mBackImg;
    private TextView mTitleTxt;
    private ImageView mRefreshImg;
    /**
     * Maps uuid to uuid for gateways whose pairing request succeeded. It is filled in
     * sendPairSuccess and pruned in dealPair on the executor thread, so a concurrent map lets
     * iteration and removal overlap with writes.
     */
    private ConcurrentHashMap<String,String> sendPairedDatas = new ConcurrentHashMap<>();



    /**
     * Filtered discovery result, reassigned in initData and okTrigger just before each rebuild;
     * the refresh task reads it.
     */
    private List<AbbGatewayItem> discoveredGateways;
    private ListView gatewayList;
    private TextView mIntegrityTokenTxt;
    private SharedPreferences prefs;

    /**
     * Makes the clearing and reconnect in inComeActivitySendDiscovery run on the first rebuild
     * only.
     */
    boolean firstIncome = true;
    private KProgressHUD mLoadingDialog;

    /**
     * Drops every pending uuid that now has a matching config, meaning pairing finished. For
     * example, pending {A, B} with a config for A leaves {B}. The reconnect is requested whenever
     * the map was non-empty on entry, even if nothing was removed. Removing while iterating is
     * allowed because ConcurrentHashMap iterators are weakly consistent.
     */
    private void dealPair() {
        if(sendPairedDatas.size() == 0){
            return;
        }
        LogUtil.d(TAG,"配对uuid==>" + sendPairedDatas);
        List<ConfigParser> lstPs = ConfigParser.all();
        for (ConfigParser config : lstPs) {
            for(Map.Entry<String, String> entry : sendPairedDatas.entrySet()){
                if(entry.getKey().equals(config.getGatewayUuid())){
                    sendPairedDatas.remove(entry.getKey());
                }
            }
        }
        refreshRooster();
    }

    /**
     * Asks RoosterConnectionService to reconnect with the "reconnect_remote" action, but only when
     * the stored IsLogin flag is true.
     */
    private void refreshRooster(){
        if(!SharedPreUtil.getBoolean("IsLogin",false)){

            return;
        }
        LogUtil.d(TAG,"refreshRooster start RoosterConnectionService");
        Intent intent = new Intent(mContext, RoosterConnectionService.class);
        intent.setAction("reconnect_remote");
        startService(intent);
    }



    @Override
    protected void beforeSetContentView() {
        // Turns on debug only once a Linphone config exists. prefs must be loaded here because
        // initData and okTrigger read the discovery payload from it.
        if (LinphonePreferences.instance().getConfig() != null) {
            LinphonePreferences.instance().setDebugEnabled(true);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void findViews() {
        mRoot = (LinearLayout) findViewById(R.id.root);
        mIntegrityTokenTxt = (TextView) findViewById(R.id.integrity_token);;
        mBackImg = (ImageView)findViewById(R.id.iv_header_left);
        mRefreshImg = (ImageView)findViewById(R.id.btn_more2);
        mRefreshImg.setImageResource(R.drawable.refresh);
        // One animation instance is loaded here and reused by startAnim and stopAnim.
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mRefreshImg.setVisibility(View.VISIBLE);
        mTitleTxt = (TextView)findViewById(R.id.tv_header_title);
        mTitleTxt.setText(R.string.setting_des);

        gatewayList = (ListView) findViewById(R.id.listview);
        // Starts empty; the refresh task replaces its data once the first rebuild finishes.
        gwAdapter =  new IPGWAdapter(this, new ArrayList<GatewayItem>());
        gatewayList.setAdapter(gwAdapter);
    }


    @Override
    protected void initData() {
        // Parsing, filtering and token generation run on the Linphone executor. refreshGatewayList
        // is therefore called off the UI thread and runs the rebuild inline, and only the token
        // label is set back on the UI thread.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                // Only Welcome and GlobalIP gateway client types are kept from the stored payload.
                List<AbbGatewayItem> discoveredIPGWs = AbbDiscoveryPayload.parse(prefs.getString("stored_discovery_payload", null), new String[] {AbbDiscoveryPayload.ClientType_Welcome_Gateway,AbbDiscoveryPayload.ClientType_GlobalIP_Gateway});
                discoveredGateways = GWFilters.filterIPGW(discoveredIPGWs);
                final String integrityToken = PortalManager.getInstance().generateValidationCode();
                final String integrityTokenText = getString(R.string.hint_token_id) + " " + integrityToken;
                refreshGatewayList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.setNeedsMenuKeyFalse(NetworkSettingsActivity.this);
                        mIntegrityTokenTxt.setText(integrityTokenText);
                    }
                });
            }
        });

        // The license check is triggered on entry here, and again on every refresh tap.
        LicenseUtils.getInstance().triggerCheckLicense();
    }



    /**
     * On the first call only, this clears the QRConfig DES map and, if at least one config exists,
     * requests a reconnect. firstIncome is then cleared even when no config exists.
     */
    private void inComeActivitySendDiscovery(){
        if (firstIncome == true) {

            QRConfig.clearDesMap();
            List<ConfigParser> settlers = ConfigParser.all();
            if(settlers.size() > 0){
                if(firstIncome == true){
                    LogUtil.d(TAG,"FirstIncome activity send discovery.");
                    refreshRooster();
                }
            }
            firstIncome = false;
        }
    }

    @Override
    protected void setListener() {
        // The clicked position indexes the adapter, header rows included. pairGatways returns
        // early when the item or its state is null.
        gatewayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pairGatways(position);
            }
        });


        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();;
            }
        });

        mRefreshImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces a poll, spins the refresh icon for one second and re-triggers the license
                // check. The stop is posted on a fresh Handler rather than mHandler.
                refresh();
                startAnim();
                LicenseUtils.getInstance().triggerCheckLicense();
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        stopAnim();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Keeps the rebuild off the UI thread. From the UI thread it is queued on the executor; from
     * any other thread it runs inline on the caller.
     */
    private void refreshGatewayList() {
        if (isOnUIThread()) {
            JobExecutor.linphoneExecute(this.refreshGatwayTask);
        } else {
            this.refreshGatwayTask.run();
        }
    }

@Override
    public void refreshGateway() {
        refreshGatewayList();
        }


    /**
     * Rebuilds the whole row list from scratch on each run, then hands it to the adapter.
     */
    Runnable refreshGatwayTask = new Runnable() {
        public void run() {
            Set<String> states = new HashSet();
            final List<GatewayItem> list = new ArrayList();
            // Configs come first, except those whose subtype is smarttouch_10. Their uuids go into
            // states so that discovered copies of them are skipped.
            for (ConfigParser config : ConfigParser.all()) {
                //排除smart touch里面的配对
                if(config.getSubType() != null && config.getSubType().equalsIgnoreCase("smarttouch_10")){
                    continue;
                }else {
                    list.add(new GatewayItem(config,getApplication()));
                    states.add(config.getGatewayUuid());
                }
            }
            // Runs on every rebuild, after the configs are collected: pending requests are pruned
            // and the first-visit step runs.
            dealPair();
            inComeActivitySendDiscovery();
            // Each discovered uuid is added once. Duplicates within the payload are skipped too,
            // because each added uuid goes into states.
            for (AbbGatewayItem ipgw : discoveredGateways) {
                if(states.contains(ipgw.uuid)){
                   continue;
                }else {
                    // A discovered gateway that matches a smarttouch_10 config was not put in
                    // states, so it can still come back as PAIRED here.
                    GatewayItem.GatewayState state = getGatewayState(ipgw.uuid);
                    LogUtil.d(TAG,"state = " + state.toString());
                    list.add(new GatewayItem(ipgw, state, getApplication()));
                    states.add(ipgw.uuid);
                }
            }
            // Sorts descending by the state enum's declaration order. Collections.sort is stable,
            // so rows with equal states keep their configs-then-discovered order.
            Collections.sort(list, new Comparator<GatewayItem>() {
                @Override
                public int compare(GatewayItem o1, GatewayItem o2) {
                    return o2.state.compareTo(o1.state);
                }
            });
            // Header rows are marked with viewType 1. The paired header is inserted only when
            // index 0 holds a PAIRED row after the sort.
            GatewayItem pairedLabelPosition = new GatewayItem(mContext.getResources().getString(R.string.gateway_state_paired));
            pairedLabelPosition.viewType = 1;
            if(list.size() > 0){
                if(list.get(0).state == GatewayItem.GatewayState.PAIRED){
                    list.add(0,pairedLabelPosition);
                }
                // Finds the first REQUESTED or PAIRABLE row, after any paired header, and inserts
                // the pairable header before it. For example, [P1, P2, R1, A1] becomes [H, P1, P2,
                // R1, A1], and then R1 is found at 3, giving [H, P1, P2, H2, R1, A1].
                int pairableLabelPosition = -1;
                int i = 0;
                while(true){
                    if(i >= list.size()){
                        break;
                    }
                    if(list.get(i).state == GatewayItem.GatewayState.REQUESTED || list.get(i).state == GatewayItem.GatewayState.PAIRABLE){
                        pairableLabelPosition = i;
                        break;
                    }
                    i++;
                }
                if(pairableLabelPosition != -1){
                    GatewayItem pairableLabel =
                            new GatewayItem(mContext.getResources().getString(R.string.gateway_state_pairable));
                    pairableLabel.viewType = 1;
                    list.add(pairableLabelPosition,pairableLabel);
                }
            }
            // The adapter data is replaced and the change notified together on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gwAdapter.setGateways(list);
                    gwAdapter.notifyDataSetChanged();
                }
            });
            LogLinphone.e("GW list refreshed");
        }
    };

@Override
    public void forgetGatewaySuccess(final GatewayItem gw) {
            JobExecutor.linphoneExecute(new Runnable() {
                public void run() {
                    ConfigParser.removeByUuid(gw.uuid);
                    QRConfig.removeDesDevice(gw.uuid);
                    DESRequestSharePreferences.removeUUIDFromRequested(gw.uuid);
                    refreshGateway();
                    SharedPreferences.Editor e = prefs.edit();
                    e.putString("current_pair_gataway_uuid",null);
                    e.commit();
                }
            });
        }


@Override
    public void forgetGatewayFailed(final AbbResponse r) {
            // Shows the response code after the failure text; the OK button only closes the
            // dialog.
            DialogUtil.showDialog(mContext, mContext.getString(R.string.dialog_title_default), mContext.getString(R.string.result_failed) + " " + r.getCode(), R.string.button_ok,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    });
        }



    /**
     * A no-op until PollService is ready; otherwise it asks for an immediate poll, whose result
     * arrives through the trigger callbacks.
     */
    private void refresh() {
        if (PollService.isReady()) {
            PollService.instance().forcePoll();
        }
    }

@Override
    protected void onStart() {
            super.onStart();
            LogUtil.d(TAG,"onStart");

        }

@Override
    protected void onResume() {
            super.onResume();
            LogUtil.d(TAG,"onResume()");
        // The token label is visible only while the activity is in the foreground.
        mIntegrityTokenTxt.setVisibility(View.VISIBLE);
            // This registration pairs with the removal in onPause, so poll triggers reach this
            // screen only while it is resumed.
            if (PollService.isReady()) {
                PollService.instance().addListener(this);
            }
            refresh();
        }

        @Override
    protected void onPause() {
            LogUtil.d(TAG,"onPause()");
        mIntegrityTokenTxt.setVisibility(View.INVISIBLE);
            if (PollService.isReady()) {
                PollService.instance().removeListener(this);
            }
            super.onPause();
        }

@Override
    protected void onStop() {
            super.onStop();
            LogUtil.d(TAG,"onStop()");

        }

@Override
    protected void onDestroy() {
            // Drops pending toast and dialog posts. Nulling the handler then makes later postmsg
            // and showError calls skip.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        this.mNetworkSettingsPresenter.onDestroy();
            super.onDestroy();
        }


    @Override
    public boolean isViewDestroyed() {
        // Reports the destroy flag inherited from the base activity, so the presenter can check
        // it.
        return isDestroy;
    }

    /**
     * Usable from any thread, because the toast is shown through the main-thread handler. The
     * message is dropped once the activity is destroyed.
     */
    private void postmsg(final String s) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show(s);
                }
            });
        }
    }


    @Override
    public void commonTrigger() {
        }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_network_settings;
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ListView getGatewayListView() {
        return gatewayList;
    }

@Override
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }



    @Override
    public void ipgwRemoved(List<AbbGatewayItem> ipgwRemoved) {

    }
@Override
    public void okTrigger() {
        // Same parse and filter as initData. refreshGatewayList then picks the executor or an
        // inline run depending on the caller's thread.
        List<AbbGatewayItem> discoveredIPGWs = AbbDiscoveryPayload.parse(prefs.getString("stored_discovery_payload", null), new String[] {AbbDiscoveryPayload.ClientType_Welcome_Gateway,AbbDiscoveryPayload.ClientType_GlobalIP_Gateway});
        discoveredGateways = GWFilters.filterIPGW(discoveredIPGWs);
        refreshGatewayList();
    }

@Override
    public void pairGatways(int location) {
        // Gets the clicked row from the adapter, so the position includes header rows.
        final GatewayItem clicked = gwAdapter.getItem(location);
        if (clicked == null || clicked.state == null)
            return;
        if (clicked.state == GatewayItem.GatewayState.PAIRABLE ||  clicked.state == GatewayItem.GatewayState.REQUESTED) {
            boolean isWelcomeIPLoginType = SharedPreUtil.getBoolean("isWelcomeIp", false);
            LogUtil.d(TAG,"isWelcomeIPLoginType " + isWelcomeIPLoginType);
            // A GlobalIP gateway may be paired only when the isWelcomeIp login flag is set;
            // otherwise an unsupported-system dialog is shown and nothing is sent.
            if (clicked.clientType.equalsIgnoreCase(AbbDiscoveryPayload.ClientType_GlobalIP_Gateway) && !isWelcomeIPLoginType) {
                DialogUtil.showDialog(mContext, mContext.getString(R.string.error_message_system_not_support), R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                return;
            }
        }
        // PAIRABLE and REQUESTED ask for confirmation and then send or resend through the
        // presenter. PAIRED goes to the forget confirmation, and any other state does nothing.
        switch (clicked.state) {
            case PAIRABLE:
                DialogUtil.showDialog(this, getResources().getString(R.string.send_pairing_request),  R.string.button_ok,  new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                    NetworkSettingsActivity.this.mNetworkSettingsPresenter.pair(clicked);
                }
            });
                break;
            case REQUESTED:
                DialogUtil.showDialog(this, getResources().getString(R.string.resend_pairing_request),  R.string.button_ok,  new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                    mNetworkSettingsPresenter.pair(clicked);
                }
            });
                break;
            case PAIRED:
                forgetGateway(clicked);
                break;
        }
    }

    /**
     * Asks for confirmation before the presenter removes the pairing. When Utils.kTestDemo is set,
     * confirming does nothing.
     */
    private void forgetGateway(final GatewayItem gw) {
        DialogUtil.showDialog(this, mContext.getResources().getString(R.string.delete_ipgw_pairing),
                R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Utils.kTestDemo) {
                            return;
                        }
                        mNetworkSettingsPresenter.forgetGateway(gw);
                    }
                });
    }

@Override
    public void sendPairSuccess(final GatewayItem clicked) {
        this.sendPairedDatas.put(clicked.uuid,clicked.uuid);

        getGatewayListView().smoothScrollToPosition(0);
        postmsg(MyApp.mApplicationContext.getString(R.string.toast_send_pairing_success));
            JobExecutor.linphoneExecute(new Runnable() {
                @Override
                public void run() {
                    DESRequestSharePreferences.addUUIDToRequested(clicked.uuid);
                    NetworkSettingsActivity.this.refreshGateway();

                    Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                    if (core!= null) {
                        core.resetMissedCallsCount();
                        LinphoneManager.getInstance().sendStaticImage(true);

                        if (ConfigParser.isSomeProxyNotConnect(core)) {
                            LogLinphone.i("ivan isSomeProxyNotConnect true");
                            ConfigParser.updateConfigsRegistrationStateInCore(core);
                        }
                    }
                }
            });
    }

@Override
    public void sendPairFailed(final GatewayItem clicked) {
            postmsg(getContext().getString(R.string.result_failed));
        }

@Override
    public void showError() {
            if (this.mHandler != null) {
                this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showDialog(mContext, mContext.getString(R.string.dialog_title_default), mContext.getString(R.string.result_failed), R.string.button_ok, null);
                    }
                });
            }
        }

@Override
    public void sendPaironTimeout() {
        postmsg(mContext.getString(R.string.request_timeout));
    }

@Override
    public void sendPairononError() {
        postmsg(mContext.getString(R.string.result_failed));
    }

@Override
    public void showProgress(String label) {
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = LoadingDialog.createLoading(this, label);
            this.mLoadingDialog.show();
        } else if (!this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.setLabel(label).show();
        }
    }

@Override
    public void hideProgress() {
        this.mLoadingDialog.dismiss();
    }


    /**
     * Priority is PAIRED over REQUESTED over PAIRABLE. For example, a uuid that has both a config
     * and a requested mark comes back PAIRED.
     */
    private GatewayItem.GatewayState getGatewayState(String uuid) {
        if (isUUIDPaired(uuid)) {
            return GatewayItem.GatewayState.PAIRED;
        }
        else if (DESRequestSharePreferences.isUUIDRequested(uuid)) {
            return GatewayItem.GatewayState.REQUESTED;
        }
        return GatewayItem.GatewayState.PAIRABLE;
    }

    /**
     * Scans every config on each call, and it is called once per discovered gateway during a
     * rebuild. Configs with a null uuid never match.
     */
    private boolean isUUIDPaired(String uuid){
        List<ConfigParser> all = ConfigParser.all();
        for(ConfigParser config : all){
            if(config.getGatewayUuid() != null && config.getGatewayUuid().equals(uuid)){
                return true;
            }
        }
        return false;
    }




    /**
     * Called one second after a refresh tap to stop the spin started by startAnim.
     */
    public void stopAnim(){
        mRefreshAnim.reset();
        mRefreshImg.clearAnimation();
    }

    /**
     * Resetting first makes repeated taps restart the rotation from its beginning.
     */
    public void startAnim(){
        mRefreshAnim.reset();
        mRefreshImg.clearAnimation();
        mRefreshImg.startAnimation(mRefreshAnim);

    }
}
