/*
 * Shows the app clients paired with a panel device and lets the user unpair them, talking to the
 * device over XMPP. When the XMPP service binds, the device address and login come from shared
 * preferences. If the link to that address is already up, it asks for "getPairedClients" through
 * the presenter. If not, it connects and waits for an authenticated connection event for the same
 * address before asking. Replies arrive as BaseIQResponse events on the main thread and fill or
 * trim the adapter. On destroy the device link is dropped, and when entered with "skip" the Wi-Fi
 * network named by the "ssid" extra is removed.
 */
package com.zenrevo.welcome.activity.wifipanel;

import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.PanelBaseActivity;
import com.zenrevo.welcome.adpater.wifipanel.PanelPairedAdapter;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.panelMVP.base.RequestParamUtil;
import com.zenrevo.welcome.panelMVP.contrant.CPanelPaired;
import com.zenrevo.welcome.panelMVP.presenter.PPanelPaired;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.util.PanelCache;
import com.zenrevo.welcome.util.WifiKeepDeviceUtil;
import com.zenrevo.welcome.util.WifiUtils;
import com.zenrevo.welcome.wifipanelBean.BindAppBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.wifipanelBean.WifiPanelScanBean;
import com.zenrevo.welcome.xmpp.event.XMPPConnectionEvent;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelPanePairedActivity extends PanelBaseActivity implements View.OnClickListener, CPanelPaired.IVPanelPaired {

    public static final int BIND_PAIRED_CODE = 1;

    public static final int UNBIND_PAIRED_CODE = 2;

    private RecyclerView rvPaired;
    private CPanelPaired.IPPanelPaired mPresenter;
    private PanelPairedAdapter mAdapter;

    private LinearLayout llUnbind;

    private String mIPGWUUID;

    private KProgressHUD mProgress;
    /**
     * Row whose child was tapped; onResponseEventIQ removes this row when an unpairClient reply
     * succeeds, so a later tap before that reply arrives changes which row is removed.
     */
    private int clickPos;
    /**
     * Taken from the "type" extra, default 1; only value 1 shows the unbind area and opens the
     * unpair dialog on row taps, other values give a read-only list.
     */
    private int intentType;
    private String jid;
    private String ip;
    private String pwd;

    /**
     * Keeps the progress dialog to the first connected callback; later callbacks still send the
     * request but without a dialog.
     */
    private boolean isFirstIncome = true;

    /**
     * 是否未激活skip按钮进来的状态
     */
    private boolean isSkip;

    /**
     * Null until the first successful getPairedClients reply, so the adapter starts empty.
     */
    private List<BindAppBean.ClientsBean> beanList;

    private String uuid;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_panel_paired;
    }

    @Override
    protected void createPresenter() {
        mPresenter = new PPanelPaired(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {

        String CURRENT_DEVICE_UUID = "own_portal_uuid";
        // Falls back to "" when no uuid has been stored.
        uuid = PreferenceManager.getDefaultSharedPreferences(mContext).getString(CURRENT_DEVICE_UUID, "");
        LogUtil.d(TAG, "自己的uuid==>" + uuid);

        // Must be registered before any XMPP reply can arrive, because both subscriber methods
        // below depend on it; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        intentType = getIntent().getIntExtra("type", 1);
        isSkip = getIntent().getBooleanExtra("skip", false);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_header_left);
        TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
        llUnbind = (LinearLayout) findViewById(R.id.ll_unbind);
        rvPaired = (RecyclerView) findViewById(R.id.rv_paired);
        llUnbind.setVisibility(intentType == 1 ? View.VISIBLE : View.GONE);
        ivLeft.setImageResource(R.drawable.back);
        ivLeft.setOnClickListener(this);
        findViewById(R.id.rl_button).setOnClickListener(this);
        findViewById(R.id.rl_camera).setOnClickListener(this);
        findViewById(R.id.rl_outdoor).setOnClickListener(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        rvPaired.setLayoutManager(new LinearLayoutManager(mContext));


        mIPGWUUID = SharedPreUtil.getString("configUuid", "");

        WifiPanelScanBean bean = PanelCache.instance().getQRcodeInfo();
        // Hides the outdoor-password row only when the QR data has an st value other than 1; a
        // missing bean or missing st leaves the row visible.
        if (bean != null && bean.getSt() != null && bean.getSt() != 1) {
            findViewById(R.id.rl_outdoor).setVisibility(View.GONE);
        }
        // Creating the adapter here means mAdapter is already set when replies come in, so
        // onResponseEventIQ takes its replaceData branch.
        initAdapter();
    }


    @Override
    protected void setListener() {

    }

    /**
     * 启动WaitingDialog
     *
     * @param msg
     */
    private void showProgress(int msg) {
        // Does nothing while a dialog already exists, so a second call with a different message
        // does not change the text shown.
        if (mProgress == null) {
            mProgress = LoadingDialog.createLoading(mContext, getResources().getString(msg));
            mProgress.show();
        }
    }

    /**
     * 关闭Progress
     */
    private void hideProgress() {
        Log.e("czb", "调用了关闭进度窗口===>" + System.currentTimeMillis());
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
            // Cleared so the next showProgress builds a new dialog instead of being blocked by the
            // null check.
            mProgress = null;
        }
    }

    @Override
    protected void onXMPPServiceConnected() {

        jid = SharedPreUtil.getString("wifi_jid", "");
        ip = SharedPreUtil.getString("deviceIp", "");
        pwd = SharedPreUtil.getString("xmpppwd", "");

        // The request is sent only on an existing link to this device address; otherwise connect
        // is started and the request is sent later from onXMPPConnectionEvent.
        if (mXMPPService.isConnected(ip)) {
            if (isFirstIncome) {
                //只进来一次
                showProgress(R.string.alert_request);
                isFirstIncome = false;
            }
            mPresenter.pGetBindPanelList(mXMPPService, RequestParamUtil.getBindAppListParam("getPairedClients"));
        } else {
            mXMPPService.connect(jid, pwd, ip, 0);
        }
        super.onXMPPServiceConnected();
        // Passes the same service instance on so the keep-device helper uses this connection.
        WifiKeepDeviceUtil.getInstance().setXMPPService(mXMPPService);
    }

    @Override
    public void vGetBindPanelList(BindAppBean data) {

    }

    /**
     * 初始化适配器
     *
     */
    private void initAdapter() {
        mAdapter = new PanelPairedAdapter(R.layout.item_paired, beanList, intentType);
        rvPaired.setAdapter(mAdapter);
        // The position is saved before the dialog opens; confirming sends unpairClient with that
        // row's uuid, and cancelling does nothing.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            clickPos = position;
            if (intentType == 1) {
                DialogUtil.showDialog(mContext, getResources().getString(R.string.unbind_deveice),
                        R.string.button_ok, (dialogInterface, i) -> {
                            showProgress(R.string.alert_request);
                            mPresenter.pGetUnBindPanel(mXMPPService, RequestParamUtil.getUnBindAppParam("unpairClient", mAdapter.getItem(position).getUuid()));
                        },
                        (dialogInterface, i) -> {
                        });
            }
        });
    }


    /**
     * XMPP认证成功后请求配对列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXMPPConnectionEvent(XMPPConnectionEvent event) {
        LogUtil.d(TAG, "xmpp连接结果==>" + event.server + " action=" + event.action + " Device IP=" + ip);
        // Events for other servers or other actions are ignored; ip is the value read in
        // onXMPPServiceConnected.
        if (ip.equals(event.server) && "com.zenrevo.welcome.uiauthenticated".equals(event.action)) {
            showProgress(R.string.alert_request);
            mPresenter.pGetBindPanelList(mXMPPService, RequestParamUtil.getBindAppListParam("getPairedClients"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEventIQ(BaseIQResponse response) {

        if (response.getMethod().equals("getPairedClients") && response.getStatus() == 0) {
            hideProgress();
            // The reply data is written back to JSON and then parsed into BindAppBean to get a
            // typed object from the generic payload.
            String json = new Gson().toJson(response.getData());
            BindAppBean bindAppBean = new Gson().fromJson(json, BindAppBean.class);
            beanList = bindAppBean.getClients();
            LogUtil.d("czb", "bind clients==>" + new Gson().toJson(beanList));
            if (mAdapter == null) {
                initAdapter();
            } else {
                // Replaces the whole list, so rows removed locally are brought back in line with
                // the device's list.
                mAdapter.replaceData(beanList);
            }
        }

        if (response.getMethod().equals("unpairClient") && response.getStatus() == 0) {
            hideProgress();
            // Removes the row locally instead of fetching the list again.
            mAdapter.remove(clickPos);
        }

        // Any non-zero status for either request only closes the dialog; the list is left
        // unchanged.
        if ((response.getMethod().equals("getPairedClients") || response.getMethod().equals("unpairClient")) && response.getStatus() != 0) {
            hideProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device link is dropped whenever the screen is destroyed, whatever the way it was
        // left.
        mXMPPService.disconnect(ip);
        EventBus.getDefault().unregister(this);
        // Only a skip entry undoes its temporary Wi-Fi setup: the network-ready listener is
        // cleared and the network named by the "ssid" extra is removed.
        if (isSkip) {
            NetWorkUtils.getInstance().setNetworkReadyListener(null);
            LogUtil.d("czb", "onDestroy remove wifi ssid.");
            WifiUtils.getInstance(mContext).removeNetwork(getIntent().getStringExtra("ssid"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back only opens a confirm dialog; the screen closes only when OK is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.showDialog(mContext,
                    getResources().getString(R.string.wifi_config_out),
                    R.string.button_ok,
                    (dialog, which) -> {
                        cleanupBeforeExitSetting();
                        finish();
                    });
        }

        return false;
    }

    /**
     * 回收资源
     */
    private void cleanupBeforeExitSetting() {
        //recover keep wifi connectivity
        WifiKeepDeviceUtil.getInstance().stopRunning();

        //reset wifi/mobile network preference
        NetWorkUtils.getInstance().resetNetworkPrefer(this.getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                DialogUtil.showDialog(mContext,
                        getResources().getString(R.string.wifi_config_out),
                        R.string.button_ok, (dialogInterface, i) -> {
                            // Only the header back arrow sets RESULT_OK; leaving with the hardware
                            // back key sets no result.
                            setResult(RESULT_OK);
                            cleanupBeforeExitSetting();
                            finish();
                        }
                );
                break;
            case R.id.rl_button://按钮
                UIHelper.showProgramButton(mContext);
                break;
            case R.id.rl_camera://摄像机列表
                UIHelper.showCameraList(mContext);
                break;
            case R.id.rl_outdoor://设置户外密码
                UIHelper.showSetOutdoorPwd(mContext);
                break;
        }
    }

    @Override
    public void vGetUnBindPanel(PanelBaseResponse resp) {

    }

    @Override
    public void vGetFail(String msg) {
        toast(R.string.request_fail);
    }

    @Override
    public void vGetException(String msg) {
        hideProgress();
        toast(R.string.request_exception);
    }
}
