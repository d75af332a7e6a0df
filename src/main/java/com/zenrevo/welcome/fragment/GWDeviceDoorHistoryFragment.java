/*
 * Shows one device's door unlock history for a chosen day as a paged list, with a calendar for
 * picking the day and marking days that have records. The presenter must be injected through
 * setPresenter before the view is created, because the adapter is only built when the presenter
 * and its device exist. Refreshes and load-mores go through getMessages to the presenter, which
 * reports back via updateUnlockHistoryData and handleUnlockHistoryResult. The shared
 * isPullToRefresh flag tells both callbacks whether the page replaces or extends the list. Month
 * changes and opening the calendar ask the presenter for that month's record dates, which return
 * through handleLockRecordDateLineResult as calendar marks.
 */
package com.zenrevo.welcome.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.BaseXMPPActivity;
import com.zenrevo.welcome.adpater.GWDesAPHistoryAdapter;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.contract.IDeviceTypeDoorContract;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.common.library.adapter.base.entity.MultiItemEntity;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GWDeviceDoorHistoryFragment extends Fragment implements View.OnClickListener, BaseXMPPActivity.OnServiceConnectListener {

    private static final String TAG = GWDeviceDoorHistoryFragment.class.getSimpleName();
    /**
     * Page size, and also the step by which pageTotal grows after each successful load-more.
     */
    private static final int DEFAULT_PAGE_COUNT = 10;
    private RefreshLayout mSrl_doorHistory;
    private RecyclerView mHistoryRyrVi;
    private ImageButton mIb_door_calendar;
    private CalendarLayout mCalendarLayout;
    private CalendarView mCalendView;
    private TextView mSelectedDateTv;
    private Calendar calendar; //显示当前时间

    private IDeviceTypeDoorContract.Presenter mACDetailPresenter;
    private GWDesAPHistoryAdapter mAdapter;
    private List<MultiItemEntity> mAdapterDataList = new ArrayList<>();
    /**
     * Holds the committed day in the timestampToDateStr format and is passed to getHistoryEvent;
     * clicking a different day resets paging before this changes.
     */
    private String currDate; //需要加载的日期
    private String showCurrDate; //显示上的日期
    /**
     * Index of the last page loaded successfully; it advances only in handleUnlockHistoryResult,
     * so a failed load-more retries the same page.
     */
    private int mPageIndex = 0;
    /**
     * True while the pending request is a pull-to-refresh and false for a load-more; it is set
     * before each request and read when the results arrive.
     */
    private boolean isPullToRefresh = false;
    /**
     * Updated by every calendar selection, swipe or click, and shown while the calendar is open;
     * showCurrDate is shown once the calendar closes.
     */
    private String mLastSlideDate; //记录上次滑动选择的日期
    private RelativeLayout mTitleRl;
    /**
     * Number of records received for the current day since the last refresh.
     */
    private int totalHistory = 0;
    /**
     * Number of records expected if every page so far was full; load-more stops once this exceeds
     * totalHistory.
     */
    private int pageTotal = DEFAULT_PAGE_COUNT;
    /**
     * Record days keyed by the library calendar's toString, so a duplicate date collapses into one
     * mark.
     */
    private Map<String, com.haibin.calendarview.Calendar> mCalendarMap = new HashMap<>();

    public static GWDeviceDoorHistoryFragment newInstance() {
        return new GWDeviceDoorHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        View fragment = inflater.inflate(R.layout.fragment_gwdevice_door_history, container, false);
        // Views must be bound first because initData and initListener write to them; initAdapter
        // also runs inside initView, so the presenter must already be set at this point.
        initView(fragment);
        initData();
        initListener();
        return fragment;
    }

    private void initData() {
        // Keeps a calendar that already exists; on first creation it starts at the current time,
        // so the list opens on today.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        currDate = StringUtils.timestampToDateStr(calendar.getTimeInMillis());
        showCurrDate = StringUtils.getNationalTime(calendar.getTimeInMillis());
        mLastSlideDate = showCurrDate;
        mSelectedDateTv.setText(showCurrDate);
    }

    private void initListener() {
        mIb_door_calendar.setOnClickListener(this);
        mSrl_doorHistory.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A load-more result is appended to the list rather than replacing it.
                isPullToRefresh = false;
                // For example, after a refresh returns 10 records both values are 10, so the next
                // page is requested; after a load-more returns 4, totalHistory is 14 and pageTotal
                // is 20, so the next pull reports no more data.
                if (pageTotal > totalHistory) {
                    mSrl_doorHistory.finishLoadMoreWithNoMoreData();
                } else {
                    // Requests the page after the last successful one.
                    getMessages(mPageIndex + 1);
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isPullToRefresh = true;
                // Page 0 is requested for currDate; the paging counters are reset only if the
                // result succeeds.
                getMessages(0);
            }
        });


        //日历选中监听
        mCalendView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                LogUtil.d(TAG, "onCalendarSelect" + calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + "isClick = " + isClick);
                String showDate = StringUtils.getNationalTime(calendar.getTimeInMillis());
                String currDateStr = StringUtils.timestampToDateStr(calendar.getTimeInMillis());
                // Both swipes and clicks update the label and the remembered browsing date.
                mLastSlideDate = showDate;
                mSelectedDateTv.setText(showDate);

                // Only a click commits the day; a swipe (isClick false) just previews it in the
                // label.
                if (isClick) {
                    mCalendarLayout.setVisibility(View.GONE);
                    showCurrDate = showDate;
                    // Switching to a new day empties the list and the paging counters at once, so
                    // old records don't stay visible while new ones load; reselecting the same day
                    // keeps them and only refreshes.
                    if (!currDateStr.equals(currDate)) {
                        mAdapterDataList.clear();
                        totalHistory = 0;
                        pageTotal = DEFAULT_PAGE_COUNT;
                        mPageIndex = 0;
                        if (mAdapter != null) {
                            mAdapter.setNewData(mAdapterDataList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    currDate = currDateStr;
                    // autoRefresh fires onRefresh, which requests page 0 for the new currDate.
                    mSrl_doorHistory.autoRefresh();
                }
            }
        });

        mCalendView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                LogUtil.d(TAG, "onMonthChange " + year + "-" + month);
                IDeviceTypeDoorContract.Presenter presenter = mACDetailPresenter;
                if (presenter != null) {
                    // The dates come back through handleLockRecordDateLineResult.
                    presenter.getRecordTimeLine(year, month);
                }
            }
        });

        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // title bar are consumed there instead of reaching views behind it.
        mTitleRl.setOnClickListener(null);
    }


    private void initView(View fragment) {
        mSrl_doorHistory = (RefreshLayout) fragment.findViewById(R.id.srl_doorHistory);
        mHistoryRyrVi = (RecyclerView) fragment.findViewById(R.id.ryrVi_history);
        mIb_door_calendar = (ImageButton) fragment.findViewById(R.id.ib_door_calendar);
        mCalendarLayout = (CalendarLayout) fragment.findViewById(R.id.calendar_door_Layout);
        mCalendView = (CalendarView) fragment.findViewById(R.id.calendar_door_View);
        mSelectedDateTv = (TextView) fragment.findViewById(R.id.tv_selected_date);
        mTitleRl = (RelativeLayout) fragment.findViewById(R.id.handle2);
        initAdapter();
    }

    private void initAdapter() {
        IDeviceTypeDoorContract.Presenter presenter = mACDetailPresenter;
        LogUtil.d(TAG, "initAdapter presenter:" + presenter);
        // Without a presenter and its device, no adapter is created and mAdapter stays null.
        if (presenter == null) {
            return;
        }
        if (presenter.getDevice() == null) {
            LogUtil.e(TAG, "initAdapter presenter.getDevice() is null");
            return;
        }
        LogUtil.d(TAG, "serialNumber:" + presenter.getDevice().getSerialNumber() + ", displayname:" + presenter.getDevice().getDisplayName() + ", name:" + presenter.getDevice().getName());
        // The adapter receives the device's serial number and name once, when the view is created.
        mAdapter = new GWDesAPHistoryAdapter(getActivity(), presenter.getDevice().getSerialNumber(), presenter.getDevice().getName());
        mHistoryRyrVi.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mHistoryRyrVi.setAdapter(mAdapter);
    }

    private void getMessages(int pageIndex) {
        IDeviceTypeDoorContract.Presenter presenter = mACDetailPresenter;
        LogUtil.d(TAG, "getMessages presenter:" + presenter);
        if (presenter == null) {
            return;
        }
        // Results come back through updateUnlockHistoryData and handleUnlockHistoryResult.
        presenter.getHistoryEvent(pageIndex, currDate);
    }

    @Override
    public void onXMPPServiceConnected() {
        LogUtil.d(TAG, "DoorHistory--onXMPPServiceConnected");
        refreshDataIfNone();
    }

    public void refreshDataIfNone() {
        LogUtil.d(TAG, "mAdapter.getItemCount() " + mAdapter.getItemCount());
        // Refreshes only when the list is empty, for example when the service connects after an
        // earlier request brought nothing.
        if (mAdapter.getItemCount() == 0) {
            // Ends any refresh still in progress so that the automatic refresh can start again.
            mSrl_doorHistory.finishRefresh();
            mSrl_doorHistory.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_door_calendar:
                showOrHideCalendar();
                break;
        }
    }

    public void showOrHideCalendar() {
        // Opening the calendar shows the last browsed day and loads the marks for the selected
        // month; closing it restores the committed day's label.
        if (mCalendarLayout.getVisibility() == View.GONE) {
            mCalendarLayout.setVisibility(View.VISIBLE);
            mSelectedDateTv.setText(mLastSlideDate);

            com.haibin.calendarview.Calendar selectedCalendar = mCalendView.getSelectedCalendar();
            //选中时，显示选中的日期的月份详情
            int selectedYear = selectedCalendar.getYear();
            int selectedMonth = selectedCalendar.getMonth();

            IDeviceTypeDoorContract.Presenter presenter = mACDetailPresenter;
            LogUtil.d(TAG, "showOrHideCalendar presenter:" + presenter);
            if (presenter == null) {
                // Without a presenter the calendar still opens, but no marks are requested.
                return;
            }
            presenter.getRecordTimeLine(selectedYear, selectedMonth);
        } else {
            mCalendarLayout.setVisibility(View.GONE);
            mSelectedDateTv.setText(showCurrDate);
        }
    }

    public void updateUnlockHistoryData(List<DesApHistoryEntity> lockRecordsBeanList) {
        // A refresh replaces the list and restarts the count, while a load-more appends; a refresh
        // of 10 followed by a load-more of 4 leaves 14 items and totalHistory at 14.
        if (isPullToRefresh) {
            mAdapterDataList.clear();
            totalHistory = 0;
        }
        mAdapterDataList.addAll(lockRecordsBeanList);
        totalHistory += lockRecordsBeanList.size();
        // The same list instance is handed to the adapter each time.
        mAdapter.setNewData(mAdapterDataList);
        mAdapter.notifyDataSetChanged();
    }


    public void handleUnlockHistoryResult(boolean success) {
        // A failure still ends the spinner below and only leaves the counters unchanged.
        if (!success) {
            ToastUtil.show(R.string.history_acquisition_failed);
        }
        if (isPullToRefresh) {
            mSrl_doorHistory.finishRefresh();
            if (success) { //请求成功重置
                // After a successful refresh, page 0 is loaded and one page's worth of records is
                // expected.
                pageTotal = DEFAULT_PAGE_COUNT;
                mPageIndex = 0;
            }
        } else {
            mSrl_doorHistory.finishLoadMore();
            if (success) {
                // Each successful load-more raises the expected total by one page and moves the
                // index to the page just loaded.
                pageTotal += DEFAULT_PAGE_COUNT;
                mPageIndex++;
            }
        }
    }


    public void handleLockRecordDateLineResult(List<String> dateLine, boolean success) {
        // On failure the existing marks are kept.
        if (success) {
            // Each successful result replaces all of the marks.
            mCalendarMap.clear();
            for (String d : dateLine) {
                if (!TextUtils.isEmpty(d)) {
                    String[] date = d.split("-");
                    // Only entries that split into exactly three dash-separated parts become
                    // marks; a non-numeric part makes parseInt throw NumberFormatException.
                    if (date.length == 3) {
                        int year = Integer.parseInt(date[0]);
                        int month = Integer.parseInt(date[1]);
                        int day = Integer.parseInt(date[2]);
                        com.haibin.calendarview.Calendar calendar = getSchemeCalendar(year, month, day);
                        mCalendarMap.put(calendar.toString(), calendar);
                    }
                }
            }
            // Passes the whole map so that the calendar redraws its marks.
            mCalendView.setSchemeDate(mCalendarMap);
        }

    }


    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // getActivity must be non-null here, so results must arrive while the fragment is
        // attached.
        calendar.setSchemeColor(getActivity().getResources().getColor(R.color.text_meta_blue));//如果单独标记颜色、则会使用这个颜色
        // A non-empty scheme text is what makes the calendar mark the day.
        calendar.setScheme("x");
        return calendar;
    }

    public void setPresenter(IDeviceTypeDoorContract.Presenter presenter) {
        // Must be called before onCreateView for the adapter to be built; the other handlers read
        // the presenter again at each call.
        mACDetailPresenter = presenter;
    }

}
