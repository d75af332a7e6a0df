/*
 * Plays the live stream of one ONVIF camera, passed in as a parcelable, and offers its ONVIF
 * profiles as the resolution choices. Tapping start, or a restart, shows a loading dialog and runs
 * mDevice.getProfiles() through JobExecutor. The list comes back as a MSG_GET_PROFILE message to
 * MyHandler, which fills mResolutionList, picks a default index and calls selectResolution to play
 * that profile's URI. Snapshots are stored against the camera in OnvifCameraDAO, and the reloaded
 * camera record is handed to the host activity. onDestroyView nulls mHandler so that profile
 * results arriving later are dropped.
 */
package com.zenrevo.welcome.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.GWCCTVOnvifSurveillanceActivity;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.bean.IResolution;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.cctv.onvif.CameraPhoto;
import com.zenrevo.welcome.cctv.onvif.CameraProfile;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.db.OnvifCameraDAO;
import com.zenrevo.welcome.fragment.player.BasePlayerFragment;
import com.zenrevo.welcome.sdk.interfaceView.HomeView;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.utils.SensitiveUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GWCCTVOnvifSurveilanceDetailPlayerFragment extends BasePlayerFragment {

    private CameraList mDevice;
    /**
     * Filled only by MyHandler from the camera's profiles, so every entry is a CameraProfile,
     * which selectResolution casts back.
     */
    private List<IResolution> mResolutionList = new ArrayList<>();

    private HomeView mHomeView;
    private MyHandler mHandler;
    /**
     * What code of the message that carries the profile list from the JobExecutor job to
     * MyHandler.
     */
    private static final int MSG_GET_PROFILE = 0x123;

    /**
     * Index into mResolutionList of the profile now playing; it stays 0 until profiles arrive.
     */
    private int mCurrentResolutionIndex;

    /**
     * The camera goes under the "device" key, which initData reads back.
     */
    public static GWCCTVOnvifSurveilanceDetailPlayerFragment newInstance(CameraList device) {
        GWCCTVOnvifSurveilanceDetailPlayerFragment fragment = new GWCCTVOnvifSurveilanceDetailPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {
        mHandler = new MyHandler(this);

        Bundle bundle = getArguments();
        mDevice = bundle.getParcelable("device");
        LogUtil.d(TAG, "rtsp:" + SensitiveUtils.hideRtspSensitiveString(mDevice.getRtspUri()));
        LogUtil.d(TAG, "Onvif Width = " + mDevice.getWidth());
        // The host activity must implement HomeView or this cast throws.
        mHomeView = (HomeView) getActivity();
        mEventsLayout.setVisibility(View.GONE);
    }

    @Override
    protected String getRtspUrl() {
        LogUtil.d(TAG, "mDeviceUrl = " + SensitiveUtils.hideRtspSensitiveString(mDevice.getRtspUri()));
        return mDevice.getRtspUri();
    }

    /**
     * A restart fetches the profiles again rather than replaying the last URI, so the default
     * profile is picked anew.
     */
    @Override
    protected void reStartPlayLive() {
        startPlayLive();
    }


    @Override
    public List<IResolution> getResolutionList() {
        LogUtil.d(TAG, "getResolutionList size " + mResolutionList.size());
        return mResolutionList;
    }

    @Override
    public String getCurrentResolutionText() {
        // Falls back to the camera's own size when no valid profile is selected, e.g. width 1920
        // and height 1080 give "1920x1080".
        if (mResolutionList.size() > 0 && mCurrentResolutionIndex >= 0 && mCurrentResolutionIndex < mResolutionList.size()) {
            return mResolutionList.get(mCurrentResolutionIndex).getDisplayName();
        }
        return mDevice.getWidth() + "x" + mDevice.getHeight();
    }


    @Override
    protected void onTakeSnapShot(String uri) {
        // The photo is tied to the camera by its id, which is also used to reload the saved
        // record; the host must be a GWCCTVOnvifSurveillanceActivity for the refresh cast.
        CameraPhoto photo = new CameraPhoto();
        photo.setUri(uri);
        photo.setDevId(mDevice.getId());

        //保存数据库
        new OnvifCameraDAO().addPhotos(mDevice, photo);
        //刷新本地数据
        ((GWCCTVOnvifSurveillanceActivity) getActivity()).upDate( new OnvifCameraDAO().getCameraListById(mDevice.getId()));
    }


    @Override
    protected void setListener() {
        mStartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayLive();
            }
        });
    }

    public void startPlayLive() {
        //loading
        if (mProgress != null && mProgress.isShowing()) {
            // A dialog still showing means a fetch is in flight, so a second tap is ignored
            // instead of starting a parallel fetch.
            return;
        }
        mProgress = LoadingDialog.createLoading(getActivity(), MyApp.mApplicationContext.getString(R.string.label_footer_loading));
        mProgress.show();
        //get onvif Profile
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs inside the JobExecutor job; the result is handed to MyHandler rather than
                // applied to the views here.
                List<CameraProfile> profiles = mDevice.getProfiles();
                // The field is read once so the null check and the send use the same handler,
                // since onDestroyView may null it meanwhile.
                MyHandler handler = mHandler;
                if (handler == null) {
                    return;
                }
                handler.sendMessage(handler.obtainMessage(MSG_GET_PROFILE, profiles));
                LogUtil.d(TAG, "sendMessage MSG_GET_PROFILE profiles size " + profiles.size());
            }
        });
    }


    /**
     * Holds the fragment weakly so a queued message does not keep a destroyed fragment alive; a
     * message arriving after the fragment is collected is ignored. Messages are handled on the
     * looper of the thread that created it in initData.
     */
    static class MyHandler extends Handler {
        WeakReference<GWCCTVOnvifSurveilanceDetailPlayerFragment> mFragment;

        MyHandler(GWCCTVOnvifSurveilanceDetailPlayerFragment fragment) {
            mFragment = new WeakReference<GWCCTVOnvifSurveilanceDetailPlayerFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GWCCTVOnvifSurveilanceDetailPlayerFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_PROFILE:
                    List<CameraProfile> profiles = (List<CameraProfile>) msg.obj;
                    fragment.mResolutionList.clear();
                    fragment.mResolutionList.addAll(profiles);
                    LogUtil.d(TAG, "MSG_GET_PROFILE mResolutionList size " + fragment.mResolutionList.size());

                    // With exactly three profiles the middle one is chosen, otherwise the first: 3
                    // profiles give index 1, 2 profiles give 0. With no profiles, index 0 fails
                    // the range check in selectResolution and nothing plays, but setRate below
                    // still runs.
                    fragment.mCurrentResolutionIndex = profiles.size() == 3 ? 1 : 0;
                    fragment.selectResolution(fragment.mCurrentResolutionIndex);
                    // The camera's rate is applied after selectResolution has set the profile's
                    // rate, so it is the last value passed to setRate.
                    fragment.setRate(fragment.mDevice.getRate());
                    break;
            }
        }
    }

    @Override
    public void selectResolution(int selectionPosition) {
        LogUtil.d(TAG, "onvif selectionPosition = " + selectionPosition);
        // Rejects positions outside the list, including any call made before the profiles have
        // arrived.
        if (selectionPosition < 0 || selectionPosition >= mResolutionList.size()) {
            LogUtil.e(TAG, "selectResolution " + selectionPosition + " mResolutionList size=" + mResolutionList.size());
            return;
        }

        mCurrentResolutionIndex = selectionPosition;
        CameraProfile cameraProfile = (CameraProfile) mResolutionList.get(selectionPosition);
        play(cameraProfile.getUri());
        setRate(cameraProfile.getRate());

        // The camera records the chosen profile only after playback of its URI has been started.
        mDevice.chooseProfile(cameraProfile);
    }


    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Drops queued profile messages and clears the field, so a job still running finds no
            // handler and sends nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroyView();
    }
}
