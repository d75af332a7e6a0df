/*
 * Sets the function of one of the panel's two programmable buttons over XMPP: "1" when the left
 * radio is checked, "2" otherwise. On first connection it fetches the current settings with
 * getProgrammableButton, keeps the button list and shows the icon for the selected button's
 * function. Lock, GU and light are sent at once with setProgrammableButton. Call and switch open a
 * detail screen that is given the button's current entry, and the edited entry is sent when that
 * screen returns OK. Each successful set leads to a new fetch. Fetching, sending and icon updates
 * all go through one Handler, so they run one at a time on the main thread.
 */
package com.zenrevo.welcome.activity.wifipanel;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.PanelBaseActivity;
import com.zenrevo.welcome.panelMVP.base.RequestParamUtil;
import com.zenrevo.welcome.panelMVP.contrant.CProgramButton;
import com.zenrevo.welcome.panelMVP.presenter.PProgramButton;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.util.PanelCache;
import com.zenrevo.welcome.wifipanelBean.PanelBaseResponse;
import com.zenrevo.welcome.wifipanelBean.ProgramButtonBackBean;
import com.zenrevo.welcome.wifipanelBean.ProgramButtonBean;
import com.zenrevo.welcome.wifipanelBean.WifiPanelScanBean;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelProgramButtonActivity extends PanelBaseActivity implements View.OnClickListener, CProgramButton.IVProgramButton {

    /**
     * Function codes compared with ProgramButtonBean.getFunc; codes 3 and 4 both show the call
     * icon and are edited in the same call screen.
     */
    private static final int BTN_FUNC_2ND_LOCK = 1;
    private static final int BTN_FUNC_GU = 2;
    private static final int BTN_FUNC_INTERCOM = 3;
    private static final int BTN_FUNC_EXTERNAL_CALL = 4;
    private static final int BTN_FUNC_RELAY = 5;
    private static final int BTN_FUNC_LIGHT = 6;

    private boolean isLeft = true;
    private CProgramButton.IPProgramButton mPresenter;

    private ImageView ivLock;
    private ImageView ivUnit;
    private ImageView ivCall;
    private ImageView ivSwitch;
    private ImageView ivLight;
    private ProgramButtonBean programButtonBean;

    /**
     * Kept as a string and compared with String.valueOf(bean.getId()); it is parsed with
     * Integer.valueOf when a bean is built, so it must stay a numeric string.
     */
    private String mBtnID = "1";

    private List<ProgramButtonBean> buttonDatas;
    private RadioButton rbLeft;
    private RadioButton rbRight;
    private String mIPGWUUID;

    private static final int REQUEST_CODE = 0x01;

    /**
     * Stays true until the detail screen returns a result, and onXMPPServiceConnected fetches only
     * while it is true; after that, fresh data comes from the fetch that follows a successful set.
     */
    private boolean isFirst = true;

    private static final int UPDATE_UI = 0x02;
    private static final int GET_DATA = 0x03;
    private static final int SET_DATA = 0x04;

    /**
     * Created while the activity is built on the main thread, so its messages run on the main
     * looper, which makes it safe to touch views in UPDATE_UI.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case UPDATE_UI:
                    // All icons are hidden first so that switching buttons clears the other
                    // button's icon; with no data they all stay hidden.
                    ivLock.setVisibility(View.GONE);
                    ivUnit.setVisibility(View.GONE);
                    ivCall.setVisibility(View.GONE);
                    ivSwitch.setVisibility(View.GONE);
                    ivLight.setVisibility(View.GONE);

                    if (buttonDatas == null || buttonDatas.size() == 0) {
                        return false;
                    }

                    // Each entry whose id matches the selected button shows its icon, so several
                    // matching entries can show several icons.
                    for (ProgramButtonBean bean : buttonDatas) {
                        if (!String.valueOf(bean.getId()).equals(mBtnID))
                            continue;

                        switch (bean.getFunc()) {

                            case BTN_FUNC_2ND_LOCK: //第二把锁
                                ivLock.setVisibility(View.VISIBLE);
                                break;

                            case BTN_FUNC_GU: //GU
                                ivUnit.setVisibility(View.VISIBLE);
                                break;

                            case BTN_FUNC_INTERCOM: //查看户外详情
                                ivCall.setVisibility(View.VISIBLE);
                                break;
                            case BTN_FUNC_EXTERNAL_CALL: //查看外接电话

                                ivCall.setVisibility(View.VISIBLE);
                                break;

                            case BTN_FUNC_RELAY: //开关执行器
                                ivSwitch.setVisibility(View.VISIBLE);
                                break;
                            case BTN_FUNC_LIGHT: //照明
                                ivLight.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case GET_DATA:
                    getData();
                    break;
                case SET_DATA:
                    sendUpdateProgramButton(programButtonBean);
                    break;
                default:
                    break;
            }

            return false;
        }
    });


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.rl_lock:
                //第二把锁
                programButtonBean = new ProgramButtonBean();
                programButtonBean.setId(Integer.valueOf(mBtnID));
                programButtonBean.setFunc(BTN_FUNC_2ND_LOCK);
                sendUpdateProgramButton(programButtonBean);
                break;
            case R.id.rl_unit:
                //GU
                programButtonBean = new ProgramButtonBean();
                programButtonBean.setId(Integer.valueOf(mBtnID));
                programButtonBean.setFunc(BTN_FUNC_GU);
                sendUpdateProgramButton(programButtonBean);
                break;
            case R.id.rl_call:
                //查看外接电话
                programButtonBean = new ProgramButtonBean();
                // Looks for the selected button's current call or intercom entry so the detail
                // screen opens with its settings; if none matches, an empty bean is passed.
                if (buttonDatas != null && buttonDatas.size() != 0) {
                    for (ProgramButtonBean bean : buttonDatas) {
                        if (bean.getId() == Integer.valueOf(mBtnID) && (bean.getFunc() == BTN_FUNC_EXTERNAL_CALL || bean.getFunc() == BTN_FUNC_INTERCOM)) {
                            programButtonBean = bean;
                        }
                    }
                }
                // The edited bean comes back through onActivityResult under REQUEST_CODE.
                UIHelper.showIntercomCall(mContext, programButtonBean, REQUEST_CODE);
                break;
            case R.id.rl_switch:
                //开关执行器
                programButtonBean = new ProgramButtonBean();
                // Same lookup as for call, but only an entry with the relay function is reused.
                if (buttonDatas != null && buttonDatas.size() != 0) {
                    for (ProgramButtonBean bean : buttonDatas) {
                        if (bean.getId() == Integer.valueOf(mBtnID) && bean.getFunc() == BTN_FUNC_RELAY) {
                            programButtonBean = bean;
                        }
                    }
                }
                UIHelper.showSwitchActuator(mContext, programButtonBean, REQUEST_CODE);
                break;
            case R.id.rl_light:
                //照明
                programButtonBean = new ProgramButtonBean();
                programButtonBean.setId(Integer.valueOf(mBtnID));
                programButtonBean.setFunc(BTN_FUNC_LIGHT);
                sendUpdateProgramButton(programButtonBean);
                break;
        }
    }

    private void sendUpdateProgramButton(ProgramButtonBean bean) {
        // The request takes a list, so a single button is sent as a one-item list.
        List<ProgramButtonBean> beans = new ArrayList<>();
        beans.add(bean);
        mPresenter.pGetUpdateProgramButton(mXMPPService, RequestParamUtil.setEditButtonParam("setProgrammableButton", beans));
    }

    @Override
    public void vGetUpdateProgramButton(PanelBaseResponse resp) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled detail screen leaves the settings untouched and sends nothing.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE) {
            isFirst = false;
            programButtonBean = (ProgramButtonBean) data.getSerializableExtra("item");
            if (programButtonBean != null) {
                // The current button id is written over whatever id the returned bean had, so the
                // update always targets the selected button.
                programButtonBean.setId(Integer.valueOf(mBtnID));
                // Sent through the handler so it runs after any messages already queued, such as a
                // pending fetch.
                sendHandler(SET_DATA);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_program_button;
    }

    @Override
    protected void createPresenter() {
        mPresenter = new PProgramButton(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {

        EventBus.getDefault().register(this);

        ImageView ivLeft = (ImageView) findViewById(R.id.iv_header_left);
        TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);

        ivLeft.setImageResource(R.drawable.back);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(R.string.paired_pro_button);

        findViewById(R.id.rl_lock).setOnClickListener(this);
        findViewById(R.id.rl_unit).setOnClickListener(this);
        findViewById(R.id.rl_call).setOnClickListener(this);
        findViewById(R.id.rl_switch).setOnClickListener(this);
        findViewById(R.id.rl_light).setOnClickListener(this);

        ivLock = (ImageView) findViewById(R.id.iv_lock);
        ivUnit = (ImageView) findViewById(R.id.iv_unit);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        ivSwitch = (ImageView) findViewById(R.id.iv_switch);
        ivLight = (ImageView) findViewById(R.id.iv_light);
        rbLeft = (RadioButton) findViewById(R.id.rb_left);
        rbRight = (RadioButton) findViewById(R.id.rb_right);

        mIPGWUUID = SharedPreUtil.getString("configUuid", "");

        WifiPanelScanBean bean = PanelCache.instance().getQRcodeInfo();
        // When the QR data has an st value other than 1, only switch and light are offered;
        // otherwise light is hidden. The switch row is shown in both cases.
        if (bean != null && bean.getSt() != null && bean.getSt() != 1) {
            findViewById(R.id.rl_lock).setVisibility(View.GONE);
            findViewById(R.id.rl_unit).setVisibility(View.GONE);
            findViewById(R.id.rl_call).setVisibility(View.GONE);
            findViewById(R.id.rl_light).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_light).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Only the left radio's checked change is watched; its state alone decides between button
        // "1" and "2" before the icons are refreshed.
        rbLeft.setOnCheckedChangeListener((compoundButton, isLeft) -> {
            this.isLeft = isLeft;
            mBtnID = isLeft ? "1" : "2";
            sendHandler(UPDATE_UI);
        });
    }

    private void getData() {
        mPresenter.pGetProgramButton(mXMPPService, RequestParamUtil.getProgramButtonParam("getProgrammableButton"));
    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();
        // Rebuilt here in case the service binds before createPresenter has run.
        if (mPresenter == null) {
            mPresenter = new PProgramButton(this);
        }

        // Fetches only until a detail screen has returned a result.
        if (isFirst) {
            sendHandler(GET_DATA);
        }
    }

    private void sendHandler(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(BaseIQResponse response) {

        // The payload goes through JSON again to become a typed ProgramButtonBackBean, whose
        // button list replaces buttonDatas before the icons are refreshed.
        if (response.getMethod().equals("getProgrammableButton")
                && response.getStatus() == 0) {

            String json = new Gson().toJson(response.getData());
            ProgramButtonBackBean backBean = new Gson().fromJson(json, ProgramButtonBackBean.class);
            buttonDatas = backBean.getButtons();
            sendHandler(UPDATE_UI);
        }

        // A successful set starts a new fetch, so the icons show what the device saved rather than
        // what was sent.
        if (response.getMethod().equals("setProgrammableButton")
                && response.getStatus() == 0) {
            sendHandler(GET_DATA);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void vGetFail(String msg) {
        toast(R.string.request_fail);
    }

    @Override
    public void vGetException(String msg) {
        // Both failure paths only show a toast; the displayed icons and buttonDatas are left
        // unchanged.
        toast(R.string.request_exception);
    }
}
