/*
 * Shows alarm records for one channel of a remote CCTV device, fetched over XMPP. Request and
 * answer are split: remoteGetAlarmList turns an end time and a month span into second-based
 * bounds, and getAlarmList sends the query on a JobExecutor thread. Results arrive later as a
 * ReceiveGetAlarmListEvent on the EventBus, which this fragment subscribes to from initData until
 * onDestroyView. The handler keeps only answers for its own serial number and channel, tags each
 * alarm with device details, sorts the alarms and hands them to the base class. mBeforeTime links
 * the two sides by keeping the last requested end time.
 */
package com.zenrevo.welcome.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.fragment.cctvhistory.BaseAlarmHistoryFragment;
import com.zenrevo.welcome.sdk.interfaceView.IGetXMPPService;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAlarmListEvent;
import com.zenrevo.welcome.xmpp.resp.GetAlarmListResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  CCTV 报警记录
 */
public class CCTVRemoteAlarmHistoryFragment extends BaseAlarmHistoryFragment {


    private static final String ARGS_CHANNEL_ID = "channel_id";
    
    private Context mContext;

    private CCTVRemoteDeviceEntity mDevice;
    
    private IGetXMPPService mParent;
    private SharedPreferences mgr;
    
    public CCTVRemoteAlarmHistoryFragment() {
        // Required empty public constructor
    }

    public static CCTVRemoteAlarmHistoryFragment newInstance(CCTVRemoteDeviceEntity device, String channelId) {
        CCTVRemoteAlarmHistoryFragment fragment = new CCTVRemoteAlarmHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("device", device);
        args.putString(ARGS_CHANNEL_ID, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot provide the XMPP service that every request
        // needs.
        if (!(getActivity() instanceof IGetXMPPService)) {
            throw new IllegalStateException("Please implements IGetXMPPService");
        }
        mParent = (IGetXMPPService) getActivity();
        mContext = getActivity();
        LogUtil.d(TAG,"onAttach");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void switchFragment() {
        switchsdkAlarm();
    }

    @Override
    protected void initData() {
        LogUtil.d(TAG,"initData");

        // Paired with the unregister in onDestroyView; EventBus throws if the same object
        // registers twice, so each call here needs that unregister first.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        mDevice = bundle.getParcelable("device");
        // The device argument is read without a null check, so the fragment must be created with a
        // non-null device.
        mSerialNo = mDevice.getSerialno();
        // A missing channel id becomes the empty string.
        mRemoteChannelId = bundle.getString(ARGS_CHANNEL_ID, "");
        mgr = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
    }

    /**
     * The end time of the latest request, read by the event handler when recording read time.
     */
    private String mBeforeTime;

    public void getAlarmList(final String time, final String beforeTime) {
        LogUtil.d(TAG, "远程报警列表 = " + mAdapter.getCount());
        // Copies mParent into a local so the background job does not depend on the field, which
        // onDestroyView sets to null.
        final IGetXMPPService parent = mParent;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The portal UUID comes from default shared preferences and falls back to "0" when
                // unset.
                CCTVXMPPSender.getAlarmList(parent.getXMPPService(), mDevice.getDevUuid() ,mDevice.getSerialno(), time, beforeTime, mRemoteChannelId, mDevice.getJid(), mgr.getString("own_portal_uuid", "0"), new IQResponseCallback() {
                    // Errors are shown as a toast; success needs no work here, because the alarms
                    // come back as a ReceiveGetAlarmListEvent.
                    @Override
                    public void onException(Exception e) {
                        ToastUtil.show(ExceptionUtil.parse(e, MyApp.mApplicationContext.getString(R.string.get_data_error)));
                    }

                    @Override
                    public void onResponse(String responseXML) {
                        //指令发送成功，按理是应该不处理的，收到事件之后再处理
                    }
                });
            }
        });
    }

    @Override
    protected int getType() {
        return 2;
    }

    /**
     * 获取远程报警记录
     *
     * @param before 结束时间
     * @param periodMonth 向前查询的月数
     */
    @Override
    protected boolean remoteGetAlarmList(String before, long periodMonth) {
        // Saved before the service check, so it holds the latest end time even when no request
        // goes out.
        mBeforeTime = before;
        long beforeLong = StringUtils.stringTimeToLongTime(before);
        LogUtil.d(TAG, "remoteGetAlarmList beforeTime:" + before);
        LogUtil.d(TAG, "remoteGetAlarmList before:" + beforeLong + " periodMonth:" + periodMonth);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beforeLong);
        // Subtracts calendar months, not fixed spans of days, so a span of 1 moves back one month
        // of whatever length it has.
        calendar.add(Calendar.MONTH, (int) -periodMonth);
        long afterLong = calendar.getTimeInMillis();
        LogUtil.d(TAG, "remoteGetAlarmList start:" + afterLong);

        // Returns false so the caller knows no request was sent.
        if (mParent.getXMPPService()==null){
            LogUtil.e(TAG, "remoteGetAlarmList mParent.getXMPPService()==null");
            return false;
        }
        // Converts milliseconds to seconds with integer division and moves the end back one
        // second; for example a start of 2000000 ms and an end of 5000000 ms give "2000" and
        // "4999".
        getAlarmList(String.valueOf(afterLong / 1000), String.valueOf((beforeLong - 1000) / 1000));
        return true;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops further events from reaching a fragment without a view,
        // and clearing mParent drops the reference to the activity.
        EventBus.getDefault().unregister(this);
        if (mParent != null){
            mParent = null;
        }
        super.onDestroyView();
    }

    /**
     * MAIN mode runs this handler on the main thread, so it can update the list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetAlarmListEvent(ReceiveGetAlarmListEvent event) {
        LogUtil.d(TAG, "onReceiveGetAlarmListEvent");
        List alarmList = new ArrayList<>();
        List<GetAlarmListResponse.AlarmsBean> alarms = event.resp.getData().getAlarms();
        //报警记录
        List list = new ArrayList<>();
        String serialNo = event.resp.getData().getSerialno();
        // Every registered fragment receives each answer; only the one for its own device and
        // channel is its list.
        if (!TextUtils.equals(serialNo, mSerialNo) || !TextUtils.equals(event.resp.getData().getChannelid(), mRemoteChannelId)) {
            return;
        }
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        // Looks up the paired discovered device with this serial number; the display name stays
        // null when none is paired.
        DiscoveryDeviceEntity discoveryDeviceBySn = discoveryDeviceDAO.getPairedDeviceBySn(serialNo);
        String displayName = discoveryDeviceBySn != null ? discoveryDeviceBySn.getName() : null;
        for (GetAlarmListResponse.AlarmsBean alarmsBean : alarms) {
            alarmsBean.setSerialNo(serialNo);
            // Alarms whose device type maps to CCTV type 1 take the serial number as their device
            // id; other types keep their own.
            if (CCTVDeviceManager.getInstance().getCCTVType(alarmsBean.getDevType()) == 1) {
                alarmsBean.setDevId(serialNo);
            }
            alarmsBean.setDisplayName(displayName);
            alarmsBean.setChannelId(mRemoteChannelId);
            list.add(alarmsBean);
        }
        // Read time is recorded only when alarms came back and a request end time is stored.
        if (alarms.size() > 0 && !TextUtils.isEmpty(mBeforeTime)) {
            String devId = Utils.subLast15LengthString(mSerialNo);
            // A zero mSDKChannel falls back to the remote channel id parsed as a number, so
            // mSDKChannel 0 with channel id "2" gives channel 2; the id must then be a decimal
            // string.
            addReadTime(mIsPull, devId, mSDKChannel == 0 ? Integer.parseInt(mRemoteChannelId) : mSDKChannel, mBeforeTime);
        }
        // The raw list is sorted by AlarmsBean's own natural order, so the elements must be
        // mutually comparable.
        Collections.sort(list);
        alarmList.addAll(list);
        // mIsPull from the base class tells onGetAlarmList which kind of load this answer
        // completes.
        onGetAlarmList(mIsPull, alarmList);
    }
}
