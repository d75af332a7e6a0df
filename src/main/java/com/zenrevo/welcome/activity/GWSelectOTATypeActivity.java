/*
 * Shows three firmware-upgrade entries, each with a dot view that is visible when a newer version
 * exists for that firmware. The first two dots start from boolean extras in the launching intent.
 * They are updated by onNeedUpgrade on callbacks registered with GlobalUpgradeManager and
 * UpgradeManager, and by the result extras of the upgrade pages they open. The third dot is
 * recomputed on each resume from whether ACUpgradeDAO has any stored entries. The callbacks are
 * added in initData and removed in onDestroy.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.GlobalUpgradeManager;
import com.zenrevo.welcome.config.UpgradeManager;
import com.zenrevo.welcome.db.ACUpgradeDAO;
import com.zenrevo.welcome.sdk.bean.OTADeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择固件类型
 *
 * @see com.zenrevo.welcome.config.GlobalUpgradeManager
 * @see UpgradeManager
 */
public class GWSelectOTATypeActivity extends Base2Activity {
    private ImageView mHeaderLeftIv;
    private RelativeLayout mOtaGlobalRl;
    /**
     * The dot views are switched between VISIBLE and GONE by the refresh methods.
     */
    private View mOtaGlobalCirclV;
    private RelativeLayout mOtaIpgwRl;
    private View mOtaIpgwCircleV;
    private RelativeLayout mOtaWipapRl;
    private View mOtaWipapCircleV;

    /** 主机固件升级页面请求 */
    private static final int REQUESTCODE_GLOBAL_PAGE = 0;

    /** IPGW中转板固件升级页面请求 */
    private static final int REQUESTCODE_IPGW_PAGE = 1;

    /** 门口机固件升级页面请求 */
    private static final int REQUESTCODE_CCTV_PAGE = 2;

    /** 主机固件是否有新版本 */
    public static final String ARGS_IS_GLOBAL_NEED_UPDATE = "global";

    /** IPGW中转板固件是否有新版本 */
    public static final String ARGS_IS_IPGW_NEED_UPDATE = "ipgw";

    /** 门口机固件是否有新版本 */
    public static final String ARGS_IS_CCTV_NEED_UPDATE = "cctv";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwselect_otatype;
    }

    @Override
    protected void findViews() {
        // initData toggles the dot views found here, so this method has to run before it.
        TextView tv_title = (TextView) findViewById(R.id.tv_header_title);
        tv_title.setText(R.string.general_hurdle_ota_upgrade);

        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mOtaGlobalRl = (RelativeLayout) findViewById(R.id.rl_ota_global);
        mOtaIpgwRl = (RelativeLayout) findViewById(R.id.rl_ota_ipgw);

        mOtaGlobalCirclV = findViewById(R.id.v_ota_global_circle);
        mOtaIpgwCircleV = findViewById(R.id.v_ota_ipgw_circle);
        mOtaWipapRl = (RelativeLayout) findViewById(R.id.rl_ota_wipap);
        mOtaWipapCircleV = findViewById(R.id.v_ota_wipap_circle);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to false, which hides the dot.
        boolean isGlobalNeedUpdate = getIntent().getBooleanExtra(ARGS_IS_GLOBAL_NEED_UPDATE, false);
        boolean isIPGWNeedUpdate = getIntent().getBooleanExtra(ARGS_IS_IPGW_NEED_UPDATE, false);

        refreshGlobal(isGlobalNeedUpdate);
        refreshIPGW(isIPGWNeedUpdate);

        // Only onNeedUpgrade acts here; every other method is empty. So the screen reacts only to
        // the new-version flag for the global firmware.
        mGlobalCallback = new GlobalUpgradeManager.OnShowCallback() {
            @Override
            public void onUpdatelist(List<OTADeviceBean> list) {

            }

            @Override
            public void onUpdatelistTimeout() {

            }

            @Override
            public void onStartdownloadnow(OTADeviceBean param) {

            }

            @Override
            public void onDownloadprogress(OTADeviceBean device, int index) {

            }

            @Override
            public void onStartupdatenow(OTADeviceBean dvc, String ver, String force) {

            }

            @Override
            public void startGetProgress(OTADeviceBean bean) {

            }

            @Override
            public void onReportfailed(String cmdId, String devId) {

            }

            @Override
            public void onSenddetail(String step, String progess) {

            }

            @Override
            public void onReportdone(String cmdId, String mac, String ip) {

            }

            @Override
            public void onShowNewVerDialog() {

            }

            @Override
            public void onNeedUpgrade(boolean param) {
                refreshGlobal(param);
            }
        };

        // Same pattern for the IPGW manager: only onNeedUpgrade acts, and it drives the IPGW dot.
        mCallback = new UpgradeManager.OnShowCallback() {
            @Override
            public void onShowStartUpgrade(UpgradeManager.IPGWUpgradeStatus status) {

            }

            @Override
            public void onUpdatenotify(List<UpgradeManager.IPGWUpgradeStatus> list) {

            }

            @Override
            public void onUpdatenotifyTimeout(List<UpgradeManager.IPGWUpgradeStatus> statusList) {

            }

            @Override
            public void onUpdateresultTimeout(List<UpgradeManager.IPGWUpgradeStatus> statusList) {

            }

            @Override
            public void onShowUpgraderesult(ConfigParser config,
                    int result, ArrayList<UpgradeManager.IPGWUpgradeStatus> statusList) {

            }

            @Override
            public void onNeedUpgrade(boolean param) {
                refreshIPGW(param);
            }

            @Override
            public void onShowNewVersionDialog(ConfigParser config, String result, DialogInterface.OnClickListener listener) {

            }
        };
        // Registered after both fields are assigned, so the managers never receive null. The same
        // instances are passed to removeOnShowCallback in onDestroy.
        GlobalUpgradeManager.getInstance().addOnShowCallback(mGlobalCallback);
        UpgradeManager.getInstance().addOnShowCallback(mCallback);
    }

    /**
     * Kept in fields so onDestroy can unregister exactly the instances added in initData.
     */
    private UpgradeManager.OnShowCallback mCallback;

    private GlobalUpgradeManager.OnShowCallback mGlobalCallback;

    private void refreshIPGW(boolean param) {
        mOtaIpgwCircleV.setVisibility(param ? View.VISIBLE : View.GONE);
    }

    private void refreshGlobal(boolean param) {
        mOtaGlobalCirclV.setVisibility(param ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the other two dots, this one has no callback or intent extra; only onResume sets it.
     */
    private void refreshWipAP(boolean needupdate) {
        mOtaWipapCircleV.setVisibility(needupdate ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, including the return from WipAPOTAUpgradeActivity, which is
        // started without a result. A non-empty ACUpgradeDAO result shows the dot.
        refreshWipAP(!ACUpgradeDAO.loadAll().isEmpty());
    }

    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mOtaWipapRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GWSelectOTATypeActivity.this, WipAPOTAUpgradeActivity.class);
                startActivity(intent);
            }
        });

        mOtaGlobalRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GWSelectOTATypeActivity.this, DeviceOTAUpgradeActivity.class);
                // Started for a result so the returned extra can update the global dot.
                startActivityForResult(intent, REQUESTCODE_GLOBAL_PAGE);
            }
        });

        mOtaIpgwRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GWSelectOTATypeActivity.this, OldDeviceOTAUpgradeActivity.class);
                startActivityForResult(intent, REQUESTCODE_IPGW_PAGE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the same callback instances added in initData. They are inner classes that touch
        // this activity's views.
        GlobalUpgradeManager.getInstance().removeOnShowCallback(mGlobalCallback);
        UpgradeManager.getInstance().removeOnShowCallback(mCallback);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out, leaves the dots as they are, and
        // the check comes before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUESTCODE_GLOBAL_PAGE:
                // A missing extra counts as false and hides the dot.
                refreshGlobal(data.getBooleanExtra(ARGS_IS_GLOBAL_NEED_UPDATE, false));
                break;
            case REQUESTCODE_IPGW_PAGE:
                refreshIPGW(data.getBooleanExtra(ARGS_IS_IPGW_NEED_UPDATE, false));
                break;
        }
    }
}
