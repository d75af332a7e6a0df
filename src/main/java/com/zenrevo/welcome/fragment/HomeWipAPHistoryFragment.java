/*
 * Lists WipAP history events in a RecyclerView inside a pull-to-refresh and load-more layout. The
 * gestures call SmartAPHistoryPresenter, which fetches the data and reports back through the
 * contract's handleHomeHistoryEventResult and handleError. The presenter can also read the
 * fragment's refresh, pause and destroyed flags. The XMPP service may be supplied before or after
 * onCreate: it is kept in a field and passed to the presenter whichever happens later. The host
 * tab calls switchWipAPHistoryEvent when this tab is selected, to load data once.
 */
package com.zenrevo.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.GWHomeWipapHistoryAdapter;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.contract.IDeviceHistoryEventContract;
import com.zenrevo.welcome.sdk.presenter.SmartAPHistoryPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.common.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeWipAPHistoryFragment extends Fragment implements IDeviceHistoryEventContract.View {
    private static final String TAG = HomeWipAPHistoryFragment.class.getSimpleName();
    /**
     * The adapter is built on this same list instance, and each result replaces its contents in
     * place.
     */
    private List<MultiItemEntity> mHistoryEventList = new ArrayList<>();
    private GWHomeWipapHistoryAdapter mAdapter;
    private SmartAPHistoryPresenter mPresenter;
    private RoosterConnectionService.IService mXmppService;
    private RecyclerView mRecyclerVie;
    private RefreshLayout mRefreshLayout;
    /**
     * Set to true by a pull and to false by a load-more. It decides whether a result ends the
     * refresh or the load-more animation, and the presenter reads it through isPullToRefresh.
     */
    private boolean mIsPullToRefresh;
    /**
     * Set in onDestroy before the presenter is destroyed, so callbacks that arrive during teardown
     * see isViewDestroyed() return true.
     */
    private boolean isDestroyed;
    /**
     * True between onPause and the next onStart; reported to the presenter through isViewPause.
     */
    private boolean isPause;

    private static final int ONE_PAGE_ITEM_COUNT = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SmartAPHistoryPresenter(this, getContext());
        // setRemoteParams may have run before the presenter existed. In that case the stored
        // service is handed over here, before presenter.onCreate.
        if (mXmppService != null) {
            mPresenter.setRemoteParams(mXmppService);
        }
        mPresenter.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        mPresenter.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        isPause = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("Resume",getClass().getSimpleName());

    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_home_wip_aphistory, container, false);
        initView(view);
        initListener();
        return view;
    }

    public void initView(View view) {
        mRecyclerVie = (RecyclerView)view.findViewById(R.id.rv_home_history_list);
        mRefreshLayout = (RefreshLayout)view.findViewById(R.id.srf_home_layout);
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new GWHomeWipapHistoryAdapter(getActivity(), mHistoryEventList);
        mRecyclerVie.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mRecyclerVie.setAdapter(mAdapter);
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mIsPullToRefresh = false;
                // Both handlers guard against a null presenter; it is created in onCreate, so it
                // is null only if a gesture arrives before onCreate.
                if (null == mPresenter) {
                    LogUtil.d(TAG, "setOnRefreshLoadMoreListener onLoadMore presenter is null");
                    return;
                }
                mPresenter.getMessagesForLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsPullToRefresh = true;
                if (null == mPresenter) {
                    LogUtil.d(TAG, "setOnRefreshLoadMoreListener onRefresh presenter is null");
                    return;
                }
                mPresenter.getMessagesForRefresh();
            }
        });
    }

    @Override
    public void handleHomeHistoryEventResult(List<DesApHistoryEntity> wipAPHistoryEventList) {
        // The result replaces, rather than extends, what is shown. A load-more that returns 20
        // events replaces the 10 on screen with those 20.
        mHistoryEventList.clear();
        mHistoryEventList.addAll(wipAPHistoryEventList);
        if (null != mAdapter) {
            mAdapter.setNewData(mHistoryEventList);
            mAdapter.notifyDataSetChanged();
        }

        // The flag is cleared here so that the next result is treated as a load-more unless
        // another pull sets it again. Each branch stops the animation that the triggering gesture
        // started.
        if (mIsPullToRefresh) {
            mIsPullToRefresh = false;
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void handleError(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    public void switchWipAPHistoryEvent(){
        //点击WIPAPTab触发刷新
        if(mAdapter != null && mAdapter.getItemCount() == 0){
            LogUtil.d(TAG,"\u70b9\u51fb\u89e6\u53d1\u5237\u65b0");
            mRefreshLayout.finishRefresh();
            mRefreshLayout.autoRefresh();
        }
    }

    public void setRemoteParams(RoosterConnectionService.IService xmppService)
    {
        // Safe to call in any order relative to onCreate: the service is stored for onCreate and
        // also forwarded at once when the presenter already exists.
        LogUtil.d(TAG,"setRemoteParams xmppService == null: " +(xmppService == null));
        mXmppService = xmppService;
        if (mPresenter != null) {
            mPresenter.setRemoteParams(xmppService);
        }
    }

    @Override
    public boolean isPullToRefresh() {
        return mIsPullToRefresh;
    }

    @Override
    public boolean isViewDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isViewPause() {
        return isPause;
    }
}
