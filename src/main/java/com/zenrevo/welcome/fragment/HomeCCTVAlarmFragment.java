/*
 * Shows the home screen's CCTV alarm list and reloads it on a swipe or, when the list is empty, on
 * request. The host activity supplies the XMPP service through IGetXMPPService, which is checked
 * in onAttach. onCreateView then builds the list, the swipe listener, the adapter and a presenter
 * that receives this fragment as its view. getHomeAlarmList hands the service to the presenter,
 * whose answer arrives in onGetHomeAlarmList or onError, and both stop the refresh spinner.
 * autoRefreshAlarmList removes the shown alarms that belong to unpaired devices.
 */
package com.zenrevo.welcome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.AlarmHistoryAdapter;
import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;
import com.zenrevo.welcome.cctv.bean.IAlarm;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.sdk.interfaceView.CCTVHomeAlarmHistoryView;
import com.zenrevo.welcome.sdk.interfaceView.IGetXMPPService;
import com.zenrevo.welcome.sdk.presenter.CCTVHomeAlarmHistoryPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.xmpp.resp.GetAlarmListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的CCTV的报警信息
 */

public class HomeCCTVAlarmFragment extends Fragment implements CCTVHomeAlarmHistoryView {


    private static final String TAG = HomeCCTVAlarmFragment.class.getSimpleName();
    private IGetXMPPService mGetXMPPService;
    private CCTVHomeAlarmHistoryPresenter mPresenter;
    private AlarmHistoryAdapter mAdapter;

    private FrameSwipeRefreshLayout mSwipeContainer;
    private ListView mAlarmsLv;

    private boolean mGettingData;

    @Override
    public void onAttach(Context context) {
        //绑定接口
        super.onAttach(context);
        // Fails at once when the host activity cannot supply the XMPP service, because
        // getHomeAlarmList depends on it.
        if (context instanceof IGetXMPPService) {
            mGetXMPPService = (IGetXMPPService) getActivity();
        } else {
            throw new IllegalStateException("HomeCCTVAlarmFragment parent activity must implements IGetXMPPService");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_home_cctvalarm, container, false);

        initView(fragment);
        setListener();
        // Runs after initView because it sets the adapter on the ListView; the presenter is
        // created here so it exists before any refresh.
        initData();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("Resume", getClass().getSimpleName());
    }

    /**
     * 当前没有报警信息时刷新报警信息
     */
    public void switchCCTVAlarm() {
        //获取报警信息
        if (mAdapter != null) {
            LogUtil.d(TAG, "首页报警数量 = " + mAdapter.getCount());
            // Only an empty list triggers a request; the spinner is shown by hand because
            // setRefreshing does not fire the refresh listener.
            if (mAdapter.getCount() == 0) {
                //如果当前没有报警信息，就主动去请求
                mSwipeContainer.setRefreshing(true);
                getHomeAlarmList();
            }
        }
    }

    /**
     * 刷新报警列表，去掉被取消配对设备的报警
     *
     * @param serialNos 被取消配对设备的序列号
     */
    public void autoRefreshAlarmList(List<String> serialNos) {
        LogUtil.d(TAG, "取消配对刷新报警列表 --");
        // 所有的报警
        List<IAlarm> itemList = mAdapter.getItemList();
        // 取消配对之后的报警列表
        List<IAlarm> result = new ArrayList<>(itemList);
        for (String s : serialNos) {
            for (IAlarm iAlarm : itemList) {
                // Server alarms are matched by serial number; every other item is cast to
                // CCTVSDKAlarmBean and matched by device id, so any other IAlarm type would throw
                // ClassCastException.
                if (iAlarm instanceof GetAlarmListResponse.AlarmsBean) {
                    GetAlarmListResponse.AlarmsBean realAlarm = (GetAlarmListResponse.AlarmsBean) iAlarm;
                    LogUtil.d(TAG, "取消配对 1：" +realAlarm.getSerialNo());
                    if (s.equals(realAlarm.getSerialNo())) {
                        result.remove(iAlarm);
                    }

                } else {
                    CCTVSDKAlarmBean realAlarm = (CCTVSDKAlarmBean) iAlarm;
                    LogUtil.d(TAG, "取消配对 2：" +realAlarm.getDev_id());
                    if (s.equals(realAlarm.getDev_id())) {
                        result.remove(iAlarm);
                    }
                }
            }


        }
        // Replaces the adapter's items with the filtered copy; three alarms, one of them from an
        // unpaired device, leave two.
        mAdapter.setItems(result);

    }

    private void initView(View fragment) {
        mSwipeContainer = (FrameSwipeRefreshLayout) fragment.findViewById(R.id.swipe_container);
        mAlarmsLv = (ListView) fragment.findViewById(R.id.lv_alarms);
    }

    private void setListener() {
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.d(TAG, "首页报警下来刷新..");
                mGettingData = false;
                getHomeAlarmList();
            }
        });
    }

    private void initData() {
        mAdapter = new AlarmHistoryAdapter(getActivity());
        mAlarmsLv.setAdapter(mAdapter);
        mPresenter = new CCTVHomeAlarmHistoryPresenter(getActivity(), this);
    }

    private void getHomeAlarmList() {

        LogUtil.d(TAG, "mGettingData = " + mGettingData);

        //请求数据
        mPresenter.getHomeAlarmList(mGetXMPPService.getXMPPService());
    }


    @Override
    public void onGetHomeAlarmList(List<IAlarm> alarms) {
        mGettingData = false;
        mSwipeContainer.setRefreshing(false);
        // The new list replaces the old one entirely.
        mAdapter.setItems(alarms);

    }

    @Override
    public void onError(String error) {
        mGettingData = false;
        mSwipeContainer.setRefreshing(false);
        // A send-timeout error only stops the spinner; any other error is shown as a toast.
        if (error.contains("发送超时")) {
            return;
        }
        ToastUtil.show(error);
    }

    @Override
    public boolean isViewDestroyed() {
        // Reports the view as destroyed whenever the fragment is not attached to an activity.
        return !this.isAdded();
    }
}
