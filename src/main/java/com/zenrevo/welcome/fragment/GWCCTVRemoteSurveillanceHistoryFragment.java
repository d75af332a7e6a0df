/*
 * Shows a remote CCTV device's history as two pages in a ViewPager: recorded video at index 0 and
 * alarms at index 1. Both pages are built in initData from the device, channel id and stream id
 * passed through newInstance. A chosen time range goes to whichever page is visible, and
 * switchFragment is passed on to the alarm page. The casts by index rely on this page order.
 */
package com.zenrevo.welcome.fragment;

import android.os.Bundle;

import com.zenrevo.welcome.adpater.MyFragmentPagerAdapter;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.fragment.cctvhistory.BaseCCTVHistoryFragment;
import com.zenrevo.welcome.util.ActivityUtil;

import java.util.ArrayList;

public class GWCCTVRemoteSurveillanceHistoryFragment extends BaseCCTVHistoryFragment {
    private static final String TAG = "GWCCTVRemoteSurveillanceHistoryFragment";
    private static final String ARGS_CHANNEL_ID = "channel_id";
    private static final String ARGS_STREAM_ID = "stream_id";

    private CCTVRemoteDeviceEntity mDevice;
    private String mChannelId;
    private String mStreamId;

    private boolean isTable;

    /**
     * The keys here must match those read in initData; the device uses the literal "device" key.
     */
    public static GWCCTVRemoteSurveillanceHistoryFragment newInstance(CCTVRemoteDeviceEntity device, String channelId, String streamId) {
        GWCCTVRemoteSurveillanceHistoryFragment fragment = new GWCCTVRemoteSurveillanceHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("device", device);
        args.putString(ARGS_CHANNEL_ID, channelId);
        args.putString(ARGS_STREAM_ID, streamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        isTable = ActivityUtil.isTabletDevice(mContext);
        Bundle args = getArguments();
        mDevice = args.getParcelable("device");
        mChannelId = args.getString(ARGS_CHANNEL_ID);
        mStreamId = args.getString(ARGS_STREAM_ID);

        mFragments = new ArrayList<>();
        CCTVRemoteVideoHistoryFragment imgFragment = CCTVRemoteVideoHistoryFragment.newInstance(mDevice, mChannelId, mStreamId);
        mFragments.add(imgFragment);
        CCTVRemoteAlarmHistoryFragment alarmFragment = CCTVRemoteAlarmHistoryFragment.newInstance(mDevice, mChannelId);
        mFragments.add(alarmFragment);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // Opens on the video page.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void switchFragment() {
        CCTVRemoteAlarmHistoryFragment fragment = (CCTVRemoteAlarmHistoryFragment) mFragments.get(1);
        fragment.switchFragment();
    }

    @Override
    public void initHistoryData() {

    }

    @Override
    public void onXMPPServiceConnected() {

    }

    @Override
    protected void choose(long startTimeMillis, long endTimeMillis) {
        // The base class handles the range first; then only the visible page is given the new
        // range, and the other keeps its earlier one.
        super.choose(startTimeMillis, endTimeMillis);
        int current = mViewPager.getCurrentItem();
        switch (current) {
            case 0:
                ((CCTVRemoteVideoHistoryFragment) mFragments.get(0)).choose(startTimeMillis, endTimeMillis);
                break;
            case 1:
                CCTVRemoteAlarmHistoryFragment fragment2 = (CCTVRemoteAlarmHistoryFragment) mFragments.get(1);
                // The alarm page takes whole seconds as strings, so the milliseconds are divided
                // by 1000, e.g. 90500 ms becomes "90".
                fragment2.getAlarmList(String.valueOf(startTimeMillis / 1000l), String.valueOf(endTimeMillis / 1000l));
                break;
        }
    }
}
