/*
 * Works on a list of ACUpgradeEntity devices, each with a current software version and a new
 * version, and lets the user read release notes or start an upgrade for one device at a time.
 * initData creates a WipAPOtaUpgradePresenter. The first time the XMPP service connects, the
 * presenter is given that service and asked for the devices, which return through
 * handleFirmwareList into mDeviceList. Row clicks index straight into mDeviceList, so that list
 * must stay in the same order as the adapter's rows. Notes, errors and the list all come back
 * through the ACUpgradeContract.View callbacks, which also clear the refresh spinner and the
 * loading dialog.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.WipApOTAUpgradeAdapter;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.dialog.UpgradeConfirmDialog;
import com.zenrevo.welcome.sdk.bean.ACReleaseNodesBean;
import com.zenrevo.welcome.sdk.bean.ACUpgradeEntity;
import com.zenrevo.welcome.sdk.contract.ACUpgradeContract;
import com.zenrevo.welcome.sdk.presenter.WipAPOtaUpgradePresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class WipAPOTAUpgradeActivity extends Base2Activity implements ACUpgradeContract.View {
    private ImageView mHeaderLeftIv;
    private TextView mHeaderTitleTv;
    private Button mHeaderRightBtn;
    private RecyclerView mDevicesRyrVi;
    private FrameSwipeRefreshLayout mSwipeContainer;

    private WipAPOtaUpgradePresenter mPresenter;
    private WipApOTAUpgradeAdapter mAdapter;
    private KProgressHUD mProgress;
    /**
     * Backing list for the adapter. Click callbacks pass positions in this list, and
     * handleFirmwareList replaces its contents in place rather than swapping the object.
     */
    private List<ACUpgradeEntity> mDeviceList = new ArrayList<>();

    /**
     * True until the first XMPP connection starts the initial device load; later reconnections
     * only hand the presenter the service again.
     */
    private boolean isFirst = true;

    @Override
    protected void findViews() {
        mHeaderLeftIv = findViewById(R.id.iv_header_left);
        mHeaderTitleTv = findViewById(R.id.tv_header_title);
        mHeaderRightBtn = findViewById(R.id.btn_header_right);
        mDevicesRyrVi = findViewById(R.id.ryrVi_devices);
        mSwipeContainer = findViewById(R.id.swipe_container);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wip_apotaupgrade;
    }

    @Override
    protected void initData() {
        mHeaderTitleTv.setText(R.string.setting_des_ap);
        mHeaderRightBtn.setText(R.string.button_upgrade_all);

        mgr = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);

        // Released in onDestroy. Every later use checks it for null first and only logs if it is
        // missing.
        mPresenter = new WipAPOtaUpgradePresenter(this, this);
        mPresenter.onCreate();
        mDevicesRyrVi.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new WipApOTAUpgradeAdapter(this);
        mDevicesRyrVi.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Uses mAdapter, so this must run after initData has created the adapter, or it fails with
        // a null reference.
        mAdapter.setOnItemClickListener(new WipApOTAUpgradeAdapter.OnItemClickListener() {
            @Override
            public void onInfoClicked(int index) {

                ACUpgradeEntity deviceEntity = mDeviceList.get(index);
                // The versions are compared ignoring case, so "V1.2" and "v1.2" count as equal and
                // the click does nothing.
                if (deviceEntity.getSoftwareVersion().equalsIgnoreCase(deviceEntity.getNewVersion())) {
                    LogUtil.e(TAG, "onInfoClicked the new version is the same as the old one");
                    return;
                }

                if (mPresenter == null) {
                    LogUtil.e(TAG, "onInfoClicked presenter is null");
                    return;
                }

                // The loading dialog stays up until handleFirmwareNotes or handleError dismisses
                // it.
                showProgress();
                mPresenter.queryFirmwareNotes(deviceEntity);
            }

            @Override
            public void onLoadClicked(int index) {
                ACUpgradeEntity deviceEntity = mDeviceList.get(index);
                // Same check as for notes: no confirmation dialog is shown when the versions
                // already match.
                if (deviceEntity.getSoftwareVersion().equalsIgnoreCase(deviceEntity.getNewVersion())) {
                    LogUtil.e(TAG, "onInfoClicked the new version is the same as the old one");
                    return;
                }

                showUpdateDialog(deviceEntity);
            }
        });

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.d(TAG, "onRefresh");
                if (mPresenter == null) {
                    LogUtil.e(TAG, "onRefresh presenter is null");
                    return;
                }

                // The spinner started by the pull gesture is turned off in handleFirmwareList or
                // handleError.
                mPresenter.getDevices();
            }
        });
    }

    /**
     * The request is sent only if checkMainDeviceIsUpgrading returns false at the moment OK is
     * tapped. Otherwise a busy toast appears and nothing is sent.
     */
    private void showUpdateDialog(final ACUpgradeEntity device) {
        new UpgradeConfirmDialog(this,
                getString(R.string.upgrade_new_version, device.getNewVersion(), device.getName()),
                R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do upgrade when check main device upgrading status is false.
                if (checkMainDeviceIsUpgrading(device)) {
                    ToastUtil.show(R.string.upgrade_busy_hint);
                } else {
                    if (mPresenter == null) {
                        LogUtil.e(TAG, "showUpdateDialog presenter is null");
                        return;
                    }

                    mPresenter.upgradeFirmware(device);
                }
            }
        }, false, true).show();
    }

    // Check whether a main device with the same serial number is upgrading.
    private boolean checkMainDeviceIsUpgrading(ACUpgradeEntity device) {
        // Scans every entry, including the device itself. A match needs the same serial number and
        // an entry of type 1 that reports isRequestProgress, so entries of any other type never
        // block.
        for (ACUpgradeEntity d : mDeviceList) {
            if (device.getWipapSerialNumber().equals(d.getWipapSerialNumber())) {
                // The device type id of main device is 1.
                if (d.getDeviceTypeId() == 1 && d.isRequestProgress()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setNoRefresh() {
        // Does nothing when no refresh is running, so it can be called after any response.
        if (mSwipeContainer != null && mSwipeContainer.isRefreshing()) {
            mSwipeContainer.setRefreshing(false);
        }
    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();

        if (mPresenter == null) {
            LogUtil.e(TAG, "onXMPPServiceConnected presenter is null");
            return;
        }

        // The service is passed on every connection, so the presenter always holds the current
        // one. The list is fetched only once, and the spinner is switched on by hand because no
        // pull gesture started it.
        mPresenter.setRemoteParams(mXMPPService);
        if (isFirst) {
            mSwipeContainer.setRefreshing(true);
            mPresenter.getDevices();
            isFirst = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // release runs before the presenter's onDestroy, and both run before super.onDestroy.
            mPresenter.release();
            mPresenter.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void handleFirmwareList(List<ACUpgradeEntity> devices) {
        // A null list leaves the screen empty rather than keeping old rows. The same mDeviceList
        // object is given to the adapter every time.
        mDeviceList.clear();
        if (devices != null) {
            mDeviceList.addAll(devices);
        }

        mAdapter.setItems(mDeviceList);
        setNoRefresh();
    }

    @Override
    public void handleFirmwareNotes(ACUpgradeEntity entity, ACReleaseNodesBean bean) {
        // Closes the loading dialog opened in onInfoClicked, then shows the entity's name as the
        // title and the release description as the message.
        dismissProgress();
        DialogUtil.showDialog(this, entity.getName(), bean.getDescription(), R.string.button_ok,
                null, true, null, false);
    }

    @Override
    public void handleError(String text) {
        LogUtil.d(TAG, "handleError message:" + text);

        // Clears both progress indicators because the error may answer a refresh, a notes query or
        // an upgrade.
        setNoRefresh();
        dismissProgress();
        DialogUtil.showDialogForNoCancelBtn(this, text, null);
    }

    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    private void dismissProgress(){
        if(mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    private void showProgress(){
        // The dialog is created once and reused for every later query.
        if(mProgress == null) {
            mProgress = LoadingDialog.createLoading(this, getString(R.string.label_footer_loading));
        }
        mProgress.show();
    }
}
