/*
 * Shows three history pages in a ViewPager, with one radio button per page. Checking a button
 * moves the pager, and selecting a page calls setCheck, which checks the matching button and asks
 * the CCTV or WipAP page to refresh. The three page fragments are held in fields so outside
 * callers can reach them: push alarms go to the CCTV page and the XMPP service goes to the WipAP
 * page. The landscape argument hides the header views; in portrait, touching the handle closes the
 * host activity's slide panel. initView must run before initData, because initData builds the
 * adapter from the page fields that initView fills.
 */
package com.zenrevo.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.ControlScrollViewPager;
import com.zenrevo.welcome.sdk.interfaceView.HomeView;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.ArrayList;
import java.util.List;

public class HomeTabHistoryFragment extends Fragment
{
    private static final String TAG = HomeTabHistoryFragment.class.getSimpleName();
    private ControlScrollViewPager mViewPager;
    private RadioButton desRdoBtn,cctvRdoBtn,wipapRdoBtn;
    /**
     * Read back in initView through getArguments(), so an instance built without newInstance has
     * no arguments and fails there.
     */
    public static final String ARGS_IS_LANDSCAPE = "landscape";
    private boolean mIsLandscape;
    /**
     * These indices are the pager positions, so they must match the order in which initData adds
     * the pages.
     */
    public static final int DES_INDEX = 0;
    public static final int CCTV_INDEX = 1;
    public static final int WIPAP_INDEX = 2;
    private HomeHistoryFragment homeHistoryFragment;
    private HomeCCTVAlarmFragment homeCCTVAlarmFragment;
    private HomeWipAPHistoryFragment homeWipAPHistoryFragment;

    public static HomeTabHistoryFragment newInstance(boolean isLandscape)
    {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_IS_LANDSCAPE,isLandscape);
        HomeTabHistoryFragment f = new HomeTabHistoryFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_home_tab_history, container, false);
        initView(view);
        // initData ignores its argument; on a freshly inflated pager the current item is 0, so the
        // first page's button is checked.
        initData(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("Resume",getClass().getSimpleName());

    }

    private void initView(View view)
    {
        // getArguments() is non-null only when the fragment was built by newInstance.
        mIsLandscape = getArguments().getBoolean(ARGS_IS_LANDSCAPE);
        View handle2 = view.findViewById(R.id.handle2);
        TextView history = view.findViewById(R.id.history);
        ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        TextView tv_event = view.findViewById(R.id.tv_event);
        if (mIsLandscape)
        {
            history.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
            tv_event.setVisibility(View.GONE);
        }
        else
        {
            // Returning true consumes the touch, so the handle's own touch handling never runs in
            // portrait.
            handle2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ((HomeView) getActivity()).closeSlidePanel();
                    return true;
                }
            });
        }
        mViewPager = view.findViewById(R.id.pager);
        desRdoBtn = view.findViewById(R.id.rdoBtn_des);
        desRdoBtn.setClickable(true);
        // After the fragment is recreated, the child fragment manager already holds the pages
        // under the adapter's tags, and the adapter shows those instances rather than calling
        // getItem. Reusing them keeps these fields pointing at the pages actually on screen.
        // findPage reads mViewPager.getId(), so mViewPager must be assigned first.
        homeHistoryFragment = findPage(DES_INDEX) instanceof HomeHistoryFragment ? (HomeHistoryFragment) findPage(DES_INDEX) : HomeHistoryFragment.newInstance(false,-1,mIsLandscape);
        homeCCTVAlarmFragment = findPage(CCTV_INDEX) instanceof HomeCCTVAlarmFragment ? (HomeCCTVAlarmFragment) findPage(CCTV_INDEX) : new HomeCCTVAlarmFragment();
        homeWipAPHistoryFragment = findPage(WIPAP_INDEX) instanceof HomeWipAPHistoryFragment ? (HomeWipAPHistoryFragment) findPage(WIPAP_INDEX) : new HomeWipAPHistoryFragment();
        desRdoBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the newly checked button acts. Buttons being unchecked also fire this
                // listener, with isChecked false.
                if (isChecked)
                {
                    // setCurrentItem fires onPageSelected, which calls setCheck and sets this
                    // button checked again. setChecked with an unchanged state does not call the
                    // listener, so the two listeners do not loop.
                    mViewPager.setCurrentItem(0);
                }
            }
        });
        cctvRdoBtn = view.findViewById(R.id.rdoBtn_cctv);
        cctvRdoBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        wipapRdoBtn = view.findViewById(R.id.rdoBtn_wipap);
        wipapRdoBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                {
                    mViewPager.setCurrentItem(2);
                }
            }
        });
        // Keeps the buttons in step when the user swipes instead of tapping.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setCheck(position);
            }
        });
        //cctv暂时隐藏不显示
        cctvRdoBtn.setVisibility(View.GONE);
    }

    /**
     * Returns the page the pager adapter already added to the child fragment manager, if any.
     */
    private Fragment findPage(int position)
    {
        // FragmentPagerAdapter tags each page it adds as "android:switcher:" + pager id + ":" +
        // position. With pager id 7, position 2 is found as "android:switcher:7:2". Null means the
        // page has not been added yet.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
    }

    /**
     * 后台服务数据推送时，刷新cctv报警列表
     * @param deviceIds 后台推送的报警设备列表
     */
    public void autoRefreshAlarmList(List<String> deviceIds)
    {
        // The field stays null until initView has run, so early pushes are dropped.
        if (homeCCTVAlarmFragment != null)
        {
            homeCCTVAlarmFragment.autoRefreshAlarmList(deviceIds);
        }
    }

    /**
     * Besides checking the button, selecting the CCTV or WipAP page asks that page to refresh. For
     * example, swiping to position 2 checks the WipAP button and calls switchWipAPHistoryEvent,
     * which only reloads when its list is empty. Indices outside 0–2 do nothing.
     */
    public void setCheck(int index)
    {
        switch (index)
        {
            case DES_INDEX:
                desRdoBtn.setChecked(true);
                break;
            case CCTV_INDEX:
                cctvRdoBtn.setChecked(true);
                if (null != homeCCTVAlarmFragment)
                {
                    homeCCTVAlarmFragment.switchCCTVAlarm();
                }
                break;
            case WIPAP_INDEX:
                wipapRdoBtn.setChecked(true);
                if (null != homeWipAPHistoryFragment)
                {
                    homeWipAPHistoryFragment.switchWipAPHistoryEvent();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mViewPager != null)
        {
            // Drops the reference to the destroyed view. initData, findPage and setmViewPager all
            // dereference mViewPager, so they must not run again until onCreateView has.
            mViewPager =  null;
        }
    }

    public void initData(int position)
    {
        // The add order sets each page's position and must match DES_INDEX, CCTV_INDEX and
        // WIPAP_INDEX.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(homeHistoryFragment);
        fragmentList.add(homeCCTVAlarmFragment);
        fragmentList.add(homeWipAPHistoryFragment);
        Fragment[] tabFragments = new Fragment[fragmentList.size()];
        fragmentList.toArray(tabFragments);

        // The child fragment manager nests the pages in this fragment. The adapter calls getItem
        // only for positions that are not already tagged in that manager.
        MyHistoryPageAdapter adapter = new MyHistoryPageAdapter(getChildFragmentManager(), tabFragments);
        mViewPager.setAdapter(adapter);
        setCheck(mViewPager.getCurrentItem());
    }

    /**
     * Only item 1 is acted on; any other value is ignored. setCheck is called directly because
     * ViewPager does not fire onPageSelected when the pager is already on item 1, and without this
     * call the CCTV page would not be asked to refresh.
     */
    public void setmViewPager(int item) {
            if (item == 1) {
                mViewPager.setCurrentItem(item);
                setCheck(mViewPager.getCurrentItem());
            }
    }

    public void showOrHideSortLayout()
    {

    }

    public void setRemoteParams(RoosterConnectionService.IService xmppService)
    {
        // homeWipAPHistoryFragment is assigned in initView, so this must be called after
        // onCreateView or it throws a NullPointerException.
        homeWipAPHistoryFragment.setRemoteParams(xmppService);
    }

    /**
     * Serves pages from a fixed array built in initData. Position n returns fragments[n], and the
     * count is the array length, which is three here.
     */
    static class MyHistoryPageAdapter extends FragmentPagerAdapter
    {
        private Fragment[] fragments;

        public MyHistoryPageAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
