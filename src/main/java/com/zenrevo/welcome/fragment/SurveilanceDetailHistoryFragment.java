/*
 * Builds a tabbed history view for one camera. newInstance stores the CameraList under "device".
 * initData reads it back and creates a single video tab. initHistoryData then binds that tab list
 * to the view pager.
 */
package com.zenrevo.welcome.fragment;

import android.os.Bundle;

import com.zenrevo.welcome.adpater.MyFragmentPagerAdapter;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.fragment.cctvhistory.BaseCCTVHistoryFragment;

import java.util.ArrayList;

public class SurveilanceDetailHistoryFragment extends BaseCCTVHistoryFragment {

    private CameraList mDevice;
    private PhotoHistoryFragment photoHistoryFragment;

    /**
     * The device travels in the fragment arguments rather than a field, so Android can hand it
     * back when it recreates the fragment.
     */
    public static SurveilanceDetailHistoryFragment newInstance(CameraList dev) {
        SurveilanceDetailHistoryFragment fragment = new SurveilanceDetailHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("device", dev);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void switchFragment() {

    }

    /**
     * Forwards the new device only when a photo tab has been assigned; otherwise nothing happens.
     */
    public void upDate(CameraList dev){
        if (photoHistoryFragment != null) {
            photoHistoryFragment.update(dev);
        }
    }

    @Override
    protected void initData() {
        // The key must match the "device" key used in newInstance.
        mDevice = getArguments().getParcelable("device");

        mFragments = new ArrayList<>();
        VideoHistoryFragment videoHistoryFragment = new VideoHistoryFragment();
        videoHistoryFragment.setIsPermit(isPermit);
        mFragments.add(videoHistoryFragment);
    }

    @Override
    public void initHistoryData() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
                getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void onXMPPServiceConnected() {

    }

}
