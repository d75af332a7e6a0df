/*
 * Runs the app's home screen: a grid of favourite devices, plus a slide-out menu for guard-unit
 * calls, SOS messages, QR temporary passwords, OTA upgrades, settings and logout. Each onResume
 * re-adds a core listener, looks up the current gateway parser, rebuilds the guard lists from
 * ConfigParser and asks SurveillancePresenter for favourites, which come back through
 * onFavoriteRefresh to fill the adapter. Two upgrade callbacks and two EventBus events each set
 * one flag, and the four flags together drive the menu's red OTA dot. An SOS send schedules a
 * 10-second timeout on the main-thread handler, and HomeCoreListener cancels it when an
 * acknowledging chat message arrives. Logout clears preferences, revokes access and then tears
 * down data and services before returning to the launcher.
 */
package com.zenrevo.welcome.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.adaption.QRPwdListActivity;
import com.zenrevo.welcome.activity.base.BaseDeviceListActivity;
import com.zenrevo.welcome.activity.buildhouse.GWProjectsListActivity;
import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.adaption.QRXMPPSender;
import com.zenrevo.welcome.adaption.bean.DESPairedBean;
import com.zenrevo.welcome.adaption.bean.QREventBean;
import com.zenrevo.welcome.adaption.bean.QRIsShowBean;
import com.zenrevo.welcome.adaption.bean.QRPwdResponse;
import com.zenrevo.welcome.adpater.SurveillanceRecyclerAdapter;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.AdapterUser;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.GlobalUpgradeManager;
import com.zenrevo.welcome.config.GroupItem;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.config.IPGWCompatibility;
import com.zenrevo.welcome.config.PollService;
import com.zenrevo.welcome.config.UpgradeManager;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.db.ACUpgradeDAO;
import com.zenrevo.welcome.db.DAOManager;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.dialog.ShowQrCodeFragment;
import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.bean.OTADeviceBean;
import com.zenrevo.welcome.sdk.event.CCTVNeedUpdateEvent;
import com.zenrevo.welcome.sdk.interfaceView.FavoriteView;
import com.zenrevo.welcome.sdk.interfaceView.IGetXMPPService;
import com.zenrevo.welcome.sdk.presenter.DeviceMgrPresenter;
import com.zenrevo.welcome.sdk.presenter.SurveillancePresenter;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.RootChecker;
import com.zenrevo.welcome.util.WifiTimerUtil;
import com.zenrevo.welcome.utils.AppSettings;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.event.ACNeedUpgradeEvent;
import com.zenrevo.welcome.xmpp.event.ACPairedOrUnpairSuccessEvent;
import com.zenrevo.welcome.xmpp.event.RemoveFromServerEvent;
import com.common.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrovia.sdk.ubform.Lorrovia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import me.dkzwm.itemdecorations.GridItemDecoration;
import me.dkzwm.itemdecorations.divider.DrawableDivider;
import me.dkzwm.itemdecorations.divider.IDivider;
import me.dkzwm.itemdecorations.provider.GridProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.AbbResponseListenerEx;
import org.linphone.abb.PortalManager;
import org.linphone.core.Address;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

/**
 * Serves as the click handler for both the header and the popup menu views, hands its bound XMPP
 * service to collaborators through IGetXMPPService, and receives favourite lists from the
 * presenter through FavoriteView.
 */
public class HomeActivity extends BaseDeviceListActivity implements View.OnClickListener, IGetXMPPService, FavoriteView {
    /**
     * Message handled by the main-thread handler; it fills the account name, sets menu item
     * visibility and positions the popup menu below the header.
     */
    private final static int MSG_SHOW_MENU = 0;
    /**
     * HomeCoreListener sends this when an SOS acknowledgement arrives, after removing any pending
     * MSG_SEND_SOS_TIMEOUT.
     */
    private final static int MSG_SEND_SOS_RESULT = 291;//发送sos后收到ack
    /**
     * Queued with a 10000 ms delay only when the native SOS send returns 0; it is removed if the
     * acknowledgement arrives first.
     */
    private final static int MSG_SEND_SOS_TIMEOUT = 293; //超时
    private ImageView imgbtn;
    private Button mEditBtn;
    private ImageView imagBack;
    private TextView logoutasname;
    private LinearLayout llQrCode;
    private TextView mQRCodeTextView;
    private LinearLayout sos;
    private LinearLayout callguarunit;
    private View popupView;
    private PopupWindow window;
    private RecyclerView mFavoriteRyrVi;
    private View mOTACircleV;
    private View switchToCommissioning;
    private TextView myBjeTv;
    private SurveillanceRecyclerAdapter mAdapter;
    private SurveillancePresenter mPresenter;
    private SharedPreferences prefs;
    /**
     * Keeps the global upgrade callback so that onDestroy can remove the same instance from
     * GlobalUpgradeManager.
     */
    private GlobalUpgradeManager.OnShowCallback mUpgradeCallback;
    /**
     * The four need-update flags are combined by setOtaRedCircleVisible; the dot shows when at
     * least one of them is true.
     */
    private boolean isGlobalNeedUpdate;
    private boolean isIpgwNeedUpdate;
    private boolean isCCTVNeedUpdate;
    private boolean isACNeedUpdate;
    private UpgradeManager.OnShowCallback mIpgwUpgradeCallback;
    private LinphonePreferences pref = LinphonePreferences.instance();
    private ChatActivity chatFragment;
    private int currFragment = 0;
    /**
     * Core listener added in onResume and removed in onPause and onDestroy, so it only receives
     * core events while this screen is in front.
     */
    private CoreListenerStub mListener;
    /**
     * Created lazily by showProgressEx and reused for every later QR request.
     */
    private KProgressHUD mLoadingDialog;
    /**
     * Volatile because it is set in findViews but read when the handler builds the menu.
     */
    private volatile String username;
    private int mDownY;

    /**
     * Opens the feedback screen when the view with id imgBtn_header_right_1 is clicked.
     */
    private void showFeedback(Context context)
    {
        LogUtil.d("showFeedback");
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }
    /**
     * When WindowUtil.isVerticalScreen reports true, the landscape layout id is returned;
     * otherwise the portrait layout id is returned.
     */
    @Override
    protected int getContentViewId() {
        if(WindowUtil.isVerticalScreen(this)){
            return R.layout.activity_first_landscape;
        }
        return R.layout.activity_first_portiat;
    }

    /**
     * prefs and username must be set before initBar and initUI run, because initUI writes the
     * username into the menu and later methods read prefs.
     */
    @Override
    protected void findViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The menu shows the portal account name stored at login, and none once logged out.
        username = TextUtils.isEmpty(prefs.getString("sip_username", "")) ? "" : prefs.getString("username", "");
        initBar();
        initUI();
    }

    /**
     * Registers this activity with EventBus and adds both upgrade callbacks; onDestroy undoes each
     * of these registrations. The root check runs here once per creation, not on every resume.
     */
    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        mListener = new HomeCoreListener(this);
        // Only onNeedUpgrade acts on the event; every other callback method is left empty because
        // this screen shows just the OTA dot.
        mUpgradeCallback = new GlobalUpgradeManager.OnShowCallback() {
            @Override
            public void onShowNewVerDialog() {

            }

            @Override
            public void startGetProgress(OTADeviceBean deviceBean) {

            }

            @Override
            public void onNeedUpgrade(boolean isNeed) {
                isGlobalNeedUpdate = isNeed;
                setOtaRedCircleVisible();
            }

            @Override
            public void onUpdatelist(List<OTADeviceBean> list) {

            }

            @Override
            public void onUpdatelistTimeout() {

            }

            @Override
            public void onDownloadprogress(OTADeviceBean bean, int progress) {

            }

            @Override
            public void onStartdownloadnow(OTADeviceBean bean) {

            }

            @Override
            public void onSenddetail(String uuid, String reportResult) {

            }

            @Override
            public void onStartupdatenow(OTADeviceBean bean, String serialNumber, String version) {

            }

            @Override
            public void onReportdone(String Uuid, String serialNumber, String version) {

            }

            @Override
            public void onReportfailed(String Uuid, String reason) {

            }
        };
        GlobalUpgradeManager.getInstance().addOnShowCallback(mUpgradeCallback);
        // Uses a static class holding a weak reference, so the manager's callback list does not
        // keep a finished activity reachable.
        mIpgwUpgradeCallback = new HomeOnShowCallback(this);
        UpgradeManager.getInstance().addOnShowCallback(mIpgwUpgradeCallback);
        checkRoot();
    }

    /**
     * For example, if only isCCTVNeedUpdate is true, the OR is true and the dot is VISIBLE; when
     * all four flags are false it is GONE, which frees its layout space.
     */
    private void setOtaRedCircleVisible() {
        mOTACircleV.setVisibility((isGlobalNeedUpdate || isIpgwNeedUpdate || isCCTVNeedUpdate || isACNeedUpdate ) ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns the service field inherited from the base class; it may be null until the base class
     * has bound it.
     */
    @Override
    public RoosterConnectionService.IService getXMPPService() {
        return mXMPPService;
    }

    /**
     * Tracks whether the navigation bar is shown, because the menu placement in the handler treats
     * models whose name starts with "SM-" differently when the bar is hidden.
     */
    @Override
    protected void setListener() {
        final View decor = getWindow().getDecorView();

        decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    //NavigationBar可视
                    mIsNavigationBarVisible = true;
                    LogUtil.d(TAG, "NavigationBarVisible=" + mIsNavigationBarVisible);
                } else {
                    mIsNavigationBarVisible = false;
                    LogUtil.d(TAG, "NavigationBarVisible=" + mIsNavigationBarVisible);
                }
            }
        });

        // Reads the current state once, because the listener above only fires on later changes.
        if ((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            mIsNavigationBarVisible = true;
            LogUtil.d(TAG, "NavigationBarVisible=" + mIsNavigationBarVisible);
        } else {
            mIsNavigationBarVisible = false;
            LogUtil.d(TAG, "NavigationBarVisible=" + mIsNavigationBarVisible);
        }
    }

    /**
     * Builds the popup menu once per activity instance; width, animation and height are set here
     * and re-applied in onResume and the handler when orientation or screen metrics change.
     */
    private void initUI() {
        mFavoriteRyrVi = findViewById(R.id.ryrVi_favorite);
        // The header QR text stays hidden until onQRIsShowEvent enables it.
        mQRCodeTextView = (TextView) findViewById(R.id.tv_qr_code);
        mQRCodeTextView.setVisibility(View.GONE);
        mQRCodeTextView.setOnClickListener(this);
        popupView = getLayoutInflater().inflate(R.layout.popupwindow, null);
        popupView.findViewById(R.id.exit).setOnClickListener(this);
        popupView.findViewById(R.id.desap).setOnClickListener(this);
        popupView.findViewById(R.id.about).setOnClickListener(this);
        popupView.findViewById(R.id.chat).setOnClickListener(this);
        popupView.findViewById(R.id.ll_account).setOnClickListener(this);
        popupView.findViewById(R.id.settingLanguage).setOnClickListener(this);
        // The QR password menu entry is also shown or hidden by onQRIsShowEvent.
        llQrCode = popupView.findViewById(R.id.qrcode);
        llQrCode.setOnClickListener(this);
        logoutasname = (TextView) popupView.findViewById(R.id.logoutasname);
        myBjeTv = (TextView) popupView.findViewById(R.id.tv_my_bje);
        String userName = this.getResources().getString(R.string.general_hurdle_logoutasname);
        logoutasname.setText(userName);
        // With no stored account name, the menu name field keeps whatever the layout gives it.
        if(!TextUtils.isEmpty(username)){
                myBjeTv.setText(username);
        }
        sos = (LinearLayout) popupView.findViewById(R.id.ll_sos);
        sos.setOnClickListener(this);
        callguarunit = (LinearLayout) popupView.findViewById(R.id.callguarunit);
        callguarunit.setOnClickListener(this);
        switchToCommissioning = (View) popupView.findViewById(R.id.switch_to_commissioning);
        // Leaving for the gateway project list needs confirmation; the popup is closed only after
        // OK so it is not left open behind the new screen.
        switchToCommissioning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show confirmation dialog
                String title = getString(R.string.dialog_title_default);
                String msg =  getString(R.string.switch_mode_detl);
                DialogUtil.showDialog(HomeActivity.this, title, msg, R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hidePopupWindow();
                        startActivity(new Intent(HomeActivity.this, GWProjectsListActivity.class));
                    }
                });
            }
        });
        // The OTA screen receives the current global, IP gateway and CCTV flags as intent extras
        // so it can show what needs upgrading.
        popupView.findViewById(R.id.layout_ota_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                Intent intent = new Intent(HomeActivity.this, GWSelectOTATypeActivity.class);
                intent.putExtra("global", isGlobalNeedUpdate);
                intent.putExtra("ipgw", isIpgwNeedUpdate);
                intent.putExtra("cctv", isCCTVNeedUpdate);
                startActivity(intent);
            }
        });
        mOTACircleV = popupView.findViewById(R.id.v_ota_circle);
        // AC upgrade status is derived from stored AC upgrade records: any stored record means an
        // upgrade is pending.
        isACNeedUpdate  = !ACUpgradeDAO.loadAll().isEmpty();
        setOtaRedCircleVisible();
        window = new PopupWindow(popupView);
        // In landscape the menu is a quarter of the screen width; a 1920-pixel-wide screen gives
        // 480. In portrait it fills the width and slides in with a different animation.
        if (isLandscape()) {
            window.setWidth(WindowUtil.getScreenWidth(mContext) / 4);
            window.setAnimationStyle(R.style.popupLeftAnimation);
        } else {
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setAnimationStyle(R.style.popupAnimation);
        }
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // dismiss it, which triggers the dismiss listener below.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        // Undoes what opening the menu changed: it shows the Edit button again, which the handler
        // hid, and resets the header arrow to its closed icon with isBottom true, whatever way the
        // menu was closed.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mEditBtn.setVisibility(View.VISIBLE);
                if(isLandscape()){
                    imagBack.setImageResource(R.drawable.back_rigth_black);
                }else{
                    imagBack.setImageResource(R.drawable.back_bottom_black);
                }
                isBottom = true;
            }
        });
    }

    /**
     * Sets the header arrow icon from orientation and isBottom, then creates the presenter. The
     * presenter must exist before onResume asks it for favourites.
     */
    private void initBar() {
        TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText(R.string.favorite);
        imagBack = (ImageView) findViewById(R.id.iv_header_left);
        imagBack.setOnClickListener(this);
        if (isLandscape()) {
            if (isBottom) {
                imagBack.setImageResource(R.drawable.back_rigth_black);
            } else {
                imagBack.setImageResource(R.drawable.back_left_black);
            }
        } else {
            if (isBottom) {
                imagBack.setImageResource(R.drawable.back_bottom_black);
            } else {
                imagBack.setImageResource(R.drawable.back_top_black);
            }
        }
        imgbtn = (ImageView)findViewById(R.id.btn_more2);
        imgbtn.setOnClickListener(this);
        // The filter button is hidden, but it still gets the click listener.
        imgbtn.setVisibility(View.GONE);
        imgbtn.setClickable(true);
        imgbtn.setImageResource(R.drawable.filter_def);
        mPresenter = new SurveillancePresenter(this, mContext);

        mEditBtn = (Button)findViewById(R.id.btn_header_right);
        mEditBtn.setVisibility(View.VISIBLE);
        mEditBtn.setText(getString(R.string.edit));
        mEditBtn.setOnClickListener(this);
    }

    /**
     * Re-applies the popup width and animation because the orientation may have changed while the
     * screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Lorrovia.INSTANCE.updateFragmentManager(getSupportFragmentManager());
        if (isLandscape()) {
            window.setWidth(WindowUtil.getScreenWidth(mContext) / 4);
            window.setAnimationStyle(R.style.popupLeftAnimation);
        } else {
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setAnimationStyle(R.style.popupAnimation);
        }

        // The listener is added on the core executor, matching the removal in onPause, so
        // registration always happens on the thread that runs core work.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null) {
                    lc.addListener(mListener);
                }
            }
        });

        // The parser lookup and guard lists are refreshed first, so later SOS and guard dialogs
        // use current data. The favourite list request is asynchronous and its result arrives in
        // onFavoriteRefresh.
        updateCurrentParser();
        getGuard();
        mPresenter.getFavoriteDeviceList(null, null);

        Lorrovia.INSTANCE.updateFragmentManager(getSupportFragmentManager());


        LogUtil.d("sxd", "---------------HomeActivity onResume");
        startTimer();

    }

    private Timer timer;
    private int refreshCount = 0;
    private boolean isCallBack = false;
    private TimerTask timerTask;
    /**
     * The task first runs at once: refreshCount becomes 1 and a poll is forced if PollService is
     * ready. Three seconds later refreshCount becomes 2, which is over 1, so the timer cancels
     * itself. Each start therefore forces at most one poll.
     */
    private void startTimer() {
        // Clears any timer left from an earlier resume and resets refreshCount to 0, so the count
        // above always starts fresh.
        cancleTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                refreshCount++;
                if (refreshCount > 1) {
                    cancleTimer();
                } else {
                    if (PollService.isReady()) {
                        PollService.instance().forcePoll();
                    }
                }
            }
        };
        timer.schedule(timerTask, 0, 3000);
    }

    /**
     * Also called from inside the timer task, on the timer's own thread.
     */
    private void cancleTimer() {
        refreshCount = 0;
        if (null != timer) {
            timer.cancel();;
            timer = null;
            LogUtil.d("sxd", "----------------------------------->cancleTimer");
        }
    }

    /**
     * guardList holds one guard-type device per gateway UUID and feeds the SOS dialog;
     * validGuardList is the subset that may be called and feeds the guard-call dialog.
     */
    List<IDevice> guardList;
    List<IDevice> validGuardList;
    List<IDevice> relayList;
    private List<MultiItemEntity> mGroupList = new ArrayList<>();
    public List<IDevice> mDevices = new ArrayList<>();

    /**
     * Rebuilds the guard lists from ConfigParser.getAllDevices on every resume. Addresses shorter
     * than 5 characters are skipped. Only devices for which Utils.GetDevType returns 4 are kept.
     */
    public void getGuard(){
        mDevices.clear();
        mDevices = ConfigParser.getAllDevices();
        List<MultiItemEntity> groupList = new ArrayList<>();
        guardList = new ArrayList<>();
        validGuardList = new ArrayList<>();
        relayList = new ArrayList<>();
        Set<String> ipgwUuid = new HashSet<String>();
        for (IDevice dev : mDevices) {
            if (dev.getAddress().length() < 5){
                continue;
            }
            if (Utils.GetDevType(dev.getAddress()) == 4) {
                String uuid = ((AdapterDev)dev).getGatewayUuid();
                // Devices without a gateway UUID are dropped, and only the first device seen for
                // each UUID is kept; a second device with the same UUID is skipped.
                if (uuid == null || ipgwUuid.contains(uuid)){
                    LogUtil.d(TAG, "ipgw uuid: " + uuid + ", or ipgws contains ipgwuuid");
                    continue;
                }
                ipgwUuid.add(uuid);
                guardList.add(dev);
                // A global guard is callable only when its conversation flag is set; any other
                // guard device is always added to the callable list.
                if (Utils.isGlobalGuard(dev.getAddress())) {
                    if (((AdapterDev)dev).getConversation()) {
                        validGuardList.add(dev);
                    }
                } else {
                    validGuardList.add(dev);
                }
            }
        }
        if (guardList.size() > 0) {
            GroupItem mDtUnitGuard = new GroupItem(getString(R.string.dt_guard_unit));
            mDtUnitGuard.setSubItems(guardList);
            groupList.add(mDtUnitGuard);
        }
    }

    /**
     * Volatile because it is written here on the main thread and inside the SOS job on the core
     * executor.
     */
    private volatile ConfigParser mCurrentParser = null;
    /**
     * Resets to null first, so a missing preference or a UUID with no matching parser leaves no
     * stale parser. The loop has no break, so if several parsers share the UUID the last one wins.
     */
    public void updateCurrentParser() {
        mCurrentParser = null;
        String uuid = prefs.getString("current_pair_gataway_uuid", null);
        if (uuid == null) {
            return;
        }
        List<ConfigParser> parsers = ConfigParser.all();
        for (ConfigParser tempConfigParser : parsers) {
            if (uuid != null && uuid.equals(tempConfigParser.getGatewayUuid())) {
                mCurrentParser = tempConfigParser;
            }
        }
    }

    private boolean isEdit;
    /**
     * Set by the system UI visibility listener and read by the handler when it positions the menu.
     */
    private boolean mIsNavigationBarVisible;
    @Override
    public void onClick(View v) {
        SharedPreferences sp = getSharedPreferences("LOGININFO", 0);
        Boolean prfIsLogin = sp.getBoolean("IsLogin", false);
        switch (v.getId()) {
            case R.id.callguarunit:
                hidePopupWindow();
                showGuardListDialog();
                break;
            case R.id.about:
                hidePopupWindow();
                Intent aboutIntent = new Intent(HomeActivity.this, GWAboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.exit:
                // Three messages are possible. With no stored SIP user name the not-logged-in text
                // is shown. When logged in with an empty logout_version, the old-app text is
                // shown. Otherwise the normal exit text is shown.
                boolean hasLogin = !TextUtils.isEmpty(prefs.getString("sip_username", ""));
                boolean isOldVersion = TextUtils.isEmpty(sp.getString("logout_version", ""));
                DialogUtil.showDialog(HomeActivity.this, R.string.dialog_title_default, hasLogin ? (isOldVersion ?R.string.dialog_exit_old_app : R.string.dialog_exit) :R.string.dialog_exit_unlogin, R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The account name is blanked only while the menu is still open, so it
                        // does not reappear if the menu is reused.
                        if (window!= null && window.isShowing()) {
                            if (myBjeTv != null) {
                                myBjeTv.setText("");
                            }
                        }
                        hidePopupWindow();
                        resetApplication(hasLogin);
                    }
                });
                break;
            case R.id.chat:
                hidePopupWindow();
                Intent chatIntent = new Intent(HomeActivity.this, ChatActivity.class);
                startActivity(chatIntent);
                break;
            case R.id.desap:
                hidePopupWindow();
                // The paired-device screen needs a login; otherwise the login screen opens
                // instead.
                if (prfIsLogin) {
                    Intent selectDesapIntent = new Intent(HomeActivity.this, GWSelectDesActivity.class);
                    startActivity(selectDesapIntent);
                } else {
                    LoginActivity.start(HomeActivity.this, false);
                }
                break;
            case R.id.ll_account:
                LogUtil.d(TAG, "点击菜单里的账号按钮 isLogin:" + prfIsLogin);
                // When logged out and the gateway compatibility settings do not allow skipping
                // login, this click does nothing and the menu stays open.
                if (prfIsLogin) {
                    hidePopupWindow();
                    TrafficActivity.start(this);
                } else {
                    boolean skip = IPGWCompatibility.shareInstance().isSkipLogin();
                    LogUtil.d(TAG, "点击菜单里的账号按钮 skipLogin:" + skip);
                    if (skip) {
                        hidePopupWindow();
                        LoginActivity.start(HomeActivity.this, false);
                    }
                }
                break;
            case R.id.ll_sos:
                hidePopupWindow();
                showSOSListDialog();
                break;
            // The header QR text leads to creating a temporary QR password, while the menu's
            // qrcode entry opens the password list of a device.
            case R.id.tv_qr_code:
                LogUtil.d(TAG,"is line device ==>"+QRConfig.getDesDatas());
                dialogDeviceListShowQRCode();
                break;
            case R.id.settingLanguage:
                hidePopupWindow();
                Intent newIntent = new Intent(HomeActivity.this, SettingActivity.class);
                startActivity(newIntent);
                break;
            case R.id.qrcode:
                hidePopupWindow();
                dialogDeviceList();
                break;
            // Each click flips the arrow and isBottom, then always asks the handler to open the
            // menu. Closing the menu resets both through the dismiss listener.
            case R.id.iv_header_left:
                LogUtil.d(TAG, "click left");
                if (isLandscape()) {
                    if (isBottom) {
                        imagBack.setImageResource(R.drawable.back_left_black);
                        isBottom = false;
                    } else {
                        imagBack.setImageResource(R.drawable.back_rigth_black);
                        isBottom = true;
                    }
                } else {
                    if (isBottom) {
                        imagBack.setImageResource(R.drawable.back_top_black);
                        isBottom = false;
                    } else {
                        imagBack.setImageResource(R.drawable.back_bottom_black);
                        isBottom = true;
                    }
                }
                handler.sendEmptyMessage(MSG_SHOW_MENU);
                break;
            case R.id.imgBtn_header_right_1:
                showFeedback(mContext);
                break;
            case R.id.btn_header_right:
                // Edit mode is pushed into the adapter here and again in initAdapter, so an
                // adapter created later starts in the current mode.
                isEdit = !isEdit;
                mEditBtn.setText(isEdit ? getString(R.string.accomplish) : getString(R.string.edit));
                if (mAdapter != null) {
                    mAdapter.setEditStage(isEdit);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lists gateway names from guardList. The index chosen in the dialog maps back to the same
     * guardList entry, so the list must not change while the dialog is open.
     */
    private void showSOSListDialog() {
        int count = guardList.size();
        String[] guardArr = new String[count];
        for (int i = 0; i < guardList.size(); i++) {
            guardArr[i] = guardList.get(i).getGetwayName();
        }
        if (count > 0) {
            DialogUtil.showDialog(HomeActivity.this, getString(R.string.general_hurdle_sos), guardArr, true, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {

                    JobExecutor.linphoneExecute(new Runnable() {
                        @Override
                        public void run() {
                            // The parser is found by equal gateway name, taking the first match.
                            // With no match the SOS is dropped without feedback.
                            mCurrentParser = null;
                            for (ConfigParser tempConfigParser : ConfigParser.all()) {
                                if(tempConfigParser.getGatewayName().equals(guardList.get(which).getGetwayName())){
                                    mCurrentParser = tempConfigParser;
                                    break;
                                }
                            }
                            if(mCurrentParser == null) return;
                            // check if the portal is in testing state and has no activated license
                            if (mCurrentParser.getProxyConState() == ConfigParser.ProxyConnectivity.TESTING &&
                                    !ConfigParser.isIPGWLicenseActivated(mCurrentParser.getGatewayUuid())) {
                                String text = getString(R.string.no_remote_access_license_hint);
                                // The hint text carries the literal placeholder portal.example,
                                // which is replaced with the app_portal_url string before it is
                                // shown.
                                text = text.replace("portal.example", getString(R.string.app_portal_url));
                                DialogUtil.showDialog(HomeActivity.this, getString(R.string.dialog_title_default), text, R.string.button_ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                return;
                            }
                            int rc = -1;
                            Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                            if (lc == null) return;
                            // "GlobalIP" gateways are sent the SOS with their local id and SIP
                            // domain; any other system type gets the other send call, which uses
                            // the domain alone.
                            if("GlobalIP".equals(mCurrentParser.getSystemType()))
                            {
                                LogLinphone.i("***JNIlResult", "core" + lc.getNativePtr() + "localid :" + mCurrentParser.getlocalid() + "SipDomain  :" + mCurrentParser.getSipDomain());
                                rc = GlobalIpHelper.getInstance().gwGlobalipSendSos(lc.getNativePtr(), mCurrentParser.getlocalid(), mCurrentParser.getSipDomain());
                            }
                            else
                            {
                                rc = GlobalIpHelper.getInstance().gwMrangeSendSos(lc.getNativePtr(), mCurrentParser.getSipDomain());
                            }

                            // Any return code other than 0 counts as failure: the timeout toast is
                            // posted to the main thread and isSendSos is cleared at once. A return
                            // of 0 leaves the result to the acknowledgement or to the 10-second
                            // timeout.
                            isSendSos = true;
                            switch (rc) {
                                case 0:
                                    handler.sendEmptyMessageDelayed(MSG_SEND_SOS_TIMEOUT, 10000);
                                    break;
                                default:
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(R.string.toast_send_timeout);
                                        }
                                    });
                                    isSendSos = false;
                                    break;
                            }
                        }
                    });

                }
            });
        } else {
            ToastUtil.show(R.string.toast_no_sos_device);
        }
    }

    /**
     * Works like the SOS dialog but over validGuardList. The chosen call starts 500 ms after the
     * click, posted from the main handler and then run on the core executor.
     */
    private void showGuardListDialog() {
        int count = validGuardList.size();
        String[] guardArr = new String[count];
        for (int i = 0; i < validGuardList.size(); i++) {
            guardArr[i] = validGuardList.get(i).getGetwayName();
        }
        if (count > 0) {
            DialogUtil.showDialog(HomeActivity.this, getString(R.string.general_hurdle_callguarunit), guardArr, true, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    HomeActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JobExecutor.linphoneExecute(new Runnable() {
                                @Override
                                public void run() {
                                    String ipgwAddress = validGuardList.get(which).getAddress();
                                    String domain = ipgwAddress.split("@")[1];
                                    ConfigParser cp = ConfigParser.findByDomain(domain);
                                    if (cp == null) {
                                        ToastUtil.show(R.string.toast_device_no_exist);
                                        return;
                                    }
                                    AdapterUser user = cp.getUser();
                                    // When the parser has a user whose conversation is not
                                    // authorized, the no-response dialog is shown on the main
                                    // thread and no call is placed.
                                    if (user != null) {
                                        boolean licensed = user.isConversationAuthorized();
                                        if (!licensed) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showNullResponse();
                                                }
                                            });
                                            return;
                                        }
                                    }
                                    String ipgwUUID = ((AdapterDev)validGuardList.get(which)).getGatewayUuid();
                                    ConfigParser cp2 = ConfigParser.findByUuid(ipgwUUID);
                                    if (cp2 != null && cp2.getProxyConState() == ConfigParser.ProxyConnectivity.TESTING &&
                                            !ConfigParser.isIPGWLicenseActivated(ipgwUUID)) {
                                        String text = getString(R.string.no_remote_access_license_hint);
                                        text = text.replace("portal.example", getString(R.string.app_portal_url));
                                        DialogUtil.showDialog(HomeActivity.this, getString(R.string.dialog_title_default), text, R.string.button_ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                        return;
                                    }
                                    Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                                    // The call is placed only when the core exists and no other
                                    // call is active. The callee's display name is set to the
                                    // local id from the gateway's parser.
                                    if (lc != null && lc.getCallsNb() == 0) {
                                        AdapterDev dev = (AdapterDev)validGuardList.get(which);
                                        String devAddr = dev.getAddress();
                                        Address ipgwAddr = Factory.instance().createAddress(devAddr);
                                        ipgwAddr.setDisplayName(ConfigParser.findByUuid(dev.getGatewayUuid()).getlocalid());
                                        LogLinphone.d("video call invite guard " + devAddr);
                                        LinphoneManager.getInstance().InviteCallWithAddress(ipgwAddr);
                                    }
                                }
                            });
                        }
                    }, 500);

                }
            });
        } else {
            ToastUtil.show(R.string.toast_no_guard_unit);
        }
    }


    /**
     * Opens the temporary-password list of a paired device. An empty or null list returns
     * silently. With more than one device, a chooser shows entries like "Lobby(A1)", built from
     * the name and short UUID. With exactly one, that device is used directly. An offline device
     * gets a toast instead.
     */
    private void dialogDeviceList()
    {
        final List<DESPairedBean> desdatas = QRConfig.getDesDatas();
        if(desdatas == null || desdatas.size() == 0)return;
        if (desdatas != null && desdatas.size() > 1) {
            String[] GuardArr = new String[desdatas.size()];
            for (int i = 0; i < desdatas.size(); i++) {
                GuardArr[i] = desdatas.get(i).getName()+"("+ desdatas.get(i).getShortUUid()+")";
            }
            DialogUtil.showDialog(mContext, getString(R.string.qr_device_list), GuardArr
                    , true, true,false, (dialog, index) -> {
                    if(!desdatas.get(index).isLine()){
                        ToastUtil.show(R.string.qr_device_unline);
                        return;
                    }
                        QRPwdListActivity.start(mContext, desdatas.get(index).getJid());
                    });
        }else{
            if(!desdatas.get(0).isLine()){
                ToastUtil.show(R.string.qr_device_unline);
                return;
            }
            QRPwdListActivity.start(mContext,desdatas.get(0 ).getJid());
        }
    }

    /**
     * An empty or null list returns silently. More than one device gives a chooser; otherwise the
     * first entry is used directly.
     */
    private void dialogDeviceListShowQRCode() {
        final List<DESPairedBean> desdatas = QRConfig.getDesDatas();
        if (desdatas == null || desdatas.size() == 0) return;

        if (desdatas != null && desdatas.size() > 1) {
            String[] GuardArr = new String[desdatas.size()];
            for (int i = 0; i < desdatas.size(); i++) {
                GuardArr[i] = desdatas.get(i).getName() + "(" + desdatas.get(i).getShortUUid() + ")";
            }
            DialogUtil.showDialog(mContext, getString(R.string.qr_device_list), GuardArr
                    , true, true, false, (dialog, index) -> {
                        if (!desdatas.get(index).isLine()) {
                            ToastUtil.show(R.string.qr_device_unline);
                            return;
                        }
                        // The dialog index points into desdatas, because the labels were built in
                        // the same order.
                        getQrDatas(desdatas.get(index));
                    });
        } else {
            if (!desdatas.get(0).isLine()) {
                ToastUtil.show(R.string.qr_device_unline);
                return;
            }
            getQrDatas(desdatas.get(0));
        }
    }

    /**
     * Three cases: create and show on first use, relabel and re-show a hidden dialog, or only
     * relabel one already on screen.
     */
    private void showProgressEx(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.createLoading(this, message);
            mLoadingDialog.show();
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setLabel(message).show();
        } else {
            mLoadingDialog.setLabel(message);
        }
    }

    /**
     * 隐藏等待框
     */
    public void hideProgressEx() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Gates onReceiveCreatPwdMethod, so result events that arrive when no request is pending are
     * ignored.
     */
    boolean isCreateTemporaryPwd = false;
    private WifiTimerUtil mTimerUtil ;
    /**
     * Sends the XMPP request that creates a temporary password; the result arrives later as a
     * QREventBean, not in onResponse. isCallBack stops the timeout toast once any answer arrives,
     * and isRequest lets a network-loss event end the wait early.
     */
    private void getQrDatas(DESPairedBean desData) {
        if (mTimerUtil == null) {
            mTimerUtil = new WifiTimerUtil();
        }
        if (!desData.isLine()) {
            ToastUtil.show(R.string.qr_device_unline);
            return;
        }

        isCreateTemporaryPwd = true;
        isCallBack = false;
        isRequest = true;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        showProgressEx(getResources().getString(R.string.alert_request));
        // The own portal UUID comes from the default preferences and is empty when none is stored.
        String portalUuid = sp.getString("own_portal_uuid", "");
        QRXMPPSender.sendCreatLinshiPwd(mXMPPService, desData.getJid(), portalUuid, new IQResponseCallback() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onException(Exception e) {
                isCallBack = true;
                hideProgressEx();
                ToastUtil.show(R.string.request_timeout);
                isRequest = false;
            }
        });

        //request timeout
        mTimerUtil.startTimer(15000,  () -> {
            if (!isCallBack) {
                hideProgressEx();
                ToastUtil.show(R.string.request_timeout);
            }
        });
    }

    /**
     * isCallBack is set before the method check, so an event for any method ends the 15-second
     * timeout toast for this request. isCreateTemporaryPwd is cleared after the first event either
     * way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCreatPwdMethod(QREventBean evb) {
        if (isCreateTemporaryPwd) {
            isCallBack = true;
            isRequest = false;
            if (evb.getMethod().equals("createInterimAuthorization")) {
                hideProgressEx();
                        // A result of 0 means success, and the data is shown as a QR dialog; its
                        // payload is cast to QRPwdResponse, so a successful response must carry
                        // that type. Any other result shows a failure toast.
                        if (evb.getResp().getResult() == 0) {
                            LogUtil.d(TAG, "receive created password result success." + new Gson().toJson(evb.getResp().getData()));
                            ShowQrCodeFragment roomFragment = ShowQrCodeFragment.newInstance((QRPwdResponse) evb.getResp().getData());
                            roomFragment.show(getSupportFragmentManager(), "QrCodeDialog");
                            roomFragment.setOnQrCodeListener(new ShowQrCodeFragment.OnFragmentShowQrCodeListener() {
                                @Override
                                public void onDiaLogOK() {
                                    LogUtil.d(TAG, "click onDiaLogOK");
                                }

                                @Override
                                public void onDiaLogCancle() {
                                    LogUtil.d(TAG, "click onDiaLogCancle");
                                }
                            });
                        } else {
                            LogUtil.d(TAG, "receive created password result fail.");
                            ToastUtil.show(R.string.result_failed);
                        }

            }
            isCreateTemporaryPwd = false;
        }
    }

    /**
     * Shown when the guard's user is not authorized for conversations.
     */
    private void showNullResponse() {
        String title = getString(R.string.dialog_title_default);
        String msg =  getString(R.string.hint_null_response);
        DialogUtil.showDialog(HomeActivity.this, title, msg, R.string.button_ok, null);
    }

    /**
     * Only warns; the dialog's OK button does nothing, and the app keeps running on a rooted
     * device.
     */
    private void checkRoot() {
        //是否有Root
        boolean rooted = RootChecker.checkRooted(HomeActivity.this);
        if (!rooted) {
            return;
        }
        //弹框提示
        DialogUtil.showDialog(this, mContext.getString(R.string.dialog_phone_has_been_root), R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    private boolean mIsResetingApplication = false;
    /**
     * Clears the login flags and the stored paired-gateway UUID in both the named preference file
     * and the default preferences, then branches. Without a SIP login it goes straight to
     * onLogout. With one, it shows a progress dialog, revokes CCTV access in the background and
     * sends a portal revoke request whose outcome decides the rest.
     */
    private void resetApplication(boolean hasLogin) {
        LogUtil.d(TAG, "resetApplication hasLogin:" + hasLogin);
        mIsResetingApplication = true;
        SharedPreferences sp = getSharedPreferences("LOGININFO", 0);
        final SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(mContext);
        sp.edit().putBoolean("IsLogin", false).putBoolean("skiplogin", false).commit();
        pref.getConfig().setBool("app", "setting_ring_repeat", true);
        getSharedPreferences("current_pair_gataway_uuid", 0).edit().clear().commit();
        mgr.edit().remove("current_pair_gataway_uuid").commit();
        if(!hasLogin){
            onLogout();
            return;
        }
        if (mLogoutProgress == null) {
            mLogoutProgress = LoadingDialog.createLoading(this, getString(R.string.dialog_logouting));
        } else {
            mLogoutProgress.setLabel(getString(R.string.dialog_logouting));
        }
        mLogoutProgress.show();
        // The CCTV ACL revokes run on a separate executor and are not awaited. Their responses and
        // errors are ignored, so they never hold up the portal request below.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "resetApplication, start aclRevoke");
                List<DiscoveryDeviceEntity> entities = new DiscoveryDeviceDAO().getCCTVPairedDevice();
                LogUtil.d(TAG, "cctv 已配对的设备 =" + entities.toString());
                for (DiscoveryDeviceEntity device : entities) {
                    CCTVXMPPSender.aclRevoke(mXMPPService,
                            device.getUuid(),device.getJid(),
                            mgr.getString("own_portal_uuid", ""),
                            new IQResponseCallback() {
                                @Override
                                public void onResponse(String response) {

                                }

                                @Override
                                public void onException(Exception e) {

                                }
                            });
                }
                LogUtil.d(TAG, "resetApplication, end aclRevoke");
            }
        });
        Utils.sendRequestEx(AbbRequestFactory.createRevokeRequest(), new AbbResponseListenerEx() {

            @Override
            public void onOK(AbbResponse response) {
                LogUtil.d(TAG, "resetApplication, sendRequestEx onOK");
                onLogout();
            }

            @Override
            public void onError(AbbRequest request) {
                LogUtil.d(TAG, "resetApplication, sendRequestEx onError");
                showError();
            }

            @Override
            public void onTimeout(AbbRequest request) {
                LogUtil.d(TAG, "resetApplication, sendRequestEx onTimeout");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLogoutProgress.dismiss();
                        ToastUtil.show(R.string.request_timeout);
                    }
                });
            }

            // On error the local data is still cleared: the teardown runs on the core executor,
            // while the dialog is dismissed on the UI thread.
            public void showError(){
                LogUtil.d(TAG, "resetApplication, enter showError");
                //if token is error, all data also need clear
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        _handleAfterExitAccount();
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "resetApplication, enter showError dismiss");
                        mLogoutProgress.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Shared teardown for the success and error paths. It clears credentials, resets the parsed
     * configuration, clears CCTV and database data, stops services and portal channels, then opens
     * the launcher and finishes this activity so it cannot be returned to.
     */
    private void _handleAfterExitAccount() {
        LogUtil.d(TAG, "_handleAfterExitAccount");
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.clearAllAuthInfo();
        }
        ConfigParser.resetApplication(getFilesDir(), this, true);
        LogUtil.d(TAG, "DAOManager clear");
        CCTVDeviceManager.getInstance().clearLocalCCTVDevice();
        DAOManager.clear(true);
        exitService();
        PortalManager.getInstance().forceStopAllChannels();
        // Go to Linphone Launcher
        Intent passIntent = new Intent(HomeActivity.this, LinphoneLauncherActivity.class);
        startActivity(passIntent);
        finish();
    }

    /**
     * Unbinds each paired AP device from the discovery database and each stored AC gateway through
     * the shared DeviceMgrPresenter.
     */
    private void unbindDevice() {
        DeviceMgrPresenter presenter = DeviceMgrPresenter.getInstance(this);
        List<DiscoveryDeviceEntity> cctvLoclDevs = new DiscoveryDeviceDAO().getDesAPPairedDevice();
        for (DiscoveryDeviceEntity cctvDev : cctvLoclDevs) {
            presenter.unbindDevice(cctvDev.toDeviceBean());
        }

        List<DeviceBean> acs = ACGatewayDAO.getDeviceList();
        for (DeviceBean ac : acs) {
            presenter.unbindDevice(ac);
        }
    }
    private KProgressHUD mLogoutProgress;

    /**
     * Each account preference is written with its own commit, so each is saved synchronously
     * before the teardown runs. upgrade_show is set to 1 rather than removed.
     */
    private void onLogout() {
        LogUtil.d(TAG, "onLogout");
        unbindDevice();
        LogLinphone.d("resetApplication onLogout()");
        FavoriteManager.getFavoriteDBM().clearAll();
        final SharedPreferences config = PreferenceManager.getDefaultSharedPreferences(mContext);
        PortalManager.getInstance().getGruu();
        config.edit().putString("sip_username", "").commit();
        config.edit().putString("friendly_name", "").commit();
        config.edit().putString("own_portal_uuid", "").commit();
        config.edit().putLong("upgrade_show", 1).commit();
        config.edit().putString("stored_discovery_payload", "").commit();
        AppSettings.getInstance().clearAllSettings();
        _handleAfterExitAccount();

        // Posted to the UI thread because onLogout can also run from the revoke request's response
        // callback.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.d(TAG, "onLogout, start dismiss dialog");
                if (mLogoutProgress != null && mLogoutProgress.isShowing()) {
                    mLogoutProgress.dismiss();
                }
                LogUtil.d(TAG, "onLogout, end dismiss dialog");
            }
        });
    }

    /**
     * Stops the poll and core services. RoosterConnectionService is first sent the disconnect_all
     * action through startService and only then stopped.
     */
    public void exitService() {
        Intent intent;
        intent = new Intent(Intent.ACTION_MAIN).setClass(this, PollService.class);
        stopService(intent);
        intent = new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class);
        stopService(intent);
        LogUtil.d(TAG, "stop service RoosterConnectionService");
        intent = new Intent("disconnect_all").setClass(this, RoosterConnectionService.class);
        startService(intent);
        intent = new Intent(this, RoosterConnectionService.class);
        stopService(intent);
    }

    /**
     * Visibility of the SOS and guard-call entries follows what the gateway compatibility settings
     * report on each opening; the commissioning entry is always shown.
     */
    private void updatePopupWindow() {
        if (IPGWCompatibility.shareInstance().isSupportSOS()) {
            sos.setVisibility(View.VISIBLE);
        } else {
            sos.setVisibility(View.GONE);
        }
        if (IPGWCompatibility.shareInstance().isSupportGuard()) {
            callguarunit.setVisibility(View.VISIBLE);
        } else {
            callguarunit.setVisibility(View.GONE);
        }
        switchToCommissioning.setVisibility(View.VISIBLE);
    }

    private void hidePopupWindow(){
        LogUtil.d(TAG, "hidePopupWindow");
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
    }
    /**
     * true means the menu is closed and the arrow shows its closed direction; false means the menu
     * was just opened.
     */
    public Boolean isBottom = true;
    private boolean mExpanded = false;
    /**
     * Bound to the main looper, so messages sent from the core executor or the timer thread still
     * update views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_MENU:
                    if (TextUtils.isEmpty(username)) {
                        myBjeTv.setText("");
                    } else {
                        myBjeTv.setText(username);
                    }
                    // Hidden while the menu is open; the popup's dismiss listener makes it visible
                    // again.
                    mEditBtn.setVisibility(View.INVISIBLE);
                    updatePopupWindow();
                    // Before Android N the menu drops down from the header arrow. From N on it is
                    // placed at the bottom edge of layout_back: with layout_back at y=60 and 120
                    // high, listY is 180.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        window.showAsDropDown(findViewById(R.id.iv_header_left));
                    } else {
                        int[] location = new int[2];
                        findViewById(R.id.layout_back).getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        int listY = findViewById(R.id.layout_back).getHeight() + y;
                        // On API 25 to 27 the height is the screen height minus listY; for a
                        // 1920-pixel screen and listY 180 that is 1740.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            window.setHeight(WindowUtil.getScreenHeight(mContext) - listY);
                        }
                        //刘海屏幕
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            int topSafeHeight = 0;
                            DisplayCutout displayCutout =  getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                            if (displayCutout != null) {
                                topSafeHeight = displayCutout.getSafeInsetTop();
                            }
                            window.setHeight(WindowUtil.getScreenHeight(mContext) - listY + topSafeHeight);
                        }

                        String deviceMode = Build.MODEL;
                        // On models whose name starts with "SM-", with the navigation bar hidden,
                        // the header's own top offset is taken away; in the example above listY
                        // drops from 180 to 120.
                        if (!mIsNavigationBarVisible && deviceMode.startsWith("SM-")) {
                            listY = listY - y;
                        }
                        window.showAtLocation((View) findViewById(R.id.layout_back), Gravity.NO_GRAVITY
                                , 0, listY);
                    }
                    break;
                // Both SOS outcomes clear isSendSos and show a toast; for a given send, only one
                // of the two messages runs.
                case MSG_SEND_SOS_RESULT:
                    isSendSos = false;
                    ToastUtil.show(R.string.toast_send_success);
                    break;
                case MSG_SEND_SOS_TIMEOUT:
                    isSendSos = false;
                    ToastUtil.show(R.string.toast_send_timeout);
                    break;
            }
        }

    };

    /**
     * Only onNeedUpgrade acts, by setting the IP gateway flag and refreshing the dot. If the
     * activity has already been collected, the callback does nothing.
     */
    static class HomeOnShowCallback implements UpgradeManager.OnShowCallback {
        static final String TAG = "HomeOnShowCallback";
        WeakReference<HomeActivity> mActivity = null;
        HomeOnShowCallback(HomeActivity home){
            mActivity = new WeakReference<>(home);
        }

        @Override
        public void onShowStartUpgrade(UpgradeManager.IPGWUpgradeStatus status) {

        }

        @Override
        public void onNeedUpgrade(boolean isNeed) {
            HomeActivity home = mActivity.get();
            if (home != null) {
                home.isIpgwNeedUpdate = isNeed;
                home.setOtaRedCircleVisible();
            }
        }

        @Override
        public void onShowNewVersionDialog(ConfigParser parser, String localNum, DialogInterface.OnClickListener positiveListener) {
            LogUtil.d(TAG, "IPGetway 新版本提示框 ");
        }

        @Override
        public void onShowUpgraderesult(ConfigParser parser, int totalNums, ArrayList<UpgradeManager.IPGWUpgradeStatus> mIPGWUpgradeStatusArrayList) {

        }

        @Override
        public void onUpdatenotify(List<UpgradeManager.IPGWUpgradeStatus> mIPGWUpgradeStatusList) {

        }

        @Override
        public void onUpdatenotifyTimeout(List<UpgradeManager.IPGWUpgradeStatus> mIPGWUpgradeStatusList) {

        }

        @Override
        public void onUpdateresultTimeout(List<UpgradeManager.IPGWUpgradeStatus> mIPGWUpgradeStatusList) {

        }

    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();

    }

    /**
     * Removal is queued on the core executor, the same thread that added the listener in onResume,
     * before the base class pauses.
     */
    @Override
    protected void onPause() {
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null) {
                    lc.removeListener(mListener);
                }
            }
        });

        super.onPause();
    }

    /**
     * Back sends the app to the home screen instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {

        ActivityUtil.intentToHome(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCCTVNeedUpdateEvent(CCTVNeedUpdateEvent event) {
        // The CCTV flag is taken straight from the event payload.
        isCCTVNeedUpdate = event.isCCTVNeedUpdate;
        LogUtil.d(TAG, "onCCTVNeedUpdateEvent isCCTVNeedUpdate " + isCCTVNeedUpdate);
        setOtaRedCircleVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onACNeedUpdateEvent(ACNeedUpgradeEvent event) {
        // The AC flag ignores the event's contents and re-reads the stored AC upgrade records, the
        // same rule as in initUI.
        isACNeedUpdate  = !ACUpgradeDAO.loadAll().isEmpty();
        LogUtil.d(TAG, "onACNeedUpdateEvent isACNeedUpdate " + isACNeedUpdate);
        setOtaRedCircleVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQRIsShowEvent(QRIsShowBean event) {
        // The menu entry needs isShow and the isWelcomeIp preference. The header QR text also
        // needs the isShowQrUnlock preference. Any false condition hides each view.
        if (event.isShow() && SharedPreUtil.getBoolean("isWelcomeIp", false)) {
            llQrCode.setVisibility(View.VISIBLE);
        }else{
            llQrCode.setVisibility(View.GONE);
        }
        if (event.isShow() &&  SharedPreUtil.getBoolean("isShowQrUnlock", false) && SharedPreUtil.getBoolean("isWelcomeIp", false)) {
            mQRCodeTextView.setVisibility(View.VISIBLE);
        } else {
            mQRCodeTextView.setVisibility(View.GONE);
        }
    }
    private boolean isSendSos;
    /**
     * Undoes initData and onResume registrations. The core listener is removed directly here as
     * well, in case onPause's queued removal has not run.
     */
    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "OnDestroy");
        GlobalUpgradeManager.getInstance().removeOnShowCallback(mUpgradeCallback);
        UpgradeManager.getInstance().removeOnShowCallback(mIpgwUpgradeCallback);
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroy();
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        super.onDestroy();
    }

    /**
     * Lets the presenter check whether the view is gone before it delivers results; isDestroy
     * comes from the base class.
     */
    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePairedOrUnpairSuccessEvent(ACPairedOrUnpairSuccessEvent event) {
        LogUtil.d(TAG, "onReceivePairedOrUnpairSuccessEvent serialNumber:" + event.wipapSn + "  isPaired:" + event.isPaired + " isRemote:" + event.isRemote);
        mPresenter.getFavoriteDeviceList(null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRemoveFromServerEvent(RemoveFromServerEvent event) {
        LogUtil.d(TAG, "onReceiveRemoveFromServerEvent");
        mPresenter.getFavoriteDeviceList(null, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The adapter is built on the first delivery and refreshed in place after that. expandAll runs
     * every time, so every group is open after each refresh.
     */
    @Override
    public void onFavoriteRefresh(List<MultiItemEntity> itemList) {
        mGroupList.clear();
        mGroupList.addAll(itemList);
        if (mAdapter == null) {
            initAdapter();
        } else {
            mAdapter.setNewData(mGroupList);
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.expandAll();
    }


    private void initAdapter() {
        mAdapter = new SurveillanceRecyclerAdapter(mContext, mGroupList, super.isLandscape(), false);
        mAdapter.setEditStage(isEdit);
        mAdapter.setOnGridItemClickListener(new SurveillanceRecyclerAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(View v, IDevice device) {
                itemClick(device, true);
            }
        });

        // Spans are 4 in landscape, 3 on a tablet in portrait and 2 on a phone in portrait. With 2
        // columns, a non-type-3 row takes both cells while type-3 cells sit two to a row.
        int spanCount = super.isLandscape() ? 4 : (ActivityUtil.isTabletDevice(mContext) ? 3 : 2);
        final GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 3 takes a single cell, everything else spans the full row
                return mAdapter.getItemViewType(position) == 3 ? 1 : manager.getSpanCount();
            }
        });

        RecyclerView.ItemDecoration decor = new GridItemDecoration.Builder(this)
                .provider(new GridProvider() {
                    // The same transparent drawable divider is used between columns and between
                    // rows.
                    private IDivider mDivider = new DrawableDivider(
                            ContextCompat.getDrawable(HomeActivity.this, R.drawable.div_transparent_camera_list), true);
                    @Override
                    public IDivider createColumnDivider(int columnIndex) {
                        return mDivider;
                    }

                    @Override
                    public IDivider createRowDivider(int rowIndex) {
                        return mDivider;
                    }
                })
                .build();


        mFavoriteRyrVi.addItemDecoration(decor);
        mFavoriteRyrVi.setAdapter(mAdapter);
        mFavoriteRyrVi.setLayoutManager(manager);

    }

    private void showUnauthorized() {
        String title = getString(R.string.dialog_title_surveillance_issue);
        DialogUtil.showDialog(this, title, getString(R.string.dialog_surveillance_no_permission), R.string.button_ok, null, false);
    }

    /**
     * true only while a QR password request is waiting, so network events matter only then.
     */
    private boolean isRequest = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent evb) {
        if (isRequest) {
            isRequest = false;
            final NetworkInfo info = evb.eventInfo;
            if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
                //Case network is offline
                isCallBack = true;
                hideProgressEx();
                ToastUtil.show(R.string.request_timeout);

            }
        }
    }

    /**
     * Holds the activity weakly, so the core's listener list does not keep a destroyed screen
     * reachable. Each callback returns early once the activity is gone.
     */
    static class HomeCoreListener extends CoreListenerStub {
        WeakReference<HomeActivity> mActivity;

        HomeCoreListener(HomeActivity chat) {
            mActivity = new WeakReference<>(chat);
        }
        @Override
        public void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState cstate, String smessage) {
            LogUtil.d("test", "onRegistrationStateChanged " + cstate);
            HomeActivity home = mActivity.get();
            if (home == null) {
                return;
            }
            home.mPresenter.getFavoriteDeviceList(null, null);
        }

        @Override
        public void onMessageReceived(Core lc, ChatRoom room, ChatMessage message) {
            HomeActivity home = mActivity.get();
            if (home == null) {
                return;
            }
            if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() == null) return;
            String txt = message.getUtf8Text();
            if (txt == null) return;
            if (txt.equals("91")) {
                home.handler.removeMessages(MSG_SEND_SOS_TIMEOUT);
                home.handler.sendEmptyMessage(MSG_SEND_SOS_RESULT);
            } else if (txt.startsWith("{") && txt.contains("\"dst\"") && txt.contains("\"sos\"")) {
                // JSON that fails to parse, or has no dst value, is only logged, so the pending
                // SOS timeout still fires.
                try {
                    JSONObject jObj = new JSONObject(txt);
                    String dst = jObj.getString("dst");
                    if (PreferenceManager.getDefaultSharedPreferences(home).getString("sip_username", "").equals(dst)) {
                        home.handler.removeMessages(MSG_SEND_SOS_TIMEOUT);
                        home.handler.sendEmptyMessage(MSG_SEND_SOS_RESULT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }
}
