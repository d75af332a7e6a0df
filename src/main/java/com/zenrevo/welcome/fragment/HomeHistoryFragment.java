/*
 * Shows history events in an expandable list under a month calendar header, loading them page by
 * page through DESHistoryPresenter, which reports back through the DESHistoryView callbacks in
 * this class. In all-devices mode, onResume requests the first page when the list is empty.
 * Pull-to-refresh reloads page one, and stopping a scroll at the last row asks for the next page,
 * anchored on the last event received. In one-device mode, a Linphone core listener is added in
 * onResume and removed in onPause, both on the Linphone executor, and a call's addresses decide
 * which device's history is loaded. groupList is the list the adapter renders and every callback
 * edits, while mGettingData stops getHistoryData from starting a second request while one is
 * pending.
 */
package com.zenrevo.welcome.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.PhotoHistoryDetailActivity;
import com.zenrevo.welcome.adpater.MyHistoryExpandableListViewAdapter;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.CallInfoModel;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.HistoryEvents;
import com.zenrevo.welcome.config.HistoryManager;
import com.zenrevo.welcome.customview.FooterView;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.customview.datepicker.MonthDateView;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.interfaceView.DESHistoryView;
import com.zenrevo.welcome.sdk.presenter.DESHistoryPresenter;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.linphone.LinphoneManager;
import org.linphone.core.Call;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

public class HomeHistoryFragment extends Fragment implements DESHistoryView, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "HomeHistoryFragment";
    /**
     * Set in initData, so it is non-null from onCreateView onward; onResume reads the stored
     * gateway uuid from it.
     */
    SharedPreferences prefs;
    private MonthDateView monthDateView;
    private ImageView iv_left, iv_right;
    private TextView tv_date, tv_week, tv_today;
    private MyHistoryExpandableListViewAdapter adapter;
    public static final String ARGS_IS_ONE_DEVICE = "is_one_device";
    public static final String ARGS_IS_TABLE = "isTable";
    /**
     * Chooses between the single-device path, where Linphone calls decide the device, and the path
     * that shows all history.
     */
    private boolean mIsOneDevice;
    private Runnable displayHistory;
    private ExpandableListView expandableListView;
    /**
     * Replaced by a new empty list on every onResume; displayHistory() checks it to choose between
     * appending the manager's list and removing these events from it.
     */
    private List<HistoryEvents> deletedEventToHide;
    /**
     * The adapter is built on this same instance, so the list must be changed in place (clear,
     * addAll, remove) and never reassigned, with a notifyDataSetChanged afterwards.
     */
    private List<HistoryEvents> groupList = new ArrayList<>();
    /**
     * Paging anchor: cleared for a first-page request, set to the last event of each received
     * page, and passed to the presenter for the next page.
     */
    private HistoryEvents mLastEvent = null;
    private boolean mIsPollingHistory;
    /**
     * Set to true when a request starts and cleared by onNotifyDataSetChanged, onGetHistoryTimeout
     * or the early returns in getHistoryData.
     */
    private boolean mGettingData = false;//标记是否正在加载数据
    /**
     * Turns false once a page comes back empty, which stops the scroll listener from asking for
     * more.
     */
    private boolean mHasNextPage = true;
    private FrameSwipeRefreshLayout mSwipeLayout;// 下拉刷新控件
    private FooterView mFooterVi;
    private KProgressHUD mDeleteProgress;
    private DESHistoryPresenter mPresenter;
    /**
     * Once a device has been found, getHistory no longer calls getLocalHistory; this class never
     * resets it.
     */
    private boolean hasGetDevice;
    private boolean isTablet;
    /**
     * Created only by initLinphone in one-device mode, so it stays null in the other mode.
     */
    private CoreListenerStub mListener;
    private CallInfoModel mCallInfoModel;
    /**
     * Cache filled by getCurrentDevice; first-page one-device requests and the payload filter in
     * onNotifyDataSetChanged both depend on it.
     */
    private AdapterDev mCurrentDevice;


    /**
     * Puts the three values into the fragment arguments so they survive recreation; onCreateView
     * reads them back.
     */
    public static HomeHistoryFragment newInstance(boolean is_one_device, int state, boolean isTable) {
        HomeHistoryFragment homeHistoryFragment = new HomeHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_IS_ONE_DEVICE, is_one_device);
        args.putInt("state", state);
        args.putBoolean(ARGS_IS_TABLE, isTable);
        homeHistoryFragment.setArguments(args);
        return homeHistoryFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_home_history, container, false);
        // Stays -1 when there are no arguments, which turns off the replay of the current call
        // below.
        int state = -1;
        if (getArguments() != null) {
            mIsOneDevice = getArguments().getBoolean(ARGS_IS_ONE_DEVICE);
            state = getArguments().getInt("state");
            isTablet = getArguments().getBoolean(ARGS_IS_TABLE);
        }
        mPresenter = new DESHistoryPresenter(this, MyApp.mApplicationContext);
        // initView must come before setOnlistener, which attaches listeners to the views it finds;
        // initData then sets prefs, which onResume reads.
        initView(mView);
        setOnlistener();
        //绑定视图和数据
        initData();
        if (mIsOneDevice) {
            initLinphone();
            // When a state was passed, the current call is fed to the listener on the Linphone
            // executor, so a call already in progress resolves the device as if its state change
            // had just arrived.
            if (state != -1 && mListener != null) {
                JobExecutor.linphoneExecute(new Runnable() {
                    @Override
                    public void run() {
                        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                        if (lc != null) {
                            Call currentCall = lc.getCurrentCall();
                            if (currentCall != null) {
                                mListener.onCallStateChanged(lc, currentCall, currentCall.getState(), "");
                            }
                        }
                    }
                });
            }
        }
        return mView;
    }

    /**
     * The listener keeps only a weak reference to this fragment.
     */
    private void initLinphone() {
        mCallInfoModel = new CallInfoModel(getActivity());
        mListener = new HistoryLinphoneListener(HomeHistoryFragment.this);
    }

    @Override
    public boolean isViewDestroyed() {
        // True whenever the fragment is not attached to its activity.
        return !isAdded();
    }

    /**
     * Reads the device from mCallInfoModel again on every call and caches it; the result can be
     * null.
     */
    private AdapterDev getCurrentDevice() {
        mCurrentDevice = mCallInfoModel.getCurrentDev();
        return mCurrentDevice;
    }

    /**
     * Hands the call's remote URI and its "to" URI to mCallInfoModel, then looks up the matching
     * device. Local history is requested only the first time a device is found. It is called from
     * the Linphone executor in onResume and from the core listener.
     */
    protected void getHistory(Call call) {
        if (call != null) {
            String remoteAddressAsString = call.getRemoteAddress().asStringUriOnly();
            String currentDeviceInfo = call.getToAddress().asStringUriOnly();
            mCallInfoModel.setCurrentAddress(remoteAddressAsString, currentDeviceInfo, false);
            AdapterDev currentDevice = getCurrentDevice();
            if (currentDevice != null) {
                // hasGetDevice keeps later calls, such as repeated state changes of the same call,
                // from loading local history again.
                if (!hasGetDevice) {
                    LogUtil.d(TAG, "currentDevice " + currentDevice.getAddress());
                    mPresenter.getLocalHistory(currentDevice.getAddress());
                }
                hasGetDevice = true;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("Resume", this.getClass().getSimpleName() + " address:" + this);
        deletedEventToHide = new ArrayList<>();

        // Only all-devices mode loads here, and only when nothing is loaded yet, so coming back to
        // the fragment keeps the pages already shown.
        if (!mIsOneDevice && groupList.size() == 0) {
            mSwipeLayout.setRefreshing(true);
            getHistoryData(true);
        }
        // Refreshes the config parser for the stored gateway uuid, but only when one is stored.
        if (prefs.getString("current_pair_gataway_uuid", null) != null) {
            Constant.refreshCurrentConfigParser(prefs.getString("current_pair_gataway_uuid", null));
        }
        if (mIsOneDevice) {
            // On the Linphone executor, the first of the core's calls (if there is one) is used to
            // resolve the device before the listener is registered; onPause removes the listener
            // again.
            JobExecutor.linphoneExecute(new Runnable() {
                @Override
                public void run() {
                    Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                    if (lc != null) {
                        LogUtil.d(TAG, "calls " + lc.getCalls().length + " current call:" + lc.getCurrentCall());
                        Call[] calls = lc.getCalls();
                        if (calls.length > 0) {
                            Call mFirstCall = calls[0];
                            getHistory(mFirstCall);
                        }
                        lc.addListener(mListener);
                    }
                }
            });
        }
    }

    /**
     * While a request is pending, this only updates the footer and returns. Otherwise it marks a
     * request as pending. A first page resets the anchor and asks for either one device's history
     * or all history. Later pages always go through getHistory in both modes, and
     * onNotifyDataSetChanged filters them in one-device mode.
     */
    private void getHistoryData(boolean isFristPage) {
        LogUtil.d(TAG, "mGettingData = " + mGettingData);
        if (mGettingData) {
            if (isFristPage) {
                mFooterVi.noMore();
            } else {
                LogUtil.d(TAG, "有更多1");
                mFooterVi.hasMore();
            }
            LogUtil.d("HistoryManager", "has getting data ing");
            return;
        }
        mGettingData = true;
        if (isFristPage) {
            mSwipeLayout.setRefreshing(true);
            mFooterVi.noMore();
        } else {
            if (mSwipeLayout.isRefreshing()) {
            }
            LogUtil.d(TAG, "有更多2");
            mFooterVi.hasMore();
        }
        LogUtil.d(TAG, "mIsOneDevice = " + mIsOneDevice);
        if (isFristPage) {
            if (mIsOneDevice) {
                // With no resolved device there is nothing to ask for, so the flag and the spinner
                // are cleared to let a later refresh try again.
                if (mCurrentDevice == null) {
                    LogUtil.d(TAG, "mCurrentDevice null");
                    mGettingData = false;
                    mSwipeLayout.setRefreshing(false);
                    return;
                }
                mLastEvent = null;
                mPresenter.getDeviceHistory(mCurrentDevice.getAddress(), isFristPage, mLastEvent);
            } else {
                mLastEvent = null;
                mPresenter.getHistory(isFristPage, null);
            }
        } else {
            //非第一页码加载
            if (mLastEvent == null && groupList.size() > 0) {
                mLastEvent = groupList.get(groupList.size() - 1);
            }
            if (mLastEvent != null) {
                mPresenter.getHistory(isFristPage, mLastEvent);
            } else {
                LogUtil.d(TAG, "mLastEvent is null");
                // Clearing the flag lets the next scroll to the end try again.
                mGettingData = false;
            }
        }

    }

    private void initView(View view) {
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        // Connects the calendar to the date and week text views, which it writes to.
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                ToastUtil.show("点击了：" + monthDateView.getmSelDay());
            }
        });
        //expandableListView数据适配实现
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandablelview);
        adapter = new MyHistoryExpandableListViewAdapter(getActivity(), groupList);
        expandableListView.setAdapter(adapter);
        expandableListView.setDivider(null);
        //设置分组item的展开监听事件
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                LogUtil.d(TAG, "回调了 setOnGroupExpandListener");

                // Marks the expanded group as selected, then invalidates so every visible row is
                // redrawn with that selection.
                adapter.setSelectItem(groupPosition);
                //通知数据变化
                adapter.notifyDataSetInvalidated();
            }
        });

        //子项目的点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                LogUtil.d(TAG, "回调了 onChildClick");
                ArrayList<HistoryEvents> mHistoryItems;
                mHistoryItems = new ArrayList<>();
                HistoryEvents historyEvent = (HistoryEvents) groupList.get(groupPosition).getLinkedEvents().get(childPosition);
                if (!TextUtils.isEmpty(historyEvent.getImagePath())) {
                    mHistoryItems.add(historyEvent);
                } else {
                    return false;
                }
                //启动一个查看大图的Activity
                Intent intent2 = new Intent(getActivity(), PhotoHistoryDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("image", mHistoryItems);
                bundle.putInt("position", 0);
                intent2.putExtras(bundle);
                getActivity().startActivity(intent2);

                return false;
            }
        });
        // The footer is added to the list and its state is changed by getHistoryData and
        // onNotifyDataSetChanged.
        mFooterVi = new FooterView(getActivity());
        expandableListView.addFooterView(mFooterVi);
        mSwipeLayout = (FrameSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
    }


    private void setOnlistener() {
        //设置两边的监听器
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("点击了：" + monthDateView.getmSelYear());
                ToastUtil.show("点击了：" + monthDateView.getmSelMonth());
                monthDateView.onLeftClick();
                List<Integer> clList2 = new ArrayList<>();
                clList2.add(11);
                clList2.add(12);
                clList2.add(15);
                clList2.add(19);
                monthDateView.setDaysHasThingList(clList2);
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("点击了：" + monthDateView.getmSelYear());
                ToastUtil.show("点击了：" + monthDateView.getmSelMonth());
                monthDateView.onRightClick();
                List<Integer> clList2 = new ArrayList<>();
                clList2.add(6);
                clList2.add(5);
                clList2.add(9);
                clList2.add(4);
                monthDateView.setDaysHasThingList(clList2);
            }
        });

        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("点击了：" + monthDateView.getmSelYear());
                ToastUtil.show("点击了：" + monthDateView.getmSelMonth());
                monthDateView.setTodayToView();
                List<Integer> clList2 = new ArrayList<>();
                clList2.add(9);
                clList2.add(6);
                clList2.add(5);
                clList2.add(3);
                monthDateView.setDaysHasThingList(clList2);
            }
        });
        //设置下拉刷新
        mSwipeLayout.setOnRefreshListener(this);
        //设置上拉加载
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the footer, so this fires when the footer row is
                        // visible: with 10 collapsed groups, the count is 11 and the last visible
                        // position must be 10.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {   //滑动到最后一项
                            // Both checks stop a second request while one is pending and stop
                            // requests after an empty page.
                            if (!mGettingData && mHasNextPage)
                                getHistoryData(false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //长按某个item 删除该履历item
        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the flat list position into a packed position so that group rows and child
                // rows can be told apart.
                long packedPosition = expandableListView.getExpandableListPosition(position);
                //获得当前选中位置的类型
                int type = ExpandableListView.getPackedPositionType(packedPosition);
                switch (type) {
                    //表示当前选中项为父条目
                    case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
                        //获得当前选中条目所在的Group的位置
                        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                        LogUtil.d(TAG, "表示当前选中项为父条目   位置:  " + groupPosition);
                        // Guards against group positions beyond the loaded events.
                        if (groupPosition >= groupList.size()) {
                            return false;
                        }
                        final HistoryEvents event = groupList.get(groupPosition);

                        ConfigParser parser = null;
                        // Push-notification events find their parser from the sender with the
                        // "ipgw" prefix. Other events take the domain after '@' in the local_id
                        // payload: "x@d" looks up "d", and an id with no '@' leaves parser null.
                        if (event.getRawType().equals("com.zenrevo.ispf.event.push.notification")) {
                            String sender = event.getSender();
                            parser = ConfigParser.findByDomain("ipgw" + sender);
                        } else {
                            String speakid = event.getFirstStringFromAllPayloads("local_id");
                            if (!TextUtils.isEmpty(speakid)) {
                                String[] split = speakid.split("@");
                                parser = split.length > 1 ? ConfigParser.findByDomain(split[1]) : null;
                                if (parser != null && parser.getUser() != null) {
                                    LogUtil.e(TAG, "数据不为null");
                                } else {
                                    LogUtil.e(TAG, "获取的数据是null的");
                                }
                            }
                        }
                        //仅在用户有删除履历权限时才允许删除
                        boolean isPermission = parser != null && (parser.getUser() != null) && parser.getUser().isRemovehistoryAuthorized();
                        if (isPermission) {
                            String title = MyApp.mApplicationContext.getResources().getString(R.string.delete) + event.getDateTimeString() + "?";
                            // The event is deleted only when the dialog is confirmed;
                            // deleteHistorySuccess below removes it from groupList.
                            DialogUtil.showDialog(getActivity(), title, R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresenter.deleteHistory(event);
                                }
                            });
                        } else {
                            ToastUtil.show(R.string.toast_has_not_delete_history_authority);
                        }
                        break;
                    //表示当前选中项为子条目
                    case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
                        groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                        LogUtil.d(TAG, "当前子条目所在的Group   位置:  " + groupPosition);
                        int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                        LogUtil.d(TAG, "当前子条目id   位置:  " + childPosition);
                }

                // Returns false in every case, so the long press is not consumed.
                return false;
            }
        });
    }

    private void initData() {
        // Reads the app's default shared preferences through the application context.
        prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);

        List<Integer> clList = new ArrayList<>();
        clList.add(10);
        clList.add(12);
        clList.add(15);
        clList.add(16);
        monthDateView.setDaysHasThingList(clList);

        displayHistory = new Runnable() {
            @Override
            public void run() {
            }
        };

    }

    /**
     * With no hidden deletions, it appends the HistoryManager list to groupList. Otherwise, it
     * removes each hidden event from the manager's list, logging whether it was there, and appends
     * nothing.
     */
    private void displayHistory() {
        if (deletedEventToHide.isEmpty()) {
            List<HistoryEvents> historyList = HistoryManager.getInstance().getHistoryList();
            groupList.addAll(historyList);
        } else {
            List historyEvents = HistoryManager.getInstance().getHistoryList();
            for (HistoryEvents event : deletedEventToHide) {
                LogLinphone.d("Local remove of deleted event until next syncho: " + historyEvents.remove(event));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setRefreshComplete() {
        // Stops the spinner only if it is running.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新时，重新加载第一页
        getHistoryData(true);
    }

    @Override
    public void onGetHistoryTimeout(String data) {
        if (!"no device history".equals(data)) {
            ToastUtil.show(data);
        }
        mGettingData = false;
        setRefreshComplete();
    }

    @Override
    public void onNotifyDataSetChanged(List<HistoryEvents> data, boolean isFirstPage) {
        if (isFirstPage) {
            groupList.clear();
        }
        mGettingData = false;
        List<HistoryEvents> temp = new ArrayList<>();
        if (mIsOneDevice && mCurrentDevice != null) {
            String sip = mPresenter.convertSip(mCurrentDevice.getAddress());
            for (HistoryEvents historyEvents : data) {
                String payload = historyEvents.getPayload();
                if (payload.contains(sip)) {
                    temp.add(historyEvents);
                }
            }
        } else {
            temp.addAll(data);
        }
        if (data.size() > 0) {
            mLastEvent = data.get(data.size() - 1);
        }
        groupList.addAll(temp);
        // Only an empty page ends paging, even if filtering kept no events from a page.
        mHasNextPage = data.size() != 0;
        adapter.notifyDataSetChanged();
        setRefreshComplete();
        if (mHasNextPage) {//还有更多数据（继续上拉）
            LogUtil.d(TAG, "有更多3");
            mFooterVi.noMore();
        } else {
            mFooterVi.noMore();
        }
    }

    @Override
    public void toast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void deleteHistorySuccess(HistoryEvents event) {
        // Removes the event by equals from the list the adapter shows.
        groupList.remove(event);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteProgress() {
        // Builds a new loading dialog each time; dismissDeleteProgress closes the last one built.
        mDeleteProgress = LoadingDialog.createLoading(getActivity(), MyApp.mApplicationContext.getResources().getString(R.string.label_footer_loading));
        mDeleteProgress.show();
    }

    @Override
    public void dismissDeleteProgress() {
        // Does nothing if no dialog was built or it is already closed.
        if (mDeleteProgress != null && mDeleteProgress.isShowing()) {
            mDeleteProgress.dismiss();
        }
    }

    @Override
    public void onPause() {
        LogUtil.e("Pause", this.getClass().getSimpleName() + " address:" + this);
        // Pairs with the addListener in onResume, also run on the Linphone executor, so the core
        // stops calling this fragment while it is paused.
        if (mIsOneDevice) {
            JobExecutor.linphoneExecute(new Runnable() {
                @Override
                public void run() {
                    Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                    if (lc != null) {
                        lc.removeListener(mListener);
                    }
                }
            });
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // onCreateView builds a new presenter each time, so the presenter is released here with
        // its view.
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the fragment weakly so that being registered with the core does not keep a destroyed
     * fragment alive; messages and registration changes are ignored.
     */
    static class HistoryLinphoneListener extends CoreListenerStub {
        WeakReference<HomeHistoryFragment> mFragment;

        HistoryLinphoneListener(HomeHistoryFragment frgmt) {
            mFragment = new WeakReference<>(frgmt);
        }

        @Override
        public void onMessageReceived(Core lc, ChatRoom room, ChatMessage message) {

        }

        @Override
        public void onRegistrationStateChanged(final Core lc, final ProxyConfig cfg, final RegistrationState state, String message) {
        }

        @Override
        public void onCallStateChanged(Core lc, Call call, Call.State state, String message) {
            LogLinphone.d(TAG, "video call :Call state changed " + state.toString() + " call:" + (call != null ? call.getRemoteAddressAsString() : null));
            // A null core, call or fragment ends the handling early.
            if (lc == null) {
                LogLinphone.d(TAG, "onCallStateChanged lc == null");
                return;
            }
            if (call == null) {
                LogLinphone.d(TAG, "onCallStateChanged call == null");
                return;
            }
            HomeHistoryFragment frgmt = mFragment.get();
            if (frgmt == null) {
                LogUtil.d(TAG, "frgmt is null");
                return;
            }
            // History is loaded on early media or an incoming call, and on Connected only while no
            // device is resolved; getHistory still loads local history only once.
            if (state == Call.State.IncomingEarlyMedia || state == Call.State.OutgoingEarlyMedia || state == Call.State.IncomingReceived
                    || (state == Call.State.Connected && (frgmt.mCallInfoModel.getCurrentDev() == null))) {
                frgmt.getHistory(call);
            }

        }
    }
}
