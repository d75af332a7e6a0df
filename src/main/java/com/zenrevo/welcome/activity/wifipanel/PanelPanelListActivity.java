/*
 * Lists gateways for pairing and lets the user pair with them, resend a pairing request, or remove
 * a pairing. The list merges paired configurations from ConfigParser.all() with gateways parsed
 * from the "stored_discovery_payload" preference and filtered by GWFilters.filterIPGW. It is
 * sorted and split by header rows on the linphone executor, then handed to the adapter on the UI
 * thread. When a "uuid" extra is passed, an interval every REFRESH_TIME ms re-reads discovery and
 * tries to pair that gateway automatically, for at most 10 ticks. After a successful pair request
 * to a Welcome panel, a Timer polls PollService until the paired count changes or 18 polls pass; a
 * timeout dialog is shown if the count never changes. The fields discoveredGateways, clicked,
 * lastPairedCount and sendPairedDatas are shared between the UI thread and background work.
 */
package com.zenrevo.welcome.activity.wifipanel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.GWChooseDeviceModelActivity;
import com.zenrevo.welcome.activity.LoginActivity;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.adpater.wifipanel.PanelListAdapter;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.DESRequestSharePreferences;
import com.zenrevo.welcome.config.GatewayItem;
import com.zenrevo.welcome.config.PollService;
import com.zenrevo.welcome.config.PollServiceTrigger;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.panelMVP.contrant.CPanelList;
import com.zenrevo.welcome.panelMVP.presenter.PPanelList;
import com.zenrevo.welcome.panelconfig.model.SCANMODE;
import com.zenrevo.welcome.sdk.interfaceView.PanelPanelListView;
import com.zenrevo.welcome.sdk.presenter.PanelPanelListPresenter;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.GWFilters;
import com.zenrevo.welcome.util.LicenseUtils;
import com.zenrevo.welcome.util.WifiTimerUtil;
import com.zenrevo.welcome.wifipanelBean.DeviceInfoBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.linphone.LinphoneManager;
import org.linphone.abb.AbbDiscoveryPayload;
import org.linphone.abb.AbbGatewayItem;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;
import org.linphone.core.Core;

public class PanelPanelListActivity extends Base2Activity implements PanelPanelListView, PollServiceTrigger, CPanelList.IVPanelList {

    public static final int SCAN_REQUEST_CODE = 1;
    private LinearLayout mRoot;
    private TextView mTitleTxt;
    private ImageView mRefreshImg, mAddImg, mBackImg;
    private ListView gatewayList;
    private PanelListAdapter gwAdapter;
    /**
     * Created in the field initializer with this activity as its view; its pair and forget results
     * come back through sendPairSuccess, sendPairFailed, forgetGatewaySuccess and the other view
     * callbacks below.
     */
    private PanelPanelListPresenter mNetworkSettingsPresenter = new PanelPanelListPresenter(this);
    private Animation mRefreshAnim;
    private Handler mHandler = new Handler();
    private TextView mIntegrityTokenTxt;
    /**
     * Snapshot of ConfigParser.all().size(); comparePairSize treats any difference from it as a
     * finished pairing, so every path that changes the paired set on purpose sets it again.
     */
    private int lastPairedCount = 0;
    /**
     * Ticks of the poll Timer; cancleTimer sets it back to 0, so each startTimer counts from zero.
     */
    private int refreshCount = 0;
    /**
     * With the 5000 ms period used in sendPairSuccess, the first tick runs at once; ticks 1 to 18
     * poll, and tick 19 (after 90 s) ends with the timeout dialog.
     */
    private static final int REFRESH_MAX_COUNT = 18;
    /**
     * Period in ms of the wifiTimerUtil interval that re-reads discovery during automatic pairing.
     */
    private int REFRESH_TIME = 10000;
    /**
     * Allows a gateway already in the REQUESTED state to be sent one automatic pair request;
     * cleared after that request or once the 10-tick limit is reached.
     */
    private boolean isPairFirst = true;
    /**
     * Interval ticks counted in initData; past 10 the interval is stopped and dealPair is no
     * longer called.
     */
    private int pairedCount = 0;
    private boolean isClose = true;
    private Timer timer;
    private TimerTask timerTask;
    private static final int PAIRED_TIME_OUT = 1;
    private static final int REQUEST_CODE = 2;
    private WifiTimerUtil wifiTimerUtil;
    private String uuid;
    /**
     * UUIDs whose pair request succeeded but which are not yet seen among the paired configs; key
     * and value are the same uuid. The map is filled in sendPairSuccess and pruned in
     * refreshXmppConnection while it is being iterated, which a ConcurrentHashMap allows without a
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, String> sendPairedDatas = new ConcurrentHashMap<String, String>();

    @Override
    protected void beforeSetContentView() {
        // Loaded before the content view so that findViews, initData and getSharedPreferences can
        // already use it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public ListView getGatewayListView() {
        return gatewayList;
    }

    /**
     * Only when SharedPreUtil reports a login, restarts the remote connection by sending the
     * "reconnect_remote" action to RoosterConnectionService.
     */
    private void refreshRooster() {
        if (!SharedPreUtil.getBoolean("IsLogin", false)) {
            return;
        }
        LogUtil.d(TAG, "refreshRooster start RoosterConnectionService");
        Intent roosterrsvc = new Intent(mContext, RoosterConnectionService.class);
        roosterrsvc.setAction("reconnect_remote");
        startService(roosterrsvc);
    }

    /**
     * Replaces any running poll Timer: cancleTimer stops the old one and resets refreshCount, then
     * the task runs at once and every period ms on the Timer's own thread.
     */
    private void startTimer(final int maxCount, int period, final boolean isClear) {
        cancleTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Once the count passes maxCount the Timer stops itself, and the timeout is passed
                // to handler so the dialog is built on the handler's looper and not on the Timer
                // thread.
                refreshCount++;
                if (refreshCount > maxCount) {
                    hideProgress();
                    cancleTimer();
                    sendHandlerMsg(PAIRED_TIME_OUT);
                } else {
                    PollService.instance().poll();
                }
            }
        };
        timer.schedule(timerTask, 0, period);
    }

    /**
     * Sends a message that carries only the what code to handler.
     */
    private void sendHandlerMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Resets refreshCount even when no Timer exists; nulling timer makes a second call skip
     * cancel().
     */
    private void cancleTimer() {
        refreshCount = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
            LogUtil.d("sxd", "----------------------------------->cancleTimer");
        }
    }

    /**
     * Bound to the looper of the thread that constructed the activity; it handles PAIRED_TIME_OUT
     * by showing the timeout dialog unless the activity is destroyed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PAIRED_TIME_OUT:
                    if (!isDestroy)
                        DialogUtil.showDialog(mContext, getResources().getString(R.string.bind_panel_timeout), R.string.button_ok,
                            (dialog, which) -> {
                                if (clicked.state == GatewayItem.GatewayState.PAIRABLE || clicked.state == GatewayItem.GatewayState.REQUESTED) {
                                    // The module type defaults to 0 when no discovered gateway
                                    // matches clicked.uuid (compared ignoring case); a match whose
                                    // client type is the Welcome panel gives 1, and any other
                                    // match gives clicked.getModule().
                                    int moduleType = 0;
                                    if (clicked != null && clicked.uuid != null) {
                                        for (AbbGatewayItem ac : discoveredGateways) {
                                            if (ac.uuid.equalsIgnoreCase(clicked.uuid)) {
                                                if(ac.clienttype.equalsIgnoreCase(AbbDiscoveryPayload.ClientType_Welcome_Panel)) {
                                                    // Welcome panel module
                                                    moduleType = 1;
                                                }  else {
                                                    moduleType = clicked.getModule();
                                                }
                                                break;
                                            }
                                        }
                                    }

                                    // Opens the panel configuration page in pairing mode with that
                                    // module type and closes this list.
                                    UIHelper.showPanelConfigPage(mContext, SCANMODE.PAIRING_DEVICE, moduleType);
                                    finish();
                                }
                            },
                            (dialog, which) -> {
                            });
                    break;
            }
            // Returning false lets Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Hides the progress dialog and stops the timer when the paired count has changed.
     */
    private void comparePairSize() {
        LogUtil.d("czb", "上次已配对个数==>" + lastPairedCount + ",当前已配对个数=>" + ConfigParser.all().size());
        // A change in either direction counts: with a snapshot of 2 and 3 configs now, the
        // progress dialog is hidden and the poll Timer stops.
        if (lastPairedCount != ConfigParser.all().size()) {
            LogUtil.d("比较绑定设备是否有变化关掉弹窗及定时器");
            hideProgress();
            cancleTimer();
            LogUtil.d("sxd", "------------------->comparePairSize: ");
        }
    }

    /**
     * Refresh displayed list named gatewayList BaseArrayAdapter named gwAdapter
     */
    Runnable refreshGatwayTask = new Runnable() {
        @Override
        public void run() {
            // Deduplicates by gateway uuid: paired configs are added first, so a discovered
            // gateway that is already paired is not listed twice.
            HashSet<String> uuids = new HashSet<String>();
            List<GatewayItem> tmpGateways = new ArrayList<GatewayItem>();

            // Runs before the list is rebuilt, so each refresh can also end a pending pairing
            // wait.
            comparePairSize();

            for (ConfigParser remoteConfig : ConfigParser.all()) {
                tmpGateways.add(new GatewayItem(remoteConfig, getApplication()));
                uuids.add(remoteConfig.getGatewayUuid());
            }
            // Called on every refresh; it handles the first-entry reconnect and pending pair
            // requests.
            refreshXmppConnection();

            // update state for discovered
            if(discoveredGateways != null) {
                for (AbbGatewayItem discoveredClient : discoveredGateways){
                    if(uuids.contains(discoveredClient.uuid))
                        continue;

                    // The state is derived from the paired configs and the persisted requested
                    // flags; see getGatewayState.
                    GatewayItem.GatewayState state = getGatewayState(discoveredClient.uuid);
                    LogUtil.d(TAG, "state = " + state.toString());
                    tmpGateways.add(new GatewayItem(discoveredClient, state, getApplication()));
                    uuids.add(discoveredClient.uuid);
                }
            }

            // Sorts by GatewayState in reverse declaration order, then by name in reverse
            // case-insensitive order when both names are set.
            Collections.sort(tmpGateways, (lhs, rhs) -> {
                int result = rhs.state.compareTo(lhs.state);
                if(result == 0 && rhs.name != null && lhs.name != null) {
                    result = rhs.name.compareToIgnoreCase(lhs.name);
                }
                return result;
            });
            // viewType 1 marks a title-only header row built from a string.
            GatewayItem paired = new GatewayItem(getResources().getString(R.string.gateway_state_paired));
            paired.viewType = 1;

            if(tmpGateways.size() > 0) {
                // The paired header is added only when the first sorted entry is PAIRED.
                if(tmpGateways.get(0).state == GatewayItem.GatewayState.PAIRED) {
                    tmpGateways.add(0, paired);
                }
                // The search runs after the paired header is inserted, so the index already
                // accounts for it: [P1, P2, R1, A1] becomes [H, P1, P2, R1, A1]; the first
                // REQUESTED is at 3, which gives [H, P1, P2, H2, R1, A1].
                int pairable_postion = -1;
                for(int i = 0; i < tmpGateways.size(); i++) {
                    if(tmpGateways.get(i).state == GatewayItem.GatewayState.REQUESTED || tmpGateways.get(i).state == GatewayItem.GatewayState.PAIRABLE) {
                        pairable_postion = i;
                        break;
                    }
                }
                if(pairable_postion != -1) {
                    GatewayItem pairable = new GatewayItem(getResources().getString(R.string.gateway_state_pairable));
                    pairable.viewType = 1;
                    tmpGateways.add(pairable_postion, pairable);
                }

            }

            // The adapter data is replaced and the change notified together on the UI thread.
            runOnUiThread(() -> {
                gwAdapter.setGateways(tmpGateways);
                gwAdapter.notifyDataSetChanged();
            });
            // Each rebuild of the list also starts a license check.
            LicenseUtils.getInstance().triggerCheckLicense();
            LogLinphone.e("GW list refreshed");
        }
    };

    /**
     * Replaced as a whole, never changed in place, by the interval in initData and by okTrigger;
     * it stays null until the first parse.
     */
    private List<AbbGatewayItem> discoveredGateways;

    /**
     * Created on the first showProgress and reused after that.
     */
    private KProgressHUD mLoadingDialog;
    private CPanelList.IPPanelList mPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_network_settings;
    }

    @Override
    protected void findViews() {
        // When this extra is present, dealPair pairs the matching gateway automatically; when it
        // is absent, dealPair returns at once.
        uuid = getIntent().getStringExtra("uuid");
        mPresenter = new PPanelList(this);
        mRoot = findViewById(R.id.root);
        mIntegrityTokenTxt = (TextView) findViewById(R.id.integrity_token);
        mBackImg = findViewById(R.id.iv_header_left);
        mRefreshImg = findViewById(R.id.btn_more2);
        mAddImg = findViewById(R.id.iv_add_device);
        mRefreshImg.setImageResource(R.drawable.refresh);
        mRefreshAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_refresh);
        mRefreshImg.setVisibility(View.VISIBLE);
        mAddImg.setVisibility(View.VISIBLE);
        mTitleTxt = findViewById(R.id.tv_header_title);
        mTitleTxt.setText(R.string.setting_des_panels);
        gatewayList = (ListView) findViewById(R.id.listview);
        // Starts empty; refreshGatwayTask fills it.
        gwAdapter = new PanelListAdapter(this, new ArrayList<>());
        gatewayList.setAdapter(gwAdapter);
    }

    @Override
    protected void initData() {
        if (wifiTimerUtil == null) {
            wifiTimerUtil = new WifiTimerUtil();
        }

        // Taken before any pairing, so comparePairSize only reacts to changes made while this
        // screen is open.
        lastPairedCount = ConfigParser.all().size();
        // If no discovery has been parsed yet, this call only shows the searching progress (when a
        // uuid was passed) and returns.
        dealPair();

        // Each tick moves the work to the linphone executor, re-parses the stored discovery
        // payload and counts the tick.
        wifiTimerUtil.startInterval(REFRESH_TIME, () -> {
            JobExecutor.linphoneExecute(() -> {
                String payload =prefs.getString("stored_discovery_payload", null);
                discoveredGateways = GWFilters.filterIPGW(AbbDiscoveryPayload.parse(payload));
                pairedCount++;
                LogUtil.d("czb", "discoveredGateways size===>" + discoveredGateways.size() + ",pairedCount==>" + pairedCount);
                LogUtil.d("czb", "discoveredGateways ===>" + new Gson().toJson(discoveredGateways));
                // On the eleventh tick the interval stops; if no automatic pair request was sent,
                // the progress is hidden and isPairFirst is cleared so that a REQUESTED gateway is
                // not sent a request later.
                if (pairedCount > 10) {
                    wifiTimerUtil.killTimer();
                    if (isPairFirst) {
                        LogUtil.d("首次配对超过10次关闭弹窗及关掉定时器");
                        hideProgress();
                        isPairFirst = false;
                    }
                } else {
                    dealPair();
                }
                // Called here from the executor thread, so refreshGatewayList runs the task
                // inline.
                refreshGatewayList();
                runOnUiThread(()->Utils.setNeedsMenuKeyFalse(this));
            });
        });

        // Generates the validation code off the UI thread, then shows it after the hint text in
        // the token label.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                String token = PortalManager.getInstance().generateValidationCode();
                String msg = getString(R.string.hint_token_id) + " " + token;
                refreshGatewayList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.setNeedsMenuKeyFalse(
                                PanelPanelListActivity.this);
                        mIntegrityTokenTxt.setText(msg);
                    }
                });
            }
        });
        // First build of the list, before any interval tick.
        JobExecutor.linphoneExecute(refreshGatwayTask);

        LicenseUtils.getInstance().triggerCheckLicense();
    }

    /**
     * Shows the searching progress on each call while a uuid is set. When a discovered gateway
     * with exactly that uuid (case-sensitive) is found, the progress text changes, the interval
     * stops and the state decides the result: PAIRABLE is paired, REQUESTED is paired only while
     * isPairFirst is true, and PAIRED only hides the progress. With no match the progress stays
     * until a later tick or the tick limit.
     */
    private void dealPair() {
        if(TextUtils.isEmpty(uuid)) {
            LogUtil.d("czb", "getIntent uuid is null.");
            return;
        }

        LogUtil.d("czb", "传递过来的uuid==>" + uuid);
        runOnUiThread(() -> showProgress(getResources().getString(R.string.alert_upnp_search)));
        if (discoveredGateways == null || discoveredGateways.size() == 0) {
            return;
        }

        for (AbbGatewayItem ac : discoveredGateways) {
            LogUtil.d("czb", "discover uuid===>" + ac.uuid);
            if (uuid.equals(ac.uuid)) {
                runOnUiThread(() -> showProgress(getResources().getString(R.string.send_pairing_request)));
                wifiTimerUtil.killTimer();
                GatewayItem.GatewayState state = getGatewayState(ac.uuid);
                LogUtil.d("czb", "自动配对查找到对应设备，关闭定时器，state=>" + state + ",isPairFirst=>" + isPairFirst);
                if (state == GatewayItem.GatewayState.PAIRABLE || (state == GatewayItem.GatewayState.REQUESTED && isPairFirst)) {
                	LogUtil.d("czb", "搜索到对应的uuid======>" + ac.uuid);
                    // Stored in clicked so that the pair callbacks and the timeout dialog refer to
                    // this gateway.
                    clicked = new GatewayItem(ac, state, getApplication());
                    mNetworkSettingsPresenter.pair(clicked);
                    isPairFirst = false;
                } else if (state == GatewayItem.GatewayState.PAIRED) {
                    runOnUiThread(this::hideProgress);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        gatewayList.setOnItemClickListener((adapterView, view, i, l) -> {
            // Passes the adapter position; pairGatways ignores items with no state.
            pairGatways(i);
        });
        mBackImg.setOnClickListener(view -> finish());
        mRefreshImg.setOnClickListener(v -> {
            // Forces a poll and spins the refresh icon for one second.
            refresh();
            startAnim();

            new Handler().postDelayed(() -> {
                stopAnim();
            }, 1000);

        });
        mAddImg.setOnClickListener(v -> {
            // Reads the login flag from the "LOGININFO" preference file: without a login the login
            // screen opens, otherwise the device-model chooser.
            SharedPreferences loginInfoPreferences = getSharedPreferences("LOGININFO", MODE_PRIVATE);
            boolean userLogin = loginInfoPreferences.getBoolean("IsLogin", false);
            if (!userLogin) {
                LoginActivity.start(PanelPanelListActivity.this, false);
            } else {
                startActivity(new Intent(PanelPanelListActivity.this, GWChooseDeviceModelActivity.class));
            }
        });
    }

    /**
     * The first call clears the QRConfig DES map, reconnects when any gateway is already paired,
     * and clears firstIncome. Later calls act only while pair requests are pending: uuids now
     * found among the configs are removed, and a reconnect is requested whenever the map was
     * non-empty. Pending {A, B} with A now paired leaves {B}, and the reconnect still runs.
     */
    private void refreshXmppConnection() {
        if(firstIncome) {
            QRConfig.clearDesMap();
            // refresh xmppConnection by first restart
            if(ConfigParser.all().size() > 0 && firstIncome) {
                LogUtil.d(TAG, "FirstIncome activity send discovery.");
                refreshRooster();
            }
            firstIncome = false;
            return;
        }

        if(sendPairedDatas.size() == 0) {
            return;
        }

        LogUtil.d(TAG, "配对uuid==>" + sendPairedDatas);

        for (ConfigParser remoteConfig : ConfigParser.all()) {
            for(Map.Entry<String, String> entry : sendPairedDatas.entrySet()) {
                if (entry.getKey().equals(remoteConfig.getGatewayUuid())) {
                    sendPairedDatas.remove(entry.getKey());
                }
            }
        }
        refreshRooster();
    }


    /**
     * Runs the refresh task, moving it off the UI thread when called from there.
     */
    private void refreshGatewayList() {
        if(isOnUIThread()) {
            JobExecutor.linphoneExecute(refreshGatwayTask);
        } else {
            refreshGatwayTask.run();
        }
    }

    @Override
    public void forgetGatewaySuccess(GatewayItem gw) {
        // Runs off the UI thread: removes the config and the requested flag, then takes a new
        // count snapshot so comparePairSize does not treat this removal as a finished pairing,
        // refreshes, and clears the stored current-pair uuid with a synchronous commit.
        JobExecutor.linphoneExecute(()-> {
            ConfigParser.removeByUuid(gw.uuid);
            DESRequestSharePreferences.removeUUIDFromRequested(gw.uuid);
            lastPairedCount = ConfigParser.all().size();
            LogUtil.d("czb", "移除配对成功=="+ lastPairedCount);
            refreshGateway();
            SharedPreferences.Editor e = prefs.edit();
            e.putString("current_pair_gataway_uuid", null);
            e.commit();
        });

    }

    @Override
    public void forgetGatewayFailed(AbbResponse response) {
        // Shows the failure together with the response code.
        DialogUtil.showDialog(this, getString(R.string.dialog_title_default),
                getString(R.string.result_failed) + " " + response.getCode(), R.string.button_ok, (dialog, which) -> {
        });
    }

    /**
     * The gateway last tapped or auto-paired; the pair calls, the dialog callbacks and the timeout
     * dialog all read it.
     */
    private GatewayItem clicked;

    @Override
    public void sendPairSuccess(GatewayItem clicked) {
        // Marks the uuid as pending and takes a new count snapshot, so the next change in the
        // paired count ends the wait.
        sendPairedDatas.put(clicked.uuid, clicked.uuid);
        lastPairedCount = ConfigParser.all().size();
        getGatewayListView().smoothScrollToPosition(0);
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                // Persisting the requested flag makes getGatewayState report REQUESTED for this
                // uuid until it is paired.
                DESRequestSharePreferences.addUUIDToRequested(clicked.uuid);
                refreshGateway();
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null) {
                    lc.resetMissedCallsCount();
                    LinphoneManager.getInstance().sendStaticImage(true);
                    // When some proxy is reported as not connected, the registration states of the
                    // configs are updated in the core.
                    if (ConfigParser.isSomeProxyNotConnect(lc)) {
                        LogLinphone.i("ivan isSomeProxyNotConnect true");
                        ConfigParser.updateConfigsRegistrationStateInCore(lc);
                    }
                }
            }
        });
        // Only a Welcome panel client starts the 18 × 5 s poll Timer, whose end raises the timeout
        // dialog unless comparePairSize stops it first.
        if (clicked.clientType.equalsIgnoreCase(AbbDiscoveryPayload.ClientType_Welcome_Panel)) {
            startTimer(REFRESH_MAX_COUNT, 5000, false);
        }
    }

    @Override
    public void sendPairFailed(GatewayItem clicked) {
        // Each failure path stops the poll Timer, so no timeout dialog follows a failure already
        // reported.
        postmsg(getContext().getString(R.string.result_failed));
        cancleTimer();
    }

    @Override
    public void showError() {
        // mHandler is null after onDestroy, so the dialog is skipped then, while the Timer is
        // still cancelled.
        if (mHandler != null) {
            mHandler.post(() -> DialogUtil.showDialog(PanelPanelListActivity.this, getString(R.string.dialog_title_default),
                    getString(R.string.result_failed), R.string.button_ok, null));
        }
        cancleTimer();
    }

    @Override
    public void sendPaironTimeout() {
        postmsg(getString(R.string.request_timeout));
        cancleTimer();
    }

    @Override
    public void sendPairononError() {
        postmsg(getString(R.string.result_failed));
        cancleTimer();
    }

    @Override
    public void showProgress(String message) {
        // Keeps one dialog: a hidden dialog gets the new label and is shown, a visible one only
        // gets the new label.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.createLoading(this, message);
            mLoadingDialog.show();
        } else {
            if (!mLoadingDialog.isShowing())
                mLoadingDialog.setLabel(message).show();
            else
                mLoadingDialog.setLabel(message);
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * A paired config takes precedence over the requested flag: a uuid that is both requested and
     * paired reports PAIRED.
     */
    private GatewayItem.GatewayState getGatewayState(String uuid) {
        if( isUUIDPaired(uuid) ){
            return GatewayItem.GatewayState.PAIRED;
        } else if(DESRequestSharePreferences.isUUIDRequested(uuid)) {
            return GatewayItem.GatewayState.REQUESTED;
        }
        return GatewayItem.GatewayState.PAIRABLE;
    }

    /**
     * Linear scan of the configs; configs with no gateway uuid are skipped.
     */
    private boolean isUUIDPaired(String uuid) {
        boolean paired = false;
        for (ConfigParser remoteConfig : ConfigParser.all()) {
            if (remoteConfig.getGatewayUuid() != null && remoteConfig.getGatewayUuid().equals(uuid)) {
                paired = true;
                break;
            }
        }
        return paired;
    }

    public void stopAnim() {
        mRefreshAnim.reset();
        mRefreshImg.clearAnimation();
    }

    /**
     * Reset before starting so repeated taps restart the spin from the beginning.
     */
    public void startAnim() {
        mRefreshAnim.reset();
        mRefreshImg.clearAnimation();
        mRefreshImg.startAnimation(mRefreshAnim);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void commonTrigger() {

    }

    @Override
    public void okTrigger() {
        // PollService listener callback: re-parses the stored discovery payload and rebuilds the
        // list.
        discoveredGateways = GWFilters.filterIPGW(AbbDiscoveryPayload.parse(prefs.getString("stored_discovery_payload", null)));
        refreshGatewayList();
    }

    @Override
    public void ipgwRemoved(List<AbbGatewayItem> refreshedGateways) {
    }

    @Override
    public void pairGatways(int position) {
        GatewayItem candidate = gwAdapter.getItem(position);
        clicked = candidate;
        if(clicked == null || clicked.state == null) {
        	return;
        }
        switch (clicked.state) {
            case PAIRED:
            	forgetGateway(clicked);
            	break;
            case PAIRABLE:
            	DialogUtil.showDialog(this,
                        getResources().getString(R.string.send_pairing_request), R.string.button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mNetworkSettingsPresenter.pair(clicked);
                            }
                        });
        		break;
            case REQUESTED:
            	DialogUtil.showDialog(this,
                        getResources().getString(R.string.resend_pairing_request), R.string.button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mNetworkSettingsPresenter.pair(clicked);
                            }
                        });
        		break;
            default:
            	break;
        }
    }


    private void forgetGateway(final GatewayItem gw) {
        DialogUtil.showDialog(this,
                getResources().getString(R.string.delete_ipgw_pairing), R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When Utils.kTestDemo is set, confirming does not reach the presenter.
                        if(Utils.kTestDemo){
                            return;
                        }
                        mNetworkSettingsPresenter.forgetGateway(gw);
                    }
                });
    }

    private void postmsg(final String msg) {
        // Posts the toast to the main handler; it is dropped once onDestroy has nulled mHandler.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                	ToastUtil.show(msg);
                }
            });
        }
    }

    @Override
    public void refreshGateway(){
        refreshGatewayList();
    }

    private void refresh() {
        // Starts a license check and, only when PollService is ready, forces a poll whose results
        // reach okTrigger.
        LicenseUtils.getInstance().triggerCheckLicense();
        if (PollService.isReady()) {
            PollService.instance().forcePoll();
        }
    }

    private SharedPreferences prefs;
    /**
     * Used up by the first refreshXmppConnection call.
     */
    boolean firstIncome = true;

    @Override
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume()");
        // Registration is matched by the removal in onPause, and each resume forces a fresh poll.
        if(PollService.isReady()){
            PollService.instance().addListener(this);
        }
        refresh();
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "onPause()");
        if(PollService.isReady()){
            PollService.instance().removeListener(this);
        }
        // Stops the automatic-pairing interval when the screen leaves the foreground.
        if (wifiTimerUtil != null) {
            wifiTimerUtil.killTimer();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("czb", "onDestroy");
        EventBus.getDefault().unregister(this);
        // Pending posts are dropped and the field is nulled, so postmsg and showError skip their
        // posts from then on.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mNetworkSettingsPresenter.onDestroy();
        cancleTimer();
        wifiTimerUtil.killTimer();
        super.onDestroy();
    }

    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    @Override
    public void vGetPaireClientSuccess(DeviceInfoBean data) {
    	// Asks for confirmation and then pairs the current clicked gateway; the returned data is
    	// not read.
    	DialogUtil.showDialog(this,
                getResources().getString(R.string.send_pairing_request), R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mNetworkSettingsPresenter.pair(clicked);
                    }
                });
    }

    @Override
    public void vGetPaireClientFail(PanelBaseResponse data) {
    	// A failed client lookup is only reported with a toast.
    	postmsg(getString(R.string.result_failed));
    }
}
