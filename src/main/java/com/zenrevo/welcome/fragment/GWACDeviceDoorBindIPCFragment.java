/*
 * Shows a door controller's slide-to-unlock control, a standard/office mode switch and a pager of
 * live video from the cameras bound to the door. The host must call setPresenter before onCreate.
 * onCreate reads the bound-camera flag from the presenter, and onCreateView then binds views,
 * builds the pager and attaches listeners, in that order. The host pushes results back through
 * onXMPPServiceConnected, onGetTimerListSuccess, handleModifyModeResult and handleUnlockSuccess.
 * mSelectedTab and mCurrentMode together decide what a completed slide does and which slider icon
 * is shown. With several cameras the pager gets one extra page at each end so that swiping wraps
 * around.
 */
package com.zenrevo.welcome.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.GWACDeviceTypeDoorActivity;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.config.AcConfig;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.customview.SlideUnlockView;
import com.zenrevo.welcome.customview.UnlockGroupView;
import com.zenrevo.welcome.customview.UnlockTimeView;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.TimerProgramData;
import com.zenrevo.welcome.sdk.contract.IDeviceTypeDoorContract;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.utils.AppSettings;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class GWACDeviceDoorBindIPCFragment extends Fragment {

    private final static String TAG = GWACDeviceDoorBindIPCFragment.class.getSimpleName();

    /**
     * Values for mSelectedTab, the tab on screen. They are not the device's mode, which is kept in
     * mCurrentMode.
     */
    private static final int TAB_STANDARD_MODE = 0;
    private static final int TAB_OFFICE_MODE = 1;

    private View mFragmentView;

    private ImageView mIcondown;
    private SlideUnlockView mDoorButton;
    private Button mStandardBtn;
    private Button mOfficeBtn;
    /**
     * Set to the standard tab on every initView and changed only by the two tab buttons through
     * showModifyLockMode.
     */
    private int mSelectedTab;
    private UnlockGroupView mUnlockGroupView;
    private UnlockTimeView mUnlockTimeView;
    private AnimationDrawable animationDrawable;
    private ViewPager mViewPager;
    /**
     * Stays null until initViewPager finds bound cameras; listeners and updateCCTVView rely on
     * that check. For n cameras with n > 1 it holds n + 2 pages, one padding page at each end.
     */
    private List<GWACDeviceDoorBindIPCPlayFragment> mFragmentList;
    private ImageView mOpenDoorIv;
    private View mHistroyRecordEventLayout;
    private ImageView mNextIv;
    private ImageView mPreviousIv;
    private TextView mCCTVPosition;
    private TextView mCCTVNameTv;
    private LinearLayout mCCTVTagLl;
    private RelativeLayout mVideoContainer;
    /**
     * Pager index of the page on screen, padding pages included, so its range is 0 to n + 1 when n
     * > 1.
     */
    private int currentItem;

    private IDeviceTypeDoorContract.Presenter mACDetailPresenter;
    /**
     * Number of distinct bound cameras (n); stays 0 when none are found.
     */
    private int mCCTVSnCount;

    /**
     * Read from the presenter only in onCreate, so a presenter set later leaves it false and the
     * pager hidden.
     */
    private boolean mIsBindIPC;
    private RelativeLayout mOpenDoorRl;
    private ImageView mCircleIv;
    private AnimationDrawable mAnimationOpen;
    /**
     * Device office mode taken from the presenter. The icon and toast logic treat 1 as office mode
     * active.
     */
    private int mCurrentMode;
    /**
     * Created lazily on the first showProgress and reused after that.
     */
    private KProgressHUD mProgress;

    public GWACDeviceDoorBindIPCFragment() {
    }

    public static GWACDeviceDoorBindIPCFragment newInstance() {
        return new GWACDeviceDoorBindIPCFragment();
    }

    private boolean isLandscape() {
        return ActivityUtil.isScreenOrientationLandscape(getContext());
    }

    /**
     * In landscape the history strip is hidden. In portrait a click opens the slide panel of the
     * host, which this cast requires to be GWACDeviceTypeDoorActivity. Calling it again replaces
     * the listener, so running it on every rotation is harmless.
     */
    private void updateLayout() {
        if (isLandscape()) {
            mHistroyRecordEventLayout.setVisibility(View.GONE);
        } else {
            mHistroyRecordEventLayout.setVisibility(View.VISIBLE);
            mHistroyRecordEventLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GWACDeviceTypeDoorActivity) getActivity()).openSlidePanel();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        updateLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mACDetailPresenter != null) {
            mIsBindIPC = mACDetailPresenter.getIsDeviceBindIPC();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_gw_bind_ipc, container,
                false);
        // initView must run first: initViewPager hides views that it binds, and initListener
        // attaches to them.
        initView();
        initViewPager();
        initListener();
        return mFragmentView;
    }

    /**
     * When the app setting is on, the slider unlocks by press instead of by slide, and the arrow
     * hint is hidden.
     */
    private boolean isPressToUnlock() {
        return AppSettings.getInstance().isAcceptCallWithTouchEnabled();
    }


    private void initView() {
        mOpenDoorRl = (RelativeLayout) mFragmentView.findViewById(R.id.rl_open_door_an);
        mOpenDoorIv = (ImageView) mFragmentView.findViewById(R.id.iv_open_door_an);
        // The layout must supply an AnimationDrawable here; the animation only starts after a
        // successful unlock.
        mAnimationOpen = (AnimationDrawable) mOpenDoorIv.getDrawable();

        mCircleIv = (ImageView) mFragmentView.findViewById(R.id.iv_circle);
        mHistroyRecordEventLayout = mFragmentView.findViewById(R.id.layout_event);
        mStandardBtn = mFragmentView.findViewById(R.id.btn_standard);
        mOfficeBtn = mFragmentView.findViewById(R.id.btn_office);
        mUnlockTimeView = mFragmentView.findViewById(R.id.unlock_time_view);
        mUnlockGroupView = (UnlockGroupView) mFragmentView.findViewById(R.id.unlock_group_view);
        mIcondown = (ImageView) mFragmentView.findViewById(R.id.iv_down);
        if(isPressToUnlock()) {
            mIcondown.setVisibility(View.GONE);
        } else {
            mIcondown.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) mIcondown.getDrawable();
            if (animationDrawable != null)
                animationDrawable.start();
        }
        mVideoContainer = (RelativeLayout) mFragmentView.findViewById(R.id.container_video);
        mDoorButton = mFragmentView.findViewById(R.id.slideUnlockView);
        mDoorButton.setPressToUnlock(isPressToUnlock());
        mPreviousIv = (ImageView) mFragmentView.findViewById(R.id.iv_previous);
        mNextIv = (ImageView) mFragmentView.findViewById(R.id.iv_next);
        mViewPager = (ViewPager) mFragmentView.findViewById(R.id.viewPager);
        mCCTVNameTv = (TextView) mFragmentView.findViewById(R.id.tv_cctv_name);
        mCCTVPosition = (TextView) mFragmentView.findViewById(R.id.tv_position);
        mCCTVTagLl = (LinearLayout) mFragmentView.findViewById(R.id.ll_cctv_tag);
        // The cast requires the tag's parent to be a RelativeLayout. The margin and padding values
        // are raw pixels, not dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCCTVTagLl.getLayoutParams();
        if(isLandscape()){
            layoutParams.topMargin = 40;
            mCCTVTagLl.setPadding(10,0,10,0);
            mCCTVTagLl.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.item_color));
        } else {
            layoutParams.topMargin = 20;
            mCCTVTagLl.setPadding(2,0,2,0);
            mCCTVTagLl.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
        }
        mCCTVTagLl.setLayoutParams(layoutParams);
        // Without a device this returns early, so the tab buttons and slider icon keep their
        // layout defaults.
        if(mACDetailPresenter != null){
            if (mACDetailPresenter.getDevice() == null) {
                LogUtil.e(TAG, "initView presenter.getDevice() is null");
                return;
            }
            mCurrentMode = mACDetailPresenter.getDevice().getOfficeMode();

        }
        // The screen always opens on the standard tab, whatever the device's mode is.
        mSelectedTab = TAB_STANDARD_MODE;
        _updateSelectedSection();
        updateLockButtonIcon();
    }

    private void initListener() {
        mUnlockGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding swaps the video area for the timer schedule view.
                mUnlockGroupView.setExpanded(!mUnlockGroupView.isExpanded());
                updateUnlockGroupView(mUnlockGroupView.isExpanded());
            }
        });
        mDoorButton.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
            @Override
            public void setUnLocked(boolean isChecked) {
                // The slider is reset immediately so it can be used again while the request is
                // pending.
                if (isChecked) {
                    mDoorButton.reset();
                    // On the standard tab a slide unlocks. On the office tab it requests the
                    // opposite of mCurrentMode: 1 sends 0, and any other value sends 1. The
                    // progress dialog stays up until handleModifyModeResult closes it.
                    if (mSelectedTab == TAB_STANDARD_MODE) {
                        mACDetailPresenter.unLock();
                    } else {
                        showProgress();
                        int mode = (mCurrentMode == 1) ? 0 : 1;
                        mACDetailPresenter.modifyLockMode(mode);
                    }
                }
            }

            @Override
            public void onSpeed() {
            }

            @Override
            public void offSpeed() {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                if (mFragmentList == null) {
                    return;
                }
                LogUtil.d(TAG, "addOnPageChangeListener onPageSelected pager:" + i + "  currentItem:" + currentItem);
                // currentItem still holds the page being left here, so that page's video is
                // stopped before the index moves.
                mFragmentList.get(currentItem).stopPalyVedio();
                currentItem = i;
                updateCCTVView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.d(TAG, "addOnPageChangeListener onPageScrollStateChanged state:" + state);
                // A single camera has no padding pages, so there is nothing to wrap.
                if (mFragmentList == null || mFragmentList.size() == 1)
                    return;
                // Jump from the padding pages at both ends to their real counterparts for looping
                switch (state) {
                    // State 0 is idle, 1 dragging, 2 settling. Example with n = 3: pages 0 to 4
                    // show cameras 3, 1, 2, 3, 1. Coming to rest on page 4 jumps without animation
                    // to page 1, which shows the same camera. Page 0 jumps to page 3 in the same
                    // way.
                    case 0://No operation
                        if (currentItem == 0) {
                            mViewPager.setCurrentItem(mCCTVSnCount, false);
                        } else if (currentItem == mCCTVSnCount + 1) {
                            mViewPager.setCurrentItem(1, false);
                        }
                        break;
                    case 1:
                        // Repeats the jump when a drag starts, in case the pager is still on a
                        // padding page.
                        if (currentItem == mCCTVSnCount + 1) {
                            mViewPager.setCurrentItem(1, false);
                        } else if (currentItem == 0) {
                            mViewPager.setCurrentItem(mCCTVSnCount, false);
                        }
                        break;
                    case 2:
                        break;
                }
            }
        });
        mNextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with n = 3: from page 3 the next index is 4, the padding page, so it
                // goes to page 1 instead. The arrows are hidden when there are fewer than two
                // cameras.
                int newIndex = mViewPager.getCurrentItem() + 1;
                if (newIndex == mCCTVSnCount + 1) {
                    mViewPager.setCurrentItem(1);
                } else if (newIndex == 0) {
                    mViewPager.setCurrentItem(mCCTVSnCount);
                } else {
                    mViewPager.setCurrentItem(newIndex);
                }
            }
        });
        mPreviousIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From page 1 the previous index is 0, the padding page, so it goes to page n, the
                // last real camera.
                int newIndex = mViewPager.getCurrentItem() - 1;
                if (newIndex == mCCTVSnCount + 1) {
                    mViewPager.setCurrentItem(1);
                } else if (newIndex == 0) {
                    mViewPager.setCurrentItem(mCCTVSnCount);
                } else {
                    mViewPager.setCurrentItem(newIndex);
                }
            }
        });

        mStandardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyLockMode(TAB_STANDARD_MODE);
            }
        });
        mOfficeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModifyLockMode(TAB_OFFICE_MODE);
            }
        });
    }

    /**
     * When the presenter or device is missing, no pages are built and mFragmentList stays null.
     */
    private void initViewPager() {
        if (mACDetailPresenter == null)
            return;
        if (mACDetailPresenter.getDevice() == null) {
            LogUtil.e(TAG, "initViewPager presenter.getDevice() is null");
            return;
        }
        List<String> bindSNList = findBoundIPCDeviceList(mACDetailPresenter.getDevice().getSerialNumber(),
                mACDetailPresenter.getDevice().getWipapSerialNumber());

        // Hides the camera label and both arrows when the door is not bound or no matching camera
        // exists.
        if (!mIsBindIPC || bindSNList == null || bindSNList.isEmpty()) {
            mCCTVTagLl.setVisibility(View.GONE);
            mNextIv.setVisibility(View.GONE);
            mPreviousIv.setVisibility(View.GONE);
            return;
        }
        mFragmentList = new ArrayList<>();
        mCCTVSnCount = bindSNList.size();
        // A single camera gets one page with no padding, and the position label and arrows are
        // hidden.
        if (bindSNList.size() == 1) {
            mCCTVPosition.setVisibility(View.GONE);
            mNextIv.setVisibility(View.GONE);
            mPreviousIv.setVisibility(View.GONE);
            for (int i = 0; i < mCCTVSnCount; i++) {
                GWACDeviceDoorBindIPCPlayFragment playFragment = new GWACDeviceDoorBindIPCPlayFragment();
                playFragment.setCCTVDeviceSerialNo(bindSNList.get(i));
                mFragmentList.add(playFragment);
            }
            MyPageAdapter mAdapter = new MyPageAdapter(getChildFragmentManager(), mFragmentList);
            mViewPager.setAdapter(mAdapter);
            currentItem = 0;
        } else {
            // Extra pages at both ends (last camera first, first camera last) allow endless scrolling
            for (int i = 0; i <= mCCTVSnCount + 1; i++) {
                GWACDeviceDoorBindIPCPlayFragment playFragment = new GWACDeviceDoorBindIPCPlayFragment();
                // Page 0 shows the last camera, page n + 1 the first, and page i camera i - 1.
                // Example with cameras A and B: the pages show B, A, B, A.
                String index = i == 0 ? bindSNList.get(mCCTVSnCount - 1) : ((i == mCCTVSnCount + 1) ? bindSNList.get(0) : bindSNList.get(i - 1));
                playFragment.setCCTVDeviceSerialNo(index);
                mFragmentList.add(playFragment);
            }
            MyPageAdapter mAdapter = new MyPageAdapter(getChildFragmentManager(), mFragmentList);
            mViewPager.setAdapter(mAdapter);
            // Starts on page 1, the first real camera.
            currentItem = 1;
            mViewPager.setCurrentItem(currentItem);
        }
        updateCCTVView();
    }

    /**
     * Padding pages are mapped to their real twin (n + 1 becomes 1, 0 becomes n) before the label
     * is built, so the label reads "i/n" for camera i. Example: page 4 with n = 3 shows "1/3". The
     * video reset and name lookup use the page at the mapped index.
     */
    private void updateCCTVView() {
        int index = currentItem;
        if (mCCTVSnCount > 1) {
            if (currentItem == mCCTVSnCount + 1) {
                index = 1;
            } else if (currentItem == 0) {
                index = mCCTVSnCount;
            }
        }
        LogUtil.d(TAG, "addOnPageChangeListener onPageSelected currentItem:" + index);
        GWACDeviceDoorBindIPCPlayFragment fragment = mFragmentList.get(index);
        fragment.resetVideoView();
        String sn = fragment.getCCTVDeviceSerialNo();
        String name = ACDeviceDAO.getInstance().getDisplayName(sn);
        mCCTVNameTv.setText(name);
        mCCTVPosition.setText(index + "/" + mCCTVSnCount);
    }

    /**
     * The office tab shows the group view and then either the video or the timer view, depending
     * on whether the group is expanded. The standard tab always shows the video. Both end by
     * refreshing the slider icon.
     */
    private void _updateSelectedSection() {
        boolean isOfficeMode = (mSelectedTab == TAB_OFFICE_MODE);
        mStandardBtn.setSelected(!isOfficeMode);
        mOfficeBtn.setSelected(isOfficeMode);
        mUnlockGroupView.setVisibility(isOfficeMode ? View.VISIBLE : View.GONE);
        if (isOfficeMode) {
            updateUnlockGroupView(mUnlockGroupView.isExpanded());
        } else {
            mUnlockTimeView.setVisibility(View.GONE);
            mVideoContainer.setVisibility(View.VISIBLE);

        }
        updateLockButtonIcon();
    }

    /**
     * The standard tab always shows the plain unlock block. The office tab shows the block for the
     * mode a slide would switch away from.
     */
    private void updateLockButtonIcon() {
        if (mSelectedTab == TAB_STANDARD_MODE) {
            mDoorButton.setSlideUnlockBlock(R.drawable.jiesuo_button);
        } else {
            if (mCurrentMode == 1) {
                mDoorButton.setSlideUnlockBlock(R.drawable.slider_office_mode);
            } else {
                mDoorButton.setSlideUnlockBlock(R.drawable.slider_standard_mode);
            }
        }
    }

    /**
     * Video and timer schedule are shown one at a time, never both.
     */
    private void updateUnlockGroupView(boolean expanded) {
        mVideoContainer.setVisibility(expanded ? View.GONE : View.VISIBLE);
        mUnlockTimeView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards the service to every page, padding pages included. It then gives the service to the
     * presenter and requests the timer program, whose answer returns through
     * onGetTimerListSuccess.
     */
    public void onXMPPServiceConnected(RoosterConnectionService.IService xmppService) {
        LogUtil.d(TAG, "onXMPPServiceConnected");
        if (mFragmentList != null) {
            for (GWACDeviceDoorBindIPCPlayFragment fragment : mFragmentList) {
                fragment.onXMPPServiceConnected(xmppService);
            }
        }
        if (mACDetailPresenter != null) {
            mACDetailPresenter.setRemoteParams(xmppService);
            mACDetailPresenter.getTimerProgram();
        }
    }

    /**
     * Results that arrive after the fragment is detached are dropped.
     */
    public void onGetTimerListSuccess(List<List<TimerProgramData>> timerData) {
        if (isViewDestroyed())
            return;
        LogUtil.d(TAG, "Timer List = " + timerData.toString());
        mUnlockTimeView.updateData(timerData);
    }

    /**
     * Based on isAdded, not on the view, so it is also true before the fragment is attached.
     */
    private boolean isViewDestroyed() {
        return !isAdded();
    }

    /**
     * Returns null for an empty sensor serial or when no actuator is linked to it. Otherwise it
     * keeps only the actuators whose device code is "06" and that appear among the devices of the
     * given WipAp serial, each once and in actuator order. The result may be empty.
     */
    private List<String> findBoundIPCDeviceList(String sensorDeviceSerialNo, String wiapSerialNumber) {
        LogUtil.d(TAG, "findBoundIPCDevice sensorDeviceSerialNo=" + sensorDeviceSerialNo);
        List<String> bindSNList = null;
        if (StringUtils.isEmpty(sensorDeviceSerialNo))
            return null;
        ACDeviceDAO deviceDAO = ACDeviceDAO.getInstance();
        List<String> actuatorSNList = deviceDAO.getActuatorBySensor(sensorDeviceSerialNo);
        if (actuatorSNList.size() == 0) {
            LogUtil.d(TAG, "no bound IPC device found");
            return null;
        }
        List<ACDeviceEntity> deviceList = deviceDAO.getDeviceByWipApSerialNumber(wiapSerialNumber);
        bindSNList = new ArrayList<>();
        for (String actuatorSN : actuatorSNList) {
            if ("06".equals(DeviceManager.getInstance().getDeviceCodeForSunnel(actuatorSN))) {
                for (ACDeviceEntity device : deviceList) {
                    if (device.getSerialNumber().equals(actuatorSN)) {
                        // The contains check drops repeated serials. The break stops at the first
                        // device with that serial.
                        if (!bindSNList.contains(actuatorSN)) {
                            bindSNList.add(actuatorSN);
                            break;
                        }
                    }
                }
            }
        }
        return bindSNList;
    }

    /**
     * Serves the prebuilt page list as it is, so the page count includes the padding pages.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {
        private List<GWACDeviceDoorBindIPCPlayFragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<GWACDeviceDoorBindIPCPlayFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Any value other than the office tab selects the standard tab. Only the display changes;
     * nothing is sent to the device.
     */
    private void showModifyLockMode(int tab) {
        mSelectedTab = (tab == TAB_OFFICE_MODE) ? TAB_OFFICE_MODE : TAB_STANDARD_MODE;
        _updateSelectedSection();

    }

    /**
     * mCurrentMode still holds the mode from before the request when the toast is chosen. So 1
     * here means office mode was just deactivated. A toast appears only while
     * AcConfig.lockByMyself is set, and the flag is cleared on both outcomes. This answer can
     * arrive after the fragment is detached; then only the flag is cleared.
     */
    public void handleModifyModeResult(boolean success) {
        // The dialog is closed first, so it never stays up, even when the fragment is detached.
        dismissProgress();
        if (isViewDestroyed()) {
            AcConfig.lockByMyself = false;
            return;
        }
        if (success) {
            if (AcConfig.lockByMyself) {
                AcConfig.lockByMyself = false;
                if (mCurrentMode == 1) {
                    ToastUtil.show(getString(R.string.office_mode_deactivated_succ));
                } else {
                    ToastUtil.show(getString(R.string.office_mode_activated_succ));
                }
            }
            if (mACDetailPresenter != null) {
                if (mACDetailPresenter.getDevice() == null) {
                    LogUtil.e(TAG, "handleModifyModeResult presenter.getDevice() is null");
                    return;
                }
                // After success the mode is read back from the presenter's device, so the icon
                // follows the device and not the value that was sent. If the device is null, this
                // returns before the icon refresh.
                mCurrentMode = mACDetailPresenter.getDevice().getOfficeMode();
            }
            updateLockButtonIcon();
        } else {
            if (AcConfig.lockByMyself) {
                AcConfig.lockByMyself = false;
                if (mCurrentMode == 1) {
                    ToastUtil.show(getString(R.string.office_mode_deactivated_fail));
                } else {
                    ToastUtil.show(getString(R.string.office_mode_activated_fail));
                }
            }
        }
    }

    /**
     * Called by the host once an unlock succeeds; it only plays the success animation.
     */
    public void handleUnlockSuccess() {
        startUnlockSuccessAmin();
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * The dialog is built once on the current activity and shown again on later calls.
     */
    private void showProgress() {
        if (mProgress == null) {
            mProgress = LoadingDialog.createLoading(getActivity(), getString(R.string.label_footer_loading));
        }
        mProgress.show();
    }

    /**
     * Timeline: from 0 to 1.5 s the circle expands. At 1.3 s the circle is hidden and the
     * door-opening frames start. At 3 s those frames are hidden. The view is used only to post the
     * delayed steps.
     */
    private void startUnlockSuccessAmin() {
        mCircleIv.setVisibility(View.VISIBLE);
        setLightExpendAni(mCircleIv);
        mUnlockTimeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCircleIv.setVisibility(View.GONE);
                mOpenDoorRl.setVisibility(View.VISIBLE);
                mAnimationOpen.start();
            }
        }, 1300);

        mUnlockTimeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOpenDoorRl.setVisibility(View.GONE);
            }
        }, 3000);
    }

    private static void setLightExpendAni(View scaleView) {
        AnimationSet set = new AnimationSet(true);
        // Scales from 1x to 15x around the view's centre over 1500 ms. The alpha animation runs
        // alongside it over the same time, and the set shares one interpolator.
        ScaleAnimation animation = new ScaleAnimation(1, 15, 1, 15, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(1500);
        animation.setRepeatMode(0);
        set.addAnimation(animation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 2f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatMode(0);
        set.addAnimation(alphaAnimation);

        scaleView.startAnimation(set);
    }

    /**
     * Must be called before onCreate for the bound-camera flag, and before onCreateView for the
     * pager and mode to be filled in.
     */
    public void setPresenter(IDeviceTypeDoorContract.Presenter presenter) {
        mACDetailPresenter = presenter;
    }
}
