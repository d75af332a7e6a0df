/*
 * Shows the signed-in SIP account name and a list of license rows followed by remote devices.
 * beforeSetContentView creates the preferences and presenter; findViews binds views and fills the
 * header; initData registers for events, asks the presenter for devices, starts a license check
 * and shows local data. The list is rebuilt through getDataMerged whenever license status changes,
 * the presenter delivers connected devices, or a device is unpaired. onDestroy undoes the event
 * registrations.
 */
package com.zenrevo.welcome.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.TrafficAdapter;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.DeviceLicenseBean;
import com.zenrevo.welcome.config.DeviceLicensePlus;
import com.zenrevo.welcome.event.LicenseStatusUpdateEvent;
import com.zenrevo.welcome.sdk.interfaceView.TrafficView;
import com.zenrevo.welcome.sdk.presenter.TrafficPersenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.LicenseUtils;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.abb.PortalManager;

/**
 * Acts as the TrafficView for TrafficPersenter, which passes results back through
 * getDataSuccessful and handleRemoteUnpaired.
 */
public class TrafficActivity extends Base2Activity implements TrafficView, View.OnClickListener {

    private LinearLayout layoutBack;
    private TextView tvHeaderTitle;
    private TextView tvAccount;
    private RecyclerView rv;

    /**
     * Holds only device beans from the presenter; license rows are never stored here but rebuilt
     * on each getDataMerged call.
     */
    private List<DeviceLicenseBean> mDataList = new ArrayList<>();
    /**
     * Reused as a snapshot in handleRemoteUnpaired so that removing from mDataList does not
     * disturb the loop over its entries.
     */
    private List<DeviceLicenseBean> mTempList = new ArrayList<>();
    private TrafficAdapter mTrafficAdapter;

    private TrafficPersenter mTrafficPersenter;

    /**
     * 连接参数配置
     */
    private SharedPreferences prefs;

    public static void start(Context context) {
        Intent intent = new Intent(context, TrafficActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_traffic;
    }

    @Override
    protected void beforeSetContentView() {
        // Created before the content view because findViews calls initView, which reads prefs, and
        // the presenter must exist before initData uses it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mTrafficPersenter = new TrafficPersenter(this);
    }

    @Override
    protected void findViews() {
        layoutBack = (LinearLayout) findViewById(R.id.layout_back);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        rv = findViewById(R.id.rv);
        // Runs after the lookups above, since initView writes into tvHeaderTitle and tvAccount and
        // needs rv for the list.
        initView();
    }

    /**
     * Without an active app license this returns one subscription row carrying the no-license
     * hint; with one, it returns the subscription row with its date range plus one device-license
     * row per ConfigParser.all() entry.
     */
    private ArrayList<DeviceLicensePlus> getPlusLicenseInformation() {
        ArrayList<DeviceLicensePlus> licensedDeviceLicensePlusList = new ArrayList<>();

        DeviceLicensePlus firstPlus = new DeviceLicensePlus();
        firstPlus.mTitle = getString(R.string.title_remote_access);
        if (!LicenseUtils.getInstance().isAppLicenseActivate()) {
            firstPlus.mSubTitle = getString(R.string.hint_no_license);
            firstPlus.mHasLicense = false;
            firstPlus.mType = DeviceLicensePlus.TYPE_SUBSCRIPTION;
            licensedDeviceLicensePlusList.add(firstPlus);
        } else {
            String createDate = LicenseUtils.getInstance().getCreateDate();
            // Null or empty dates are left unconverted rather than passed to
            // convertUTCToLocalDate.
            if (createDate != null && createDate.length() > 0) {
                createDate = StringUtils.convertUTCToLocalDate(createDate);
            }
            String expireDate = LicenseUtils.getInstance().getExpireDate();
            if (expireDate != null && expireDate.length() > 0) {
                expireDate = StringUtils.convertUTCToLocalDate(expireDate);
            }
            // Both dates must be non-null to form "start ~ end"; if either is missing the subtitle
            // is blank.
            if (createDate != null && expireDate != null) {
                firstPlus.mSubTitle = createDate + " ~ " + expireDate;
            } else {
                firstPlus.mSubTitle = "";
            }
            firstPlus.mHasLicense = true;
            firstPlus.mType = DeviceLicensePlus.TYPE_SUBSCRIPTION;
            licensedDeviceLicensePlusList.add(firstPlus);

            for (ConfigParser parser : ConfigParser.all()) {
                String uuid = parser.getGatewayUuid();
                String name = parser.getGatewayName();

                DeviceLicensePlus plus = new DeviceLicensePlus();
                plus.mTitle = name;
                plus.mSubTitle = uuid;
                plus.mType = DeviceLicensePlus.TYPE_DEVICE_LICENSE;
                // Each gateway row is marked licensed or not by its own UUID, independent of the
                // app license.
                plus.mHasLicense = LicenseUtils.getInstance().isIPGWLicenseActivate(uuid);
                licensedDeviceLicensePlusList.add(plus);
            }
        }

        return licensedDeviceLicensePlusList;
    }

    private void initView() {
        tvHeaderTitle.setText(getString(R.string.label_username));
        String username = prefs.getString("sip_username", "");
        String gruu = PortalManager.getInstance().getGruu();
        // Strips the GRUU and one separator character from the end. For example, a 20-character
        // username with an 8-character GRUU keeps its first 11 characters. Names no longer than
        // the GRUU plus one are shown unchanged.
        if (username != null && gruu != null && username.length() > gruu.length() + 1) {
            username = username.substring(0, username.length() - gruu.length() - 1);
        }
        tvAccount.setText(username);

        initRecyclerView();
    }

    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; initData fills it through setNewData.
        mTrafficAdapter = new TrafficAdapter(null);
        rv.setAdapter(mTrafficAdapter);
        mTrafficAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.d(TAG, "click item " + position);

                // Show No License popup
                DeviceLicenseBean data = (DeviceLicenseBean)adapter.getData().get(position);
                // Only license rows without a license open the popup; plain device beans and
                // licensed rows do nothing on click.
                if (data instanceof DeviceLicensePlus && !((DeviceLicensePlus) data).mHasLicense) {
                    noLicensePopup();
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Registered before triggerCheckLicense so that a LicenseStatusUpdateEvent resulting from
        // the check can reach onGetLicenseStatusUpdateEvent.
        EventBus.getDefault().register(this);
        mTrafficPersenter.getGreenDaoCctvRemoteDeviceEntityList();

        // Trigger license check right after entering the Traffic activity
        LicenseUtils.getInstance().triggerCheckLicense();

        // Show local data
        mTrafficAdapter.setNewData(getDataMerged());
    }

    @Override
    protected void setListener() {
        layoutBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;

        }
    }

    /**
     * Delivered on the main thread because it replaces the adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLicenseStatusUpdateEvent(LicenseStatusUpdateEvent event) {
        LogUtil.d(TAG, "onReceive LicenseStatusUpdateEvent");
        // Rebuilds the license rows from LicenseUtils and keeps the current device list.
        mTrafficAdapter.setNewData(getDataMerged());
    }

    @Override
    protected void onXMPPServiceConnected() {
        LogUtil.d("流量", "XMPP链接成功:");
        // The connected-device query waits for the XMPP service connection instead of running in
        // initData.
        mTrafficPersenter.getRemotConnectedDevice();
    }

    @Override
    public void getDataSuccessful(Message message) {
        switch (message.what) {
            // connected remote devices
            case 4:
                // Entries already in mDataList with the same device name are replaced by the new
                // ones. For example, A,B plus incoming B',C gives A,B',C before sorting.
                List<DeviceLicenseBean> list = (List<DeviceLicenseBean>) message.obj;
                if (list != null && !list.isEmpty()) {
                    // Loops over a copy because removing from mDataList while iterating it would
                    // throw ConcurrentModificationException.
                    List<DeviceLicenseBean> mTempList = new ArrayList<>(mDataList);
                    for (DeviceLicenseBean device : mTempList) {
                        for (DeviceLicenseBean pairing : list) {
                            if (device.getDeviceName().equals(pairing.getDeviceName())) {
                                this.mDataList.remove(device);
                            }
                        }
                    }
                    this.mDataList.addAll(list);
                }
                // Sorting and refreshing run even when the incoming list is null or empty.
                sortDeviceList();
                mTrafficAdapter.setNewData(getDataMerged());
                break;
        }

    }

    @Override
    public void getDataFailed(Message msg) {

    }

    private void sortDeviceList() {
        if (mDataList != null && !mDataList.isEmpty()) {
            // CCTV devices come before the others, then names order them. For example, a CCTV "Z"
            // sorts ahead of a non-CCTV "A".
            Collections.sort(mDataList, new Comparator<DeviceLicenseBean>() {
                @Override
                public int compare(DeviceLicenseBean deviceLicenseBean, DeviceLicenseBean t1) {
                    int result = 0;
                    boolean deviceCctv = deviceLicenseBean.isCCTV();
                    boolean t1Cctv = t1.isCCTV();
                    if (!(deviceCctv == t1Cctv)) {
                        if (deviceCctv) {
                            result = -1;
                        } else {
                            result = 1;
                        }
                    }
                    if (result != 0) {
                        return result;
                    }
                    return deviceLicenseBean.getDeviceName().compareTo(t1.getDeviceName());
                }
            });
        }
    }

    /**
     * Returns a new list each time with the license rows first, so they always lead the adapter
     * data.
     */
    private ArrayList<DeviceLicenseBean> getDataMerged() {
        ArrayList<DeviceLicenseBean> allData = new ArrayList<>();
        allData.addAll(getPlusLicenseInformation());
        allData.addAll(mDataList);

        return allData;
    }

    @Override
    public void handleRemoteUnpaired(String id) {
        mTempList.clear();
        mTempList.addAll(mDataList);
        // Removes only the first bean whose serial number matches id, then refreshes the list.
        for (DeviceLicenseBean bean : mTempList) {
            if (bean.getSerialno().equals(id)) {
                mDataList.remove(bean);
                break;
            }
        }
        mTrafficAdapter.setNewData(getDataMerged());
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    private void noLicensePopup()
    {

        // Substitutes the app's portal URL into the placeholder text of the hint before showing
        // it.
        String message = getString(R.string.no_remote_access_license_hint).replace("portal.example", getString(R.string.app_portal_url));
        DialogUtil.showDialog(TrafficActivity.this,
                getString(R.string.dialog_title_default),
                message,
                R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //cancel will be closed
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Adds no handling beyond the base class.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public RoosterConnectionService.IService getRoosterConnectionService() {
        // Hands the inherited mXMPPService to whoever uses this activity through the TrafficView
        // interface.
        return mXMPPService;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so the activity is no longer sent license events
        // after destruction.
        EventBus.getDefault().unregister(this);

        // Also lets the presenter drop its own EventBus subscription.
        if (mTrafficPersenter != null) {
            mTrafficPersenter.unregisterEventBus();
        }
    }
}
