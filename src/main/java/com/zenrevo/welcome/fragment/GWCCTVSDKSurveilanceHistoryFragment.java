/*
 * Shows the history of one channel of an SDK-connected CCTV device as two ViewPager pages: video
 * records at index 0 and alarms at index 1. It also serves as the record and alarm history view,
 * forwarding each result or error callback to the page that owns that list. A chosen time range
 * goes to the visible page. Every access by index casts to the page type, so the order set in
 * initData must be kept, and callbacks need initData to have built mFragments first.
 */
package com.zenrevo.welcome.fragment;

import android.os.Bundle;

import com.zenrevo.welcome.adpater.MyFragmentPagerAdapter;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;
import com.zenrevo.welcome.fragment.cctvhistory.BaseCCTVHistoryFragment;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailCCTVSDKAlarmHistoryView;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailCCTVSDKRecordHistoryView;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GWCCTVSDKSurveilanceHistoryFragment extends BaseCCTVHistoryFragment
        implements SurveillanceDetailCCTVSDKRecordHistoryView, SurveillanceDetailCCTVSDKAlarmHistoryView {

    private CCTVDevicesEntity mDevice;

    /**
     * The channel goes under "chn" and the device under "device", matching what initData reads.
     */
    public static GWCCTVSDKSurveilanceHistoryFragment newInstance(CCTVDevicesEntity device, int channel) {
        GWCCTVSDKSurveilanceHistoryFragment fragment = new GWCCTVSDKSurveilanceHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("device", device);
        args.putInt("chn", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        mDevice = args.getParcelable("device");
        int channel = args.getInt("chn");

        mFragments = new ArrayList<>();
        VideoHistoryFragment videoFragment = VideoHistoryFragment.newInstance(mDevice, channel);
        // The video page gets the isPermit value current at this point; a later change to the
        // field is not passed on here.
        videoFragment.setIsPermit(isPermit);
        mFragments.add(videoFragment);
        AlarmHistoryFragment alarmFragment = AlarmHistoryFragment.newInstance(mDevice, channel);
        mFragments.add(alarmFragment);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Only the video page is asked for its records here.
     */
    @Override
    public void initHistoryData() {
        ((VideoHistoryFragment) mFragments.get(0)).getRecordList(true);
    }

    @Override
    protected void choose(long startTimeMillis, long endTimeMillis) {
        super.choose(startTimeMillis, endTimeMillis);
        // Only the visible page is given the new range.
        int current = mViewPager.getCurrentItem();
        switch (current) {
            // The video page receives only the start, turned into a date string, and the end is
            // not used; the alarm page gets both ends as strings from timestampMillisToStr.
            case 0:
                ((VideoHistoryFragment) mFragments.get(0)).getRecordList(true, StringUtils.timestampToDateStr(startTimeMillis));
                break;
            case 1:
                String startTime = StringUtils.timestampMillisToStr(startTimeMillis);
                String endTime = StringUtils.timestampMillisToStr(endTimeMillis);
                LogUtil.d("choose", "choose start:" + startTime + " end:" + endTime);
                ((AlarmHistoryFragment) mFragments.get(1)).sdkGetAlarmList(startTime, endTime);
                break;
        }
    }

    /**
     * Passed straight on to the alarm page at index 1.
     */
    @Override
    public void switchFragment() {
        ((AlarmHistoryFragment) mFragments.get(1)).switchFragment();
    }

    /**
     * Alarm results and errors go to page 1; record results and errors below go to page 0.
     */
    @Override
    public void onSdkGetAlarmList(boolean refresh, List<CCTVSDKAlarmBean> list, String message) {
        ((AlarmHistoryFragment) mFragments.get(1)).onSdkGetAlarmList(refresh, list, message);
    }

    @Override
    public void onSdkGetAlarmListError(boolean refresh, String error) {
        ((AlarmHistoryFragment) mFragments.get(1)).onSdkGetAlarmListError(refresh, error);
    }

    @Override
    public void onSdkGetRecordList(boolean refresh, List<CCTVSDKRecordBean> list) {
        ((VideoHistoryFragment) mFragments.get(0)).onSdkGetRecordList(refresh, list);
    }

    @Override
    public void onSdkGetRecordListError(boolean refresh, String error) {
        ((VideoHistoryFragment) mFragments.get(0)).onSdkGetRecordListError(refresh, error);
    }

    @Override
    public void onNotPrivilege(String message) {

    }

    @Override
    public void onXMPPServiceConnected() {

    }
}
