/*
 * Shows, in a grid, the recordings stored on one channel of a remote CCTV device for a chosen day,
 * and opens a player for the one the user taps. Each request goes to the device over the host
 * activity's XMPP service via CCTVXMPPSender, on a JobExecutor thread. The IQ callbacks here only
 * stop spinners or dialogs. Recording lists and view replies arrive as EventBus events on the main
 * thread. mIsPull tells the list event whether to replace or append. mSelectedIndex ties a tapped
 * item to the stop request sent when the player returns. count makes sure one view reply opens the
 * player only once.
 */
package com.zenrevo.welcome.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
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
import com.zenrevo.welcome.adpater.VideoHistoryAdapter;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.CCTVXMPPSender;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteRecordTimeLineBean;
import com.zenrevo.welcome.cctv.bean.IVideoHistory;
import com.zenrevo.welcome.customview.FooterView;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.fragment.cctvhistory.BaseVideoHistoryFragment;
import com.zenrevo.welcome.sdk.interfaceView.IGetXMPPService;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.TimeUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.BtnClickUtils;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.event.ReceiveGetRecordListEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveReqViewRecordEvent;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetRecordListResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must implement IGetXMPPService, because every device request is sent through
 * the service it returns.
 */
public class CCTVRemoteVideoHistoryFragment extends BaseVideoHistoryFragment {

    private static final String TAG = "CCTVRemoteVideoHistoryFragment";

    private static final String ARGS_CHANNEL_ID = "channel_id";

    private static final String ARGS_STREAM_ID = "stream_id";

    /**
     * Set in onAttach and again in onCreateView, and cleared in onDestroyView; background jobs
     * copy it into a local first, so a later clear does not change the reference they are using.
     */
    private IGetXMPPService mParent;

    private Context mContext;

    private FrameSwipeRefreshLayout mSwipeContainer;

    private GridView mVideoGv;

    private FooterView        mFooterVi;
    private CCTVRemoteDeviceEntity mDevice;
    private String            mChannelId;
    private TextView          mDateTv;
    private ImageButton       mCalendarImgBtn;
    private CalendarView      mCalendarView;
    private CalendarLayout    mCalendarLayout;
    private BtnClickUtils     mBtnClickUtils;
    /**
     * True makes the next ReceiveGetRecordListEvent replace mHistoryList; false makes it append a
     * further page of the same day.
     */
    private boolean mIsPull;
    private KProgressHUD mProgress;

    private static final long PERIOD_TIME = 86400 * 1000;
    // startSecond，endSecond秒
    private long mSelectStartSecond;
    /**
     * Midnight at the start of the following day, in seconds. Both bounds stay 0 until
     * updateRecordTimestamp runs, and getVideoRecordingList and getRecordList treat 0 as unset.
     */
    private long mSelectEndSecond;
    private String mStreamId;

    private List<IVideoHistory> mHistoryList;
    private VideoHistoryAdapter mAdapter;
    /**
     * Date label the user has committed by clicking a day; it is shown again when the calendar
     * closes.
     */
    private String mSelectDate;
    private SharedPreferences mgr;
    /**
     * Date currently highlighted in the calendar, which may not be committed yet; it is shown only
     * while the calendar is open.
     */
    private String mSileDate;
    // 是否在请求查看录像(开启或是关闭)
    private boolean isViewRecord = false;
    /**
     * Set to 1 by reqViewRecord and set back to 0 once the player has opened or the request has
     * failed, so a later or repeated view reply does not open a second player.
     */
    private int count = 0;
    private static final int REQUEST_CODE_START_VIEW_REQORD = 1;
    /**
     * Position of the last tapped item, or -1 when no recording stream is open.
     */
    private int mSelectedIndex = -1;

    /**
     * The three arguments are read back in initData under the same keys. The stream id is used
     * only to stop the live stream before a recording is viewed.
     */
    public static CCTVRemoteVideoHistoryFragment newInstance(CCTVRemoteDeviceEntity device, String channelId,String streamId) {

        CCTVRemoteVideoHistoryFragment fragment = new CCTVRemoteVideoHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("device", device);
        args.putString(ARGS_CHANNEL_ID, channelId);
        args.putString(ARGS_STREAM_ID,streamId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast with IllegalStateException when the host cannot supply an XMPP service.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof IGetXMPPService) {
            mParent = (IGetXMPPService) getActivity();
            mContext = getActivity();
        } else {
            throw new IllegalStateException("Please implements IGetXMPPService");
        }
        LogUtil.d(TAG,"onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * initView must run before setListener and initData, because both use the views it looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG,"onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cctvremote_video_history, container, false);
        initView(view);
        setListener();
        // onDestroyView clears mParent, so a recreated view takes the host again.
        if (getActivity() instanceof IGetXMPPService) {
            mParent = (IGetXMPPService) getActivity();
        }
        // Registered before initData sends the first list request, because that request's records
        // arrive only as a ReceiveGetRecordListEvent delivered to this subscriber.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    /**
     * The adapter wraps mHistoryList itself, so the event handlers change the list in place and
     * then call notifyDataSetChanged. The fragment opens on today and starts a full load at once.
     */
    private void initData() {
        mBtnClickUtils = new BtnClickUtils();
        mgr = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
        Bundle args = getArguments();
        mDevice = args.getParcelable("device");
        mChannelId = args.getString(ARGS_CHANNEL_ID, "");
        mStreamId = args.getString(ARGS_STREAM_ID, "");
        mHistoryList = new ArrayList<>();
        mAdapter = new VideoHistoryAdapter(MyApp.mApplicationContext, mHistoryList);
        mVideoGv.setAdapter(mAdapter);
        Calendar calendar = Calendar.getInstance();
        mSelectDate = StringUtils.getNationalTime(calendar.getTimeInMillis());
        mDateTv.setText(mSelectDate);
        updateRecordTimestamp(calendar);
        getVideoRecordingList(true);
    }

    /**
     * 更新开始结束时间
     */
    private void updateRecordTimestamp(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mSelectStartSecond = calendar.getTimeInMillis()
                / DateUtils.SECOND_IN_MILLIS;

        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mSelectEndSecond = calendar.getTimeInMillis()
                / DateUtils.SECOND_IN_MILLIS;
        LogUtil.d(TAG,"updateRecordTimestamp mSelectStartSecond:"+ mSelectStartSecond + "---mSelectEndSecond："+ mSelectEndSecond);
    }


    /**
     * Wires pull-to-refresh, item taps, paging on scroll, the calendar toggle, day selection and
     * month changes.
     */
    private void setListener() {
        // 设置刷新监听
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads the whole selected day and replaces the list.
                getVideoRecordingList(true);
            }
        });

        mVideoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Ignores a second tap that comes too soon, so two view requests are not sent.
                if (mBtnClickUtils.isFastDoubleClick()) return;
                // 标记录像列表选中的Index，以便关闭录像回调.
                mSelectedIndex = position;

                // The dialog is created lazily and set to null whenever it is dismissed, so the
                // next tap builds a new one.
                if (mProgress == null) {
                    mProgress = LoadingDialog.createLoading(
                            mContext, getString(R.string.label_footer_loading));
                }
                mProgress.show();

                // The live stream is stopped first, off the main thread. Both its reply and its
                // failure go on to toReqViewRecord, so a failed stop does not block viewing.
                // isAdded drops callbacks that come after the fragment has left its activity.
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 请求查看录像前先关闭直播流
                        stopLiveStream(mDevice.getDevices_uuid(), mDevice.getSerialno(),
                                mChannelId,mStreamId,mDevice.getJid(), new IQResponseCallback() {
                                    @Override
                                    public void onResponse(String respStr) {
                                        if (!isAdded()) return;
                                        toReqViewRecord();
                                    }

                                    @Override
                                    public void onException(Exception exception) {
                                        if (!isAdded()) return;

                                        toReqViewRecord();
                                    }
                        });
                    }
                });
            }
        });

        mVideoGv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle on the last item loads the next page, but not while a refresh is running,
                // so requests do not overlap.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if(mSwipeContainer.isRefreshing())return;
                    getVideoRecordingList(false);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Opening the calendar asks for the recording timeline of the month it shows, so days with
        // recordings are marked. Closing it restores the committed date label.
        mCalendarImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCalendarLayout.getVisibility() == View.GONE) {
                    mCalendarLayout.setVisibility(View.VISIBLE);
                    com.haibin.calendarview.Calendar calendar = mCalendarView.getSelectedCalendar();
                    int year = calendar.getYear();
                    int month = calendar.getMonth();
                    LogUtil.d("选择的", year + " --------- " + month);
                    getRecordTimeLine(year, month);
                    mDateTv.setText(mSileDate);
                } else {
                    mCalendarLayout.setVisibility(View.GONE);
                    mDateTv.setText(mSelectDate);
                }
            }
        });
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }

            // A selection that is not a click, such as the one made when the calendar sets itself
            // up, only updates the label. A click commits the day: it rebuilds the second range,
            // sets mIsPull so the reply replaces the list, requests that day and hides the
            // calendar.
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                mSileDate = StringUtils.getNationalTime(calendar.getTimeInMillis());
                mDateTv.setText(mSileDate);
                if (isClick) {
                    mSelectDate = mSileDate;
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(calendar.getTimeInMillis());
                    updateRecordTimestamp(c);
                    mSwipeContainer.setRefreshing(true);
                    mIsPull = true;
                    getRecordList(mSelectStartSecond, mSelectEndSecond);
                    mCalendarLayout.setVisibility(View.GONE);
                }
            }
        });
        // Swiping to another month fetches that month's timeline, so its days with recordings get
        // marked as well.
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                LogUtil.d(TAG, "onMonthChange " + year + "-" + month);
                getRecordTimeLine(year, month);
            }
        });
    }

    /**
     * 发起请求录像请求
     */
    private void toReqViewRecord() {
        if (mSelectedIndex < 0 || mSelectedIndex >= mHistoryList.size()) {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }
            LogUtil.e(TAG, "mSelectedIndex "+mSelectedIndex+" mHistoryList.size() "+mHistoryList.size());
            return;
        }
        reqViewRecord((GetRecordListResponse.RecordsBean) mHistoryList.get(mSelectedIndex));
    }

    /**
     * The footer stays hidden until the first paging request makes it visible.
     */
    private void initView(View view) {
        mSwipeContainer = view.findViewById(R.id.swipe_container);
        mVideoGv = view.findViewById(R.id.gv_video);
        mFooterVi = view.findViewById(R.id.footerVi);
        mFooterVi.setVisibility(View.GONE);

        mDateTv = view.findViewById(R.id.tv_date);
        mCalendarImgBtn = view.findViewById(R.id.imgBtn_calendar);
        mCalendarView = view.findViewById(R.id.calendarView);
        mCalendarLayout = view.findViewById(R.id.calendarLayout);
    }


    /**
     * With isPull true it reloads the selected day and falls back to today when no range has been
     * set yet. With isPull false it asks for the rest of the day after the last loaded item.
     * Example: day end E and last item end E-3600 gives a request for [E-3600, E]. When the last
     * item already ends at or after E, or the list is empty, it only stops the spinner.
     */
    public void getVideoRecordingList(boolean isPull) {
        LogUtil.d(TAG,"getVideoRecordingList");
        if(mSwipeContainer!=null){
            mSwipeContainer.setRefreshing(true);
        }
        mIsPull = isPull;
        if (isPull) {
            if (mSelectStartSecond == 0 || mSelectEndSecond == 0) {
                Calendar calendar = Calendar.getInstance();
                updateRecordTimestamp(calendar);
            }
            getRecordList(mSelectStartSecond, mSelectEndSecond);
        } else {
            if (mAdapter.getCount() > 0) {
                // Long.parseLong expects the end value to be numeric, as
                // onReceiveGetRecordListEvent stores it whenever its conversion returns a non-zero
                // value; otherwise this throws NumberFormatException.
                long endSecond =  Long.parseLong((((GetRecordListResponse.RecordsBean) mAdapter.getItem(mAdapter.getCount() - 1)).getEnd()));
                if (mSelectEndSecond > endSecond) {
                    // 当前选中日期end时间比列表最后一条数据结束时刻晚
                    if (mFooterVi.getVisibility() != View.VISIBLE) {
                        mFooterVi.setVisibility(View.VISIBLE);
                        mFooterVi.hasMore();
                    }

                    getRecordList(endSecond, mSelectEndSecond);
                } else {
                    if(mSwipeContainer!=null){
                        mSwipeContainer.setRefreshing(false);
                    }
                }
            } else if (mSwipeContainer != null) {
                mSwipeContainer.setRefreshing(false);
            }
        }
    }

    /**
     * 获取在XX日期范围内有录像的数据
     */
    public void getRecordTimeLine(final int year, final int month) {
        final IGetXMPPService parent = mParent;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CCTVXMPPSender.getRecordTimeline(parent.getXMPPService(),mDevice.getDevUuid(),mDevice.getSerialno(),
                        TimeUtil.getTheBeginningOfTheMonth(year, month) + "", TimeUtil
                                .getTheEndOfTheMonth(year, month) + "",
                        mChannelId, 0,
                        mDevice.getJid(),
                        // to portal
                        mgr.getString("own_portal_uuid", "0"),
                        new IQResponseCallback() {
                    @Override
                    public void onResponse(String respStr) {
                        if (!isAdded()) return;
                        Type type = new TypeToken<CCTVBaseIQResponse<CCTVRemoteRecordTimeLineBean>>() {
                        }.getType();
                        CCTVBaseIQResponse<CCTVRemoteRecordTimeLineBean> resp = new Gson().fromJson(respStr, type);
                        // Only status 0 with a data object counts as success; any other reply
                        // leaves the marks as they were.
                        if (0 == resp.getStatus() && resp.getData() != null) {
                            List<String> recordsList = resp.getData().getRecords();
                            if (recordsList != null) {
                                Map<String, com.haibin.calendarview.Calendar> recordDateMap = parseDateList(recordsList);
                                mCalendarView.setSchemeDate(recordDateMap);
                            }
                        }
                    }

                    @Override
                    public void onException(Exception exception) {
                    }
                });
            }
        });
    }

    /**
     * 获取选中日期录像列表
     * @param start 开始时间
     * @param end 结束时间
     */
    private void getRecordList(final long start, final long end) {
        LogUtil.d(TAG,"请求远程录像列表.");
        // A zero bound means the range was never set, so nothing is sent and the spinner is
        // stopped.
        if((start == 0) || (end == 0)) {
            LogUtil.e(TAG, "getRecordList startDate:"+start+" endDate:"+end);
            if(mSwipeContainer!=null && mSwipeContainer.isRefreshing()){
                mSwipeContainer.setRefreshing(false);
            }
            return;
        }

        LogUtil.d(TAG, "getRecordList startDate:"+start+" endDate:"+end);

        if (mParent == null || mParent.getXMPPService() == null) {
            LogUtil.e(TAG, "getRecordList mParent == null  || mParent.getXMPPService()");
            if(mSwipeContainer!=null && mSwipeContainer.isRefreshing()){
                mSwipeContainer.setRefreshing(false);
            }
            return;
        }


        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // mParent is read again on the worker thread because onDestroyView may have
                // cleared it after the check above.
                IGetXMPPService parent = mParent;
                if (parent == null) {
                    LogUtil.e(TAG, "getRecordList parent is null");
                    if(mCalendarLayout!=null) {
                        // Posting to a view moves the spinner change and the toast back onto the
                        // main thread.
                        mCalendarLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwipeContainer != null) {
                                    if (mSwipeContainer.isRefreshing()) {
                                        mSwipeContainer.setRefreshing(false);
                                    }
                                }
                                ToastUtil.show(ExceptionUtil.parse(new Exception("getRecordList parent is null"),
                                        getString(R.string.get_data_error)));
                            }
                        });
                    }
                    return;
                }
                // A host that is present but has no connected service gets the same spinner reset
                // and error toast as a missing host.
                RoosterConnectionService.IService service = parent.getXMPPService();
                if (service == null) {
                    if(mCalendarLayout!=null) {
                        mCalendarLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwipeContainer != null) {
                                    if (mSwipeContainer.isRefreshing()) {
                                        mSwipeContainer.setRefreshing(false);
                                    }
                                }
                                ToastUtil.show(ExceptionUtil.parse(new Exception("getRecordList parent is null"),
                                    getString(R.string.get_data_error)));
                            }
                        });
                    }
                    return;
                }
                CCTVXMPPSender.getRecordList(service
                        , mDevice.getDevices_uuid(), mDevice.getSerialno(), start + "", end + "", mChannelId
                        , 0, mDevice.getJid(), mgr.getString("own_portal_uuid", "0"),
                        new IQResponseCallback() {
                    @Override
                    public void onResponse(String respStr) {
                        if (!isAdded()) return;
                        LogUtil.d(TAG, "getRecordList  请求成功");
                        if(mSwipeContainer!=null){
                            if(mSwipeContainer.isRefreshing()) {
                                mSwipeContainer.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onException(Exception exception) {
                        if (!isAdded()) return;
                        LogUtil.d(TAG, "getRecordList  失败");
                        if(mSwipeContainer!=null){
                            if(mSwipeContainer.isRefreshing()) {
                                mSwipeContainer.setRefreshing(false);
                            }
                        }
                        // On failure the footer is hidden, so a paging load does not keep showing
                        // its progress state.
                        mFooterVi.setVisibility(View.GONE);
                        ToastUtil.show(
                                ExceptionUtil.parse(exception, getString(R.string.get_data_error)));
                    }
                });
            }
        });
    }

    /**
     * Takes milliseconds and converts them to the seconds getRecordList expects; for example,
     * 86400000 and 172800000 become 86400 and 172800. It leaves mIsPull unchanged, so the reply is
     * replaced or appended according to the last load.
     */
    public void choose(long start,long end){
        getRecordList(start / DateUtils.SECOND_IN_MILLIS,
                end / DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * 请求查看远程录像
     * @param recordsBean 录像参数
     */
    private void reqViewRecord(final GetRecordListResponse.RecordsBean recordsBean) {
        // count = 1 lets this request's ReceiveReqViewRecordEvent open the player. It is set before
        // sending, since that event can arrive before the IQ response callback.
        count = 1;
        // The host is captured at call time, so the job still uses it if onDestroyView clears
        // mParent first.
        final IGetXMPPService parent = mParent;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CCTVXMPPSender.reqViewRecord(parent.getXMPPService(), mDevice.getDevices_uuid(), mDevice.getSerialno()
                        , mChannelId, recordsBean.getStreamtype(), recordsBean.getRecordingId(), recordsBean.getStart(), recordsBean.getEnd()
                        , mDevice.getJid(), mgr.getString("own_portal_uuid", "0"),
                        new IQResponseCallback() {
                    @Override
                    public void onResponse(String respStr) {
                        if (!isAdded()) return;
                        // The loading dialog stays up until ReceiveReqViewRecordEvent arrives.
                        isViewRecord = true;
                        LogUtil.d(TAG, "count = " + count);
                    }

                    @Override
                    public void onException(Exception exception) {
                        if (!isAdded()) return;

                        // Clearing count here stops a later success event for this failed request
                        // from opening the player; the dialog is closed because no view reply is
                        // expected.
                        count = 0;
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                            mProgress = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求关闭录像流
     * @param recordsBean 录像参数
     */
    private void stopViewRecord(final GetRecordListResponse.RecordsBean recordsBean) {
        final IGetXMPPService parent = mParent;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CCTVXMPPSender.stopViewRecord(parent.getXMPPService(), mDevice.getDevices_uuid(), mDevice.getSerialno()
                        , mChannelId, recordsBean.getStreamtype(), recordsBean.getRecordingId(), recordsBean.getStart(), recordsBean.getEnd()
                        , mDevice.getJid(), mgr.getString("own_portal_uuid", "0"),
                        new IQResponseCallback() {
                    @Override
                    public void onResponse(String respStr) {
                    }

                    @Override
                    public void onException(Exception exception) {
                    }
                });
            }
        });
    }

    /**
     * 请求关闭直播流
     */
    private void stopLiveStream(String devicesUuid, String serialno, String chanId,String steamId, String jid, IQResponseCallback callback) {
        CCTVXMPPSender.stopLiveStream(mParent.getXMPPService(), devicesUuid, serialno, chanId,steamId, jid,
                mgr.getString("own_portal_uuid", "0"), callback);
    }


    /**
     * Runs on the main thread, because it changes the adapter's list. A pull clears the list even
     * when the reply reports an error, so an error leaves an empty grid. A paging reply with
     * status 0 and no records switches the footer to its no-more state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGetRecordListEvent( ReceiveGetRecordListEvent event) {
        LogUtil.d(TAG, "getRecordList   获取记录列表 成功回调");
        if (mIsPull) {
            mHistoryList.clear();
        } else {
            if(event.resp.getStatus() == 0 && (event.resp.getData().getRecords()==null || event.resp.getData().getRecords().size()==0)) {
                mFooterVi.noMore();
            }
        }
        if(event.resp.getStatus() == 0) {
            List<GetRecordListResponse.RecordsBean> beanList = event.resp.getData().getRecords();
            if (beanList != null && !beanList.isEmpty()) {
                // 对录像列表排序
                Collections.sort(beanList);
                for (GetRecordListResponse.RecordsBean bean : beanList) {
                    String start = bean.getStart();
                    String end = bean.getEnd();

                    long startStamp,endStamp;
                    startStamp = StringUtils.convertTZTimeToTimeStamp(start);
                    endStamp = StringUtils.convertTZTimeToTimeStamp(end);
                    // A start or end that converts to 0 keeps its original string; otherwise the
                    // converted timestamp replaces it, which is the numeric form
                    // getVideoRecordingList parses when paging.
                    if (startStamp != 0) {
                        bean.setStart(startStamp + "");
                    } else {
                        bean.setStart(start);
                    }

                    if (endStamp != 0) {
                        bean.setEnd(endStamp + "");
                    } else {
                        bean.setEnd(end);
                    }

                }
                mHistoryList.addAll(beanList);
            }
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter.notifyDataSetChanged();
            ToastUtil.show(event.resp.getErrorMsg());
        }
    }

    /**
     * The loading dialog is closed whatever the status. On success with count 1, the player opens
     * with type 2, the channel parsed as an int, so mChannelId must be numeric, and a one-item
     * list holding the returned video. The result of that activity comes back to onActivityResult.
     * An error shows the reply's message, or an empty string when it has none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveReqViewRecordEvent( ReceiveReqViewRecordEvent event) {
        LogUtil.d(TAG, "请求录像.."+ count);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        if(event.resp.getStatus() == 0) {
            if (count ==1) {
                Intent intent = new Intent(mContext, VideoHistoryDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("channel", Integer.parseInt(mChannelId));
                intent.putExtra("device", (Parcelable) mDevice);
                ArrayList<IVideoHistory> videoHistories = new ArrayList<IVideoHistory>();
                videoHistories.add(event.resp.getData());
                intent.putExtra("video", videoHistories);
                startActivityForResult(intent, REQUEST_CODE_START_VIEW_REQORD);

                // 只处理一次响应成功结果
                count = 0;
            }

        }else{
            String errorMsg = TextUtils.isEmpty(event.resp.getErrorMsg())?"":event.resp.getErrorMsg();
            ToastUtil.show(errorMsg);
        }
    }

    /**
     * Unregistering matches the register in onCreateView, so no event reaches a fragment without
     * views. Clearing mParent makes jobs that are still queued find no host and stop early.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (mParent != null) {
            mParent = null;
        }

        if (mCalendarImgBtn != null) {
            mCalendarImgBtn = null;
        }
        // 销毁时重置状态
        LogUtil.d(TAG,"销毁onDestroyView = "+count);
        isViewRecord =  false;
        super.onDestroyView();
    }


    /**
     * When the player returns, the recording stream for the tapped item is stopped. The index is
     * checked against the current list because a refresh may have shortened it, and it is then
     * reset to -1 whether or not a stop was sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_START_VIEW_REQORD) {
            // 页面返回时关闭录像流
            if (mSelectedIndex != -1) {
                if (mSelectedIndex >= 0 && mSelectedIndex < mHistoryList.size()) {
                    stopViewRecord((GetRecordListResponse.RecordsBean) mHistoryList.get(mSelectedIndex));
                }
                mSelectedIndex = -1;
            }
        }
    }
}
