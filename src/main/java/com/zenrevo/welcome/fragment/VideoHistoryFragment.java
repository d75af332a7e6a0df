/*
 * Lists the recordings of one camera channel in a grid, with a calendar to pick a day,
 * pull-to-refresh and loading more at the grid's end. Requests take one of two paths by device
 * type. Type 1 goes through VideoHistoryPresenter, whose replies arrive in getDataSuccessful,
 * getDataFailed, refreshControl and the EventBus handlers. Other types go through the host
 * activity's SurveillanceDetailPresenter, whose replies arrive in onSdkGetRecordList or its error
 * twin. mGettingData allows one request at a time and is cleared by the reply callbacks. The host
 * activity must implement IGetPresenter and be a BaseXMPPActivity.
 */
package com.zenrevo.welcome.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.VideoHistoryDetailActivity;
import com.zenrevo.welcome.activity.base.BaseXMPPActivity;
import com.zenrevo.welcome.adpater.VideoHistoryAdapter;
import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.IVideoHistory;
import com.zenrevo.welcome.cctv.bean.RecordDateListBean;
import com.zenrevo.welcome.customview.FooterView;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.fragment.cctvhistory.BaseVideoHistoryFragment;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.IGetPresenter;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailCCTVSDKRecordHistoryView;
import com.zenrevo.welcome.sdk.interfaceView.VideoHistoryView;
import com.zenrevo.welcome.sdk.presenter.SurveillanceDetailPresenter;
import com.zenrevo.welcome.sdk.presenter.VideoHistoryPresenter;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.BtnClickUtils;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.event.ReceiveGetRecordListEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveReqViewRecordEvent;
import com.zenrevo.welcome.xmpp.resp.GetRecordListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoHistoryFragment extends BaseVideoHistoryFragment implements SurveillanceDetailCCTVSDKRecordHistoryView,
        VideoHistoryView {
    private static final String TAG = "VideoHistoryFragment";
    private static final String ARGS_DEVICE = "device";
    private static final String ARGS_CHANNEL = "channel";
    /**
     * Set in onAttach from the host activity; supplies the presenter used for non-type-1 record
     * requests.
     */
    private IGetPresenter<SurveillanceDetailPresenter> mParent;
    private FrameSwipeRefreshLayout mSwipeContainer;
    private GridView mGridView;
    private KProgressHUD mProgress;
    /**
     * True from the start of a request until a reply callback resets it; requests made meanwhile
     * are dropped, not queued.
     */
    private boolean mGettingData;
    /**
     * Remembers whether the latest request was a refresh, so onReceiveGetRecordListEvent knows to
     * clear the list or just hide the footer.
     */
    private boolean mIsPull = true;
    // 加载更多
    private FooterView mFooterVi;
    /**
     * mSelectDate is the last clicked day's label text; mLastSlideDate follows the calendar while
     * it slides. Opening and closing the calendar switches the label between them.
     */
    private String mSelectDate, mLastSlideDate;
    /** The clicked day as the recorder takes it (yyyy-MM-dd). */
    private String mSelectDay;
    private View view;
    private VideoHistoryAdapter mAdapter;
    /**
     * The adapter is built on this same list, so edits here followed by notifyDataSetChanged show
     * up in the grid.
     */
    private List<IVideoHistory> mVideos = new ArrayList<>();
    /**
     * Only recorded and logged by onScroll; the load-more check reads the list view directly.
     */
    private int lastVisibleItem;
    private int totalItems;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private ImageButton mCalendarImgBtn;
    private TextView mDateTv;
    private SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);

    private VideoHistoryPresenter mVideoHistoryPresenter;
    /**
     * SDK connection handle for the device address, or 0 when CCTVSDKConnectStatusManager has
     * none; passed to the JNI date query and the detail activity.
     */
    private int mHandle = 0;
    public static VideoHistoryFragment newInstance(CCTVDevicesEntity dev, int channel) {
        VideoHistoryFragment fragment = new VideoHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_DEVICE, dev);
        args.putInt(ARGS_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }

    private CCTVDevicesEntity mDevice;
    private int mChannel;

    private BtnClickUtils mBtnClickUtils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof IGetPresenter) {
            mParent = (IGetPresenter<SurveillanceDetailPresenter>) getActivity();
        } else {
            throw new IllegalStateException("Please implement IGetPresenter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered once per view and unregistered in onDestroyView, so events reach only a live
        // view.
        EventBus.getDefault().register(this);
        view = inflater.inflate(R.layout.fragment_video_history, container, false);
        mSwipeContainer = (FrameSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mGridView = (GridView) view.findViewById(R.id.video_gridview);
        mFooterVi = (FooterView) view.findViewById(R.id.footerVi);
        mFooterVi.noMore(); //不显示
        mDateTv = view.findViewById(R.id.tv_date);
        mCalendarImgBtn =view.findViewById(R.id.imgBtn_calendar);
        mCalendarView = view.findViewById(R.id.calendarView);
        mCalendarLayout = view.findViewById(R.id.calendarLayout);

        // The listeners read mDevice and the presenter only when they fire, so they can be set
        // before initData; the first getRecordList below needs initData to have run.
        setListener();

        // 初始化数据
        initData();

        // 请求历史记录
        getRecordList(true /* 刷新 */);
        return view;
    }

    private void setListener() {
        mCalendarImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the calendar asks for the days of the shown month that have recordings,
                // so they can be marked.
                if (mCalendarLayout.getVisibility() == View.GONE) {
                    mCalendarLayout.setVisibility(View.VISIBLE);
                    // Type 1 devices get the marked days through the presenter (getDataSuccessful,
                    // what 1); other devices use a JNI query.
                    if (mDevice.getType() == 1) {
                        com.haibin.calendarview.Calendar selectedCalendar =
                                mCalendarView.getSelectedCalendar();
                        int year = selectedCalendar.getYear();
                        int month = selectedCalendar.getMonth();
                        mVideoHistoryPresenter.getRemoteRecordDateList(year, month);
                    } else {
                        getRecordDateList(mCalendarView.getSelectedCalendar().getYear(),
                                mCalendarView.getSelectedCalendar().getMonth());
                    }
                    mDateTv.setText(mLastSlideDate);
                } else {
                    mCalendarLayout.setVisibility(View.GONE);
                    mDateTv.setText(mSelectDate);
                }
            }
        });

        /**
         * @param calendar  被选中的calendar
         * @param isClick   点击事件，还是滑动事件
         */
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // The label uses getNationalTime, while mSelectDay keeps the recorder's date
                // format for the request.
                String time = StringUtils.getNationalTime(calendar.getTimeInMillis());
                mLastSlideDate = time;
                mDateTv.setText(time);

                // Only a click picks a day and reloads; sliding through months just updates the
                // label.
                if (isClick){
                    mSelectDate = time;
                    mSelectDay = StringUtils.timestampToDateStr(calendar.getTimeInMillis());
                    java.util.Calendar c = java.util.Calendar.getInstance();
                    c.setTimeInMillis(calendar.getTimeInMillis());
                    // The presenter's timestamp is set before the request because the type 1 path
                    // ignores the date argument and reads this timestamp instead.
                    mVideoHistoryPresenter.updateRecordTimestamp(c);
                    mSwipeContainer.setRefreshing(true);
                    getRecordList(true, mSelectDay);
                    mCalendarLayout.setVisibility(View.GONE);
                }
            }
        });

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                LogUtil.d(TAG,"onMonthChange " + year + "-" + month);
                // Months change while sliding, so the day marks are fetched again each time, by
                // the same type split as when opening.
                if (mDevice.getType() == 1) {
                    mVideoHistoryPresenter.getRemoteRecordDateList(year, month);
                } else {
                    getRecordDateList(year, month);
                }
            }
        });

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the clicked day if there is one; otherwise getRecordList(true)
                // uses the current time.
                if (TextUtils.isEmpty(mSelectDay))
                    getRecordList(true /* 刷新 */);
                else
                    getRecordList(true /* 刷新 */, mSelectDay);
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads more once scrolling stops with the last item visible, unless a refresh
                    // is already running.
                    if (view.getLastVisiblePosition() == view.getCount() -1) {
                        if (mSwipeContainer.isRefreshing()) {
                            return;
                        }
                        getRecordList(false /*不是刷新*/);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                totalItems = totalItemCount;
                LogUtil.d(TAG,"onScroll lastVisibleItem=" + lastVisibleItem + " totalItems" + totalItems);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores rapid repeat taps so only one playback request or activity launch
                // happens.
                if (mBtnClickUtils.isFastDoubleClick()) {
                    return;//防止多次点击
                }
                LogUtil.d(TAG,"onItemClick " + position);
                // For type 1, a loading dialog is shown and the presenter is asked to prepare
                // playback; the detail activity opens later in onReceiveReqViewRecordEvent, which
                // also dismisses the dialog.
                if (mDevice.getType() == 1) {
                    if (mProgress == null) {
                        mProgress = LoadingDialog.createLoading(getActivity(), getString(R.string.label_footer_loading));
                    }
                    mProgress.show();
                    VideoHistoryAdapter adapter = mAdapter;
                    List<IVideoHistory> data = adapter.getDatas();
                    mVideoHistoryPresenter.jumpToRemoteHistoryPlayInterface(data.get(position));
                    return;
                }
                // Other devices open the detail activity at once with type 1, the SDK handle, the
                // channel, the whole list and the tapped position.
                Intent intent = new Intent(getContext(), VideoHistoryDetailActivity.class);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                VideoHistoryAdapter adapter = (VideoHistoryAdapter) mAdapter;
                List<IVideoHistory> data = adapter.getDatas();
                intent.putExtra("type", 1);
                intent.putExtra("handle", mHandle);
                intent.putExtra("channel", mChannel);
                intent.putParcelableArrayListExtra("video", (ArrayList<? extends Parcelable>) data);
                intent.putExtra("pos", position);

                getActivity().startActivity(intent);
            }
        });
    }

    private void initData() {
        mBtnClickUtils = new BtnClickUtils();
        Bundle args = getArguments();
        mDevice = args.getParcelable(ARGS_DEVICE);
        mChannel = args.getInt(ARGS_CHANNEL);
        // The presenter gets the device, this view for its callbacks, and the default shared
        // preferences.
        mVideoHistoryPresenter = new VideoHistoryPresenter(mDevice, this, mgr);

        // Starts with today as both the selected and the slid date, and sets the presenter's
        // timestamp to match.
        java.util.Calendar c = java.util.Calendar.getInstance();
        mSelectDate = StringUtils.getNationalTime(c.getTimeInMillis());
        mLastSlideDate = mSelectDate;
        mDateTv.setText(mSelectDate);
        mVideoHistoryPresenter.updateRecordTimestamp(c);

        Integer handleInt = CCTVSDKConnectStatusManager.getInstance().get(mDevice.getAddress());
        if (handleInt != null) {
            mHandle = handleInt.intValue();
        }
    }

    //获取有记录日期列表
    private void getRecordDateList(int year, int month) {
        // Builds the month's first and last day. Calendar months count from 0, so month 2 becomes
        // MONTH 1; the day is then set to 1 and to the month's last day, 28 or 29.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.YEAR, year);
        c.set(java.util.Calendar.MONTH, month - 1);
        c.set(java.util.Calendar.DAY_OF_MONTH, c.getActualMinimum(java.util.Calendar.DAY_OF_MONTH));
        final String startDate = StringUtils.timestampToDateStr(c.getTimeInMillis());
        c.set(java.util.Calendar.DAY_OF_MONTH, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        final String endDate = StringUtils.timestampToDateStr(c.getTimeInMillis());

        // The JNI query runs on a worker thread. The marks are applied on the main thread and only
        // while the fragment is still added.
        JobExecutor.getInstance().execute(new Runnable() {
            public void run() {
                String jsonStr = CCTVSDKJni.getInstance().getPbDateList(mHandle, mChannel, startDate, endDate);
                // No reply or no data leaves the calendar marks as they were.
                if (jsonStr == null) {
                    return;
                }

                Type type = new TypeToken<RecordDateListBean>() {
                }.getType();
                Gson gson = new Gson();
                RecordDateListBean recordDateListBean = gson.fromJson(jsonStr, type);

                if (recordDateListBean == null || recordDateListBean.getData() == null) {
                    return;
                }
                List<String> data = recordDateListBean.getData();

                final Map<String, Calendar> calendarMap = parseDateList(data);
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            mCalendarView.setSchemeDate(calendarMap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks the end time for a request. A refresh uses now. Loading more on a non-type-1 device
     * uses the start time of the last listed record moved back one month; a last record starting
     * on the 15th gives the 15th of the month before. Otherwise endTime stays null.
     */
    public void getRecordList(boolean isRefresh) {
        String endTime = null;
        if (isRefresh) {
            // 刷新设置时间
            if (!mSwipeContainer.isRefreshing()) {
                mSwipeContainer.setRefreshing(true);
            }
            endTime = StringUtils.timestampToDateStr(System.currentTimeMillis());
        } else if (mDevice.getType() != 1 && mAdapter.getCount() > 0) {
            // The cast holds on this path because the non-type-1 path fills the list from
            // CCTVSDKRecordBean results.
            CCTVSDKRecordBean video = (CCTVSDKRecordBean) mAdapter.getDatas().get(mAdapter.getCount() - 1);
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(StringUtils.stringTimeToLongTime(video.getS_time()));

            c.add(java.util.Calendar.MONTH, -1);
            endTime = StringUtils.timestampToDateStr(c.getTimeInMillis());
            mFooterVi.hasMore();
        }

        getRecordList(isRefresh, endTime);
    }

    public void getRecordList(boolean isRefresh, String selectedDate) {
        LogUtil.d(TAG, "请求sdk录像记录列表.");
        if (mGettingData) { // 正在获取数据
            return;
        }
        mGettingData = true;
        // Creates the adapter on the first call, which the type 1 branch below needs for
        // mAdapter.getDatas().
        notifyAdapter();
        mIsPull = isRefresh;
        if (mDevice.getType() == 1) {
            if (mSwipeContainer != null && !mSwipeContainer.isRefreshing()) {
                mSwipeContainer.setRefreshing(true);
            }
            // The type 1 path gets the records already shown rather than a date, and its reply
            // arrives through onReceiveGetRecordListEvent.
            mVideoHistoryPresenter.remoteVideoRecordOneDay(isRefresh, mAdapter.getDatas());
        } else {
            // The SDK path sends the chosen end date through the parent's presenter; the reply
            // comes back in onSdkGetRecordList.
            mParent.getPresenter().sdkGetRecordList(isRefresh, mDevice.getAddress(), mChannel, selectedDate);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes the view from its old parent before the view is dropped.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onSdkGetRecordList(boolean isRefresh, List<CCTVSDKRecordBean> sdkRecordList) {
        mGettingData = false;
        if (isRefresh) { // 下拉刷新
            mVideos.clear();
            mSwipeContainer.setRefreshing(false);
        } else { // 上拉加载
            mFooterVi.noMore();
        }
        if (sdkRecordList != null) {
            mVideos.addAll(sdkRecordList);
        }
        notifyAdapter();
    }

    @Override
    public void onSdkGetRecordListError(boolean isRefresh, String errorMsg) {
        mGettingData = false;
        if (isRefresh) { // 下拉刷新
            mVideos.clear();
            mSwipeContainer.setRefreshing(false);
        } else { // 上拉加载
            mFooterVi.noMore();
        }
        notifyAdapter();
    }

    /**
     * Fields outlive the view, so a grid inflated again gets the existing adapter reattached
     * instead of a new one.
     */
    public void notifyAdapter() {
        if (mAdapter == null) {
            mAdapter = new VideoHistoryAdapter(MyApp.mApplicationContext, mVideos);
            mGridView.setAdapter(mAdapter);
        } else {
            if (mGridView.getAdapter() != mAdapter) {
                mGridView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewAdd() {
        return this.isAdded();
    }

    @Override
    public void onNotPrivilege(String message) {

    }

    @Override
    public void handleRemoteUnpaired(String deviceId) {

    }

    @Override
    public void getDataSuccessful(Message msg) {
        // what 1 carries the days with recordings for the calendar marks; what 2 ends the refresh
        // spinner and shows the message.
        switch (msg.what) {
            case 1:
                if(!isAdded()) {
                    return;
                }
                Map<String, Calendar> map = parseDateList((List<String>) msg.obj);
                mCalendarView.setSchemeDate(map);
                break;
            case 2:
                mSwipeContainer.setRefreshing(false);
                ToastUtil.show((String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void getDataFailed(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtil.show((String) msg.obj);
                break;
            case 2:
                mGettingData = false;
                mSwipeContainer.setRefreshing(false);
                if (TextUtils.isEmpty((String) msg.obj)) {
                    return;
                }
                ToastUtil.show((String) msg.obj);
                break;

            case 3:
                ToastUtil.show((String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetRecordListEvent(ReceiveGetRecordListEvent event) {
        mGettingData = false;
        if (mIsPull) {
            mVideos.clear();
            notifyAdapter();
        } else {
            mFooterVi.noMore();
        }

        mSwipeContainer.setRefreshing(false);
        // 接口回调错误
        if (event.resp == null) {
            return;
        }

        // 成功返回
        if (event.resp.getStatus() == 0) {
            List<GetRecordListResponse.RecordsBean> recordsList = event.resp.getData().getRecords();
            if (recordsList != null && !recordsList.isEmpty()) {
                // Sorted by the record bean's own ordering before the times are rewritten.
                Collections.sort(recordsList);
                for (GetRecordListResponse.RecordsBean entity : recordsList) {
                    String startStr = entity.getStart();
                    String endStr = entity.getEnd();
                    // Each start and end becomes a timestamp string; when conversion gives 0, the
                    // original text is kept.
                    long startLong = StringUtils.convertTZTimeToTimeStamp(startStr);
                    long endLong = StringUtils.convertTZTimeToTimeStamp(endStr);
                    if (startLong != 0) {
                        entity.setStart("" + startLong);
                    } else {
                        entity.setStart(startStr);
                    }
                    if (endLong != 0) {
                        entity.setEnd("" + endLong);
                    } else {
                        entity.setEnd(endStr);
                    }
                }

                mVideos.addAll(recordsList);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(event.resp.getErrorMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveReqViewRecordEvent(final ReceiveReqViewRecordEvent event) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        if (event.resp.getStatus() == 0) {
            // The detail activity gets type 2, the first stored channel of the remote device as an
            // int, the device and a one-item list holding the returned record.
            List<ChannelsBean> list = CCTVRemoteDeviceDao.getInstance().getAllChannelsBean(mVideoHistoryPresenter.cctvRemoteDeviceEntity.getSerialno());
            Intent intent = new Intent(getActivity(), VideoHistoryDetailActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("channel", Integer.parseInt(list.get(0).getChannelid()));
            intent.putExtra("device", (Parcelable) mVideoHistoryPresenter.cctvRemoteDeviceEntity);
            ArrayList videoList = new ArrayList();
            videoList.add((IVideoHistory) event.resp.getData());
            intent.putExtra("video", videoList);
            startActivity(intent);
        } else {
            ToastUtil.show(event.resp.getErrorMsg());
        }
    }

    @Override
    public RoosterConnectionService.IService getService() {
        BaseXMPPActivity activity = (BaseXMPPActivity)getActivity();
        if (activity != null) {
            return activity.mXMPPService;
        }
        return null;
    }

    @Override
    public void refreshControl(long pageNum, long pageSize) {
        if (pageSize > pageNum) {
            if (mFooterVi.getVisibility() != View.VISIBLE) {
                mFooterVi.setVisibility(View.VISIBLE);
                mFooterVi.hasMore();
            }
        } else {
            mGettingData = false;
            if (mSwipeContainer != null) {
                mSwipeContainer.setRefreshing(false);
            }
        }
    }

    /**
     * Set through setIsPermit by SurveilanceDetailHistoryFragment before the page is added.
     */
    private boolean isPermit;

    public void setIsPermit(boolean permit){
        isPermit = permit;
    }
}
