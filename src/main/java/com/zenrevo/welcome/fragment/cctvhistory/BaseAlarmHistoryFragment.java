/*
 * Shows a paged list of alarm records with pull-to-refresh and scroll-to-bottom loading, and
 * leaves the actual fetching to subclasses chosen through getType. getAlarmList sets the
 * mGettingData guard and picks a time anchor: the current time for a pull, or the last item's
 * start time when loading more. It then calls sdkGetAlarmList or remoteGetAlarmList. Results come
 * back through onSdkGetAlarmList or onSdkGetAlarmListError, which post a one-second delayed update
 * on mHandler that clears the guard and updates the adapter, spinner or footer. A pulled SDK
 * result also stores a read-time record on a background executor and then posts a count-refresh
 * event.
 */
package com.zenrevo.welcome.fragment.cctvhistory;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.AlarmHistoryAdapter;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.IAlarm;
import com.zenrevo.welcome.customview.FooterView;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.db.CCTVAlarmReadTimeDAO;
import com.zenrevo.welcome.sdk.bean.CCTVAlarmReadTimeEntity;
import com.zenrevo.welcome.sdk.event.RefreshSurveillanceGetAlarmCountEvent;
import com.zenrevo.welcome.sdk.interfaceView.SurveillanceDetailCCTVSDKAlarmHistoryView;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:获取报警事件
 **/
public abstract class BaseAlarmHistoryFragment extends Fragment implements SurveillanceDetailCCTVSDKAlarmHistoryView {
    protected String TAG = BaseAlarmHistoryFragment.class.getSimpleName();
    /**
     * The two values getType may return; they choose which fetch hook getAlarmList calls.
     */
    protected static final int TYPE_SDK = 1;
    protected static final int TYPE_REMOTE = 2;
    public FrameSwipeRefreshLayout mSwipeContainer;
    private ListView mAlarmsLv;
    public AlarmHistoryAdapter mAdapter;
    private FooterView mFooterVi;
    /**
     * Passed unchanged as the period argument to both fetch hooks.
     */
    private static final long PERIOD_TIME = 1;
    /**
     * Set by every getAlarmList call that passes the guard, so it reflects the most recent
     * request.
     */
    protected boolean mIsPull = true;
    /**
     * Created on the main thread in onCreateView and nulled in onDestroyView; every posting path
     * checks it for null first.
     */
    private Handler mHandler;
    /**
     * mSerialNo and the channel fields identify the device in the read-time record written by
     * addReadTime.
     */
    protected String mSerialNo;
    protected String mRemoteChannelId;
    protected String mSDKAddress;
    protected int mSDKChannel;
    /**
     * Blocks overlapping requests. It is cleared inside the runnables posted by
     * onGetAlarmList and onSdkGetAlarmListError, and in onDestroyView.
     */
    private boolean mGettingData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarm_history, container, false);
        initView(rootView);
        setListener();
        initAdapter();
        // Created before initData so that results from a request started in a subclass's initData
        // are not dropped by the null check in onGetAlarmList.
        mHandler = new Handler();
        initData();
        return rootView;
    }

    protected abstract void initData();

    private void initView(View view) {
        mSwipeContainer = view.findViewById(R.id.swipe_container);
        mAlarmsLv = view.findViewById(R.id.lv_alarms);
        mFooterVi = new FooterView(getActivity());
        // The footer stays in the noMore state except while a load-more request is running.
        mFooterVi.noMore();
        mAlarmsLv.addFooterView(mFooterVi);
    }

    private void setListener() {
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAlarmList(true);
            }
        });

        mAlarmsLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the final row visible; the footer is
                // counted as a row, so the footer itself must come into view.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (!mGettingData) {
                        getAlarmList(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initAdapter() {
        this.mAdapter = new AlarmHistoryAdapter(MyApp.mApplicationContext);
        mAlarmsLv.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void switchsdkAlarm() {
        // Refreshes only when the list is empty, so switching back to this page keeps the rows it
        // already has.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            LogUtil.d(TAG, "switchsdkAlarm = " + mAdapter.getCount());
            getAlarmList(true);
        }
    }

    public void getAlarmList(boolean isPull) {
        LogUtil.d(TAG, "getAlarmList" + mAdapter.getCount());
        LogUtil.d(TAG, "mGettingData = " + mGettingData);
        // Only one request may run at a time; the flag is cleared by the delayed runnables or by
        // onDestroyView.
        if (mGettingData) {
            return;
        }
        mGettingData = true;
        mIsPull = isPull;
        String time = null;
        if (isPull) {
            mSwipeContainer.setRefreshing(true);
            time = StringUtils.timestampMillisToStr(Calendar.getInstance().getTimeInMillis());
        } else {
            // When load-more is triggered on an empty list, time stays null, the footer is not
            // switched, and the hook receives a null anchor.
            if (mAdapter.getCount() > 0) {
                // The next page is anchored at the last row's start time, so the reply can contain
                // that row again; onGetAlarmList drops the repeat.
                time = mAdapter.getItem(mAdapter.getCount() - 1).getIStartTime();
                mFooterVi.hasMore();
            }
        }
        // getType must return TYPE_SDK or TYPE_REMOTE; any other value sends no request and leaves
        // mGettingData set until onDestroyView.
        if (getType() == TYPE_SDK) {
            sdkGetAlarmList(isPull, time, PERIOD_TIME);
        } else if (getType() == TYPE_REMOTE) {
            boolean result = remoteGetAlarmList(time, PERIOD_TIME);
            // A false result is treated as an empty reply with a null list, which clears the guard
            // and stops the spinner or footer but keeps the current rows.
            if (!result) onGetAlarmList(isPull, null);
        }
    }

    /**
     * The default sends nothing; an override must end in onSdkGetAlarmList or
     * onSdkGetAlarmListError, or mGettingData stays set.
     */
    protected void sdkGetAlarmList(final boolean isPull, String time, long period) {
    }

    /**
     * Returns true when a request was started; false makes getAlarmList finish the request at
     * once.
     */
    protected boolean remoteGetAlarmList(String time, long period) {
        return false;
    }

    protected void addReadTime(final boolean isPull, final String serialno, final int channel, final String time) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only pulls record a read time; load-more pages do not.
                if (isPull) {
                    LogUtil.d(TAG, "addReadTime (serialno:" + serialno + ",channel:" + channel + ",time)");
                    CCTVAlarmReadTimeDAO dao = new CCTVAlarmReadTimeDAO();
                    dao.add(new CCTVAlarmReadTimeEntity(null, serialno, channel, time));
                    // Copied to a local because onDestroyView can null the field on the main
                    // thread while this runs on the executor.
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new RefreshSurveillanceGetAlarmCountEvent());
                            }
                        }, 1000);
                    }
                }
            }
        });
    }


    protected void onGetAlarmList(final boolean isPull, final List<IAlarm> alarmBeanList) {
        if (mHandler != null) {
            // Results are applied one second later, and the guard is cleared only at that point,
            // so no new request starts before the list has changed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGettingData = false;
                    if (isPull) {
                        if (alarmBeanList != null) {
                            // A null list on a pull keeps the old rows, while an empty list
                            // replaces them with nothing.
                            mAdapter.setItems(alarmBeanList);
                        }
                        mSwipeContainer.setRefreshing(false);
                    } else {
                        if (alarmBeanList != null) {
                            if (mAdapter.getCount() > 0) {
                                IAlarm lastItem = mAdapter.getItem(mAdapter.getCount() - 1);
                                // Matching relies on IAlarm equality, and remove drops only the
                                // first equal element.
                                if (alarmBeanList.contains(lastItem)) {
                                    LogUtil.d(TAG, "lastItem = " + lastItem);
                                    alarmBeanList.remove(lastItem);
                                }
                            }
                            mAdapter.addItems(alarmBeanList);
                        }
                        mFooterVi.noMore();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onSdkGetAlarmList(final boolean isPull, List<CCTVSDKAlarmBean> alarmBeanList, String time) {
        LogUtil.d(TAG, "getAlarmList " + alarmBeanList);
        if (alarmBeanList != null) {
            LogUtil.d(TAG, "" + alarmBeanList.size());
            // A zero SDK channel falls back to the parsed remote channel id, e.g. mSDKChannel 0
            // and mRemoteChannelId "3" give channel 3; a non-numeric id throws
            // NumberFormatException here.
            addReadTime(isPull, mSerialNo, mSDKChannel == 0 ? Integer.parseInt(mRemoteChannelId) : mSDKChannel, time);
        }
        // Copies into a List<IAlarm>, which a List<CCTVSDKAlarmBean> cannot be passed as; a null
        // reply becomes an empty list, so a failed SDK pull clears the rows.
        List<IAlarm> list = new ArrayList<>();
        if (alarmBeanList != null) list.addAll(alarmBeanList);
        onGetAlarmList(isPull, list);
    }

    @Override
    public void onSdkGetAlarmListError(final boolean isPull, String time) {
        // With no handler the view is already destroyed, and onDestroyView has already cleared
        // mGettingData.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPull) {
                        mSwipeContainer.setRefreshing(false);
                    } else {
                        mFooterVi.noMore();
                    }
                    mGettingData = false;
                }
            }, 1000);
        }
    }

    protected abstract int getType();

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Drops pending delayed updates so none touch views after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Reset so that a recreated view can start requests again.
        mGettingData = false;
        super.onDestroyView();
    }
}
