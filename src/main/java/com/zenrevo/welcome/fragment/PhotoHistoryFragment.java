/*
 * Shows camera snapshots for one device in a three-column grid. It supports swipe-to-refresh,
 * load-more when scrolled to the last cell, and a time-range query through choose. The Parcelable
 * argument decides whether snapshots come from the SDK-device DAO or the remote-device DAO. Every
 * query runs on a JobExecutor worker and applies its rows on the main thread. A generation counter
 * drops results from any query that a newer query has overtaken. The inflated view is kept across
 * view recreation and reused, while initData reloads from the present time each time the view is
 * created.
 */
package com.zenrevo.welcome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.PhotoHistoryDetailActivity;
import com.zenrevo.welcome.adpater.PhotoHistoryAdapter;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.config.IGridPhoto;
import com.zenrevo.welcome.customview.FooterView;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.CCTVSDKDeviceDAO;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.bean.PhotoHistoryBean;
import com.zenrevo.welcome.sdk.util.JobExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoHistoryFragment extends Fragment {
    private static final int SCAN_OK = 1;

    private static final String ARGS_DEVICE = "device";
    private static final int PERMISSION_REQUEST_CODE = 111;
    private boolean isPermit;

    private List<String> mPhotoLists = new ArrayList<>();


    private List<PhotoHistoryBean> mLists = new ArrayList<>();

    /**
     * The adapter renders this list. The refresh, load-more, time-range and update paths all write
     * into it, and grid positions index it directly.
     */
    private List<IGridPhoto> mCameraPhotos = new ArrayList<>();
    /**
     * 每次去数据库获取数据的长度
     */
    private static final int PAGE_SIZE = 10;

    private FrameSwipeRefreshLayout mSwipeContainer;
    private GridView mGridView;

    private int gvColumnWidth;

    /**
     * True while a query is in flight, so that a second scroll to the bottom does not start a
     * duplicate load-more.
     */
    private boolean mGettingData;

    /**
     * True when the last query returned at least one row. Load-more therefore continues until a
     * query comes back empty.
     */
    private boolean mHasNextPage;

    private PhotoHistoryAdapter mAdapter;

    /**
     * Inflated once and returned by every later onCreateView, so the grid, adapter and listeners
     * survive view recreation.
     */
    private View view;
    /**
     * sdk设备信息
     */
    private CCTVDevicesEntity mSDKDevice;
    /**
     * 云摄像头设备信息
     */
    private CCTVRemoteDeviceEntity mRemoteDevice;
    /**
     * 1:sdk设备
     * 2:后台摄像头
     */
    private int mCurrentType;

    /**
     * Both factories store the device under the same key; initData tells the two types apart with
     * instanceof.
     */
    public static PhotoHistoryFragment newInstance(CCTVDevicesEntity device) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_DEVICE, device);
        PhotoHistoryFragment fragment = new PhotoHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PhotoHistoryFragment newInstance(CCTVRemoteDeviceEntity device) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_DEVICE, device);
        PhotoHistoryFragment fragment = new PhotoHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getContext(), PhotoHistoryDetailActivity.class);
                intent.putExtra("image", (Serializable) mCameraPhotos);
                intent.putParcelableArrayListExtra("image", (ArrayList<? extends Parcelable>) mCameraPhotos);
                // The grid position equals the index in mCameraPhotos, because the adapter is
                // built on that list.
                intent.putExtra("position", position);
                getContext().startActivity(intent);
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads more only when scrolling has stopped with the last cell visible, no query
                // is running, and the previous query returned rows.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    if (!mGettingData) {
                        if (mHasNextPage) {
                            getSnapshotList(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSnapshotList(true);
            }
        });
    }

    /**
     * @param isPull   刷新还是加载更多
     */
    private void getSnapshotList(boolean isPull) {
        // mCurrentType stays 0 when the argument matched neither device type, and then nothing is
        // loaded.
        if (mCurrentType == TYPE_CCTV_SDK) {
            getSnapshotHistory(mSDKDevice.getDev_id(), isPull, TYPE_CCTV_SDK);
        } else if (mCurrentType == TYPE_CCTV_REMOTE) {
            getSnapshotHistory(mRemoteDevice.getSerialno(), isPull, TYPE_CCTV_REMOTE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept view may still be attached to its old container. Detaching it lets onCreateView
        // return it again without it already having a parent.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view==null) {
            view = inflater.inflate(R.layout.fragment_photo_history, container, false);
            // Three equal columns after taking 20 px from the screen width. For example, a 1080 px
            // wide screen gives (1080 - 20) / 3 = 353 px per column.
            gvColumnWidth = (getContext().getResources().getDisplayMetrics().widthPixels - 20) / 3;

            mSwipeContainer = view.findViewById(R.id.swipe_container);
            mFooterVi = view.findViewById(R.id.footerVi);
            mFooterVi.noMore();
            mGridView = view.findViewById(R.id.photo_gridview);
            mGridView.setNumColumns(3);
            //设置列表项宽度
            mGridView.setColumnWidth(gvColumnWidth);
            mAdapter = new PhotoHistoryAdapter(getContext(), mCameraPhotos, gvColumnWidth);
            mGridView.setAdapter(mAdapter);
            initListener();
        }
        // Runs on every view creation, including when the cached view is reused, so each return to
        // this screen reloads the first page.
        initData();
        return view;
    }

    private void initData() {
        Bundle args = getArguments();
        Parcelable device = args.getParcelable(ARGS_DEVICE);
        if (device instanceof CCTVDevicesEntity) {
            mSDKDevice = (CCTVDevicesEntity)device;
            mCurrentType = TYPE_CCTV_SDK;
            getSnapshotHistory(mSDKDevice.getDev_id(), true, TYPE_CCTV_SDK);
        } else if (device instanceof CCTVRemoteDeviceEntity) {
            mRemoteDevice = (CCTVRemoteDeviceEntity)device;
            //后台摄像头
            mCurrentType = TYPE_CCTV_REMOTE;
            getSnapshotHistory(mRemoteDevice.getSerialno(), true, TYPE_CCTV_REMOTE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isPermit defaults to false, so setIsPermit must be called before onCreate for
        // getLocalImages to run.
        if (isPermit) {
            getLocalImages();
        }
    }

    public void initPhotos(List<? extends IGridPhoto> photos) {
        if (photos != null) {
            mCameraPhotos.addAll(photos);
        }
    }

    /**
     * Replaces the grid with the camera list's photos. Both setRefreshing calls run in the same
     * call, so the spinner is switched on and off without returning to the UI thread in between.
     */
    public void update(CameraList cameraList) {
        mSwipeContainer.setRefreshing(true);
        mCameraPhotos.clear();
        mCameraPhotos.addAll(cameraList.getPhotos());
        mAdapter.setItems(mCameraPhotos);
        mSwipeContainer.setRefreshing(false);
    }

    private static final int TYPE_CCTV_SDK = 1;
    private static final int TYPE_CCTV_REMOTE = 2;
    private int mPageIndex;
    private FooterView mFooterVi;
    // Incremented by every fetch; only the latest fetch's results are applied.
    private int mLoadGeneration;

    private void getSnapshotHistory(String devId, boolean isPull, int type) {
        long end;
        // A pull starts from the current time and resets the page counter.
        if (isPull) {
            //刷新
            end = System.currentTimeMillis();
            mPageIndex = 0;

            mFooterVi.noMore();
        } else {
            // A load-more uses the timestamp of the last cell as the boundary passed to the DAO.
            // An empty grid passes 0.
            if (mAdapter.getCount() > 0) {
                end = mAdapter.getItem(mAdapter.getCount() - 1).getTimestamp();
            } else {
                end = 0L;
            }
            mFooterVi.hasMore();
        }

        mGettingData = true;
        // Each query takes a new generation and keeps its own copy. If a refresh takes generation
        // 3 and a choose takes 4 before 3 returns, the refresh's rows are discarded when they
        // arrive.
        final int generation = ++mLoadGeneration;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A raw List, because the two DAOs return different element types. Both are added
                // to mCameraPhotos as they are.
                final List snapshots = new ArrayList<>();
                //根据类型从不同的数据库去取数据
                if (type == TYPE_CCTV_SDK) {
                    snapshots.addAll(new CCTVSDKDeviceDAO().getSnapshots(devId, end, PAGE_SIZE));
                } else if (type == TYPE_CCTV_REMOTE) {
                    snapshots.addAll(CCTVRemoteDeviceDao.getInstance().getSnapshots(devId, end, PAGE_SIZE));
                }

                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                        if (generation != mLoadGeneration) {
                            return;
                        }
                        mHasNextPage = snapshots.size() > 0;

                        // A pull replaces the grid; a load-more appends to it.
                        if (isPull) {
                            mCameraPhotos.clear();
                        } else {
                            mFooterVi.noMore();
                        }
                        mPageIndex ++;
                        mCameraPhotos.addAll(snapshots);
                        mAdapter.setItems(mCameraPhotos);

                        mSwipeContainer.setRefreshing(false);
                        // A discarded stale result leaves this flag set; the newer query clears it
                        // when its own result is applied.
                        mGettingData = false;
                    }
                });

            }
        });
    }

    /**
     * Replaces the grid with the device's snapshots between startTime and endTime, using whichever
     * DAO mCurrentType selects. Nothing happens if no device type was set.
     */
    public void choose(long startTime, long endTime) {
        if (mCurrentType == TYPE_CCTV_SDK) {
            getSnapshotHistoryByTime(mSDKDevice.getDev_id(), startTime, endTime);
        } else if (mCurrentType == TYPE_CCTV_REMOTE) {
            getSnapshotHistoryByTime(mRemoteDevice.getSerialno(), startTime, endTime);
        }
    }

    private void getSnapshotHistoryByTime(String devId, long start, long end) {
        // A load-more still running is overtaken, and its result no longer hides the footer.
        mFooterVi.noMore();
        mGettingData = true;
        final int generation = ++mLoadGeneration;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List snapshots = new ArrayList<>();
                // The DAO is chosen by reading mCurrentType on the worker thread, rather than from
                // a parameter as in getSnapshotHistory.
                if (mCurrentType == TYPE_CCTV_SDK) {
                    snapshots.addAll(new CCTVSDKDeviceDAO().geSnapshotsByTime(devId, start, end));
                } else if (mCurrentType == TYPE_CCTV_REMOTE) {
                    snapshots.addAll(CCTVRemoteDeviceDao.getInstance().getSnapshotsByTime(devId, start, end));
                }

                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        //分页
                        mHasNextPage = snapshots.size() > 0;
                        mCameraPhotos.clear();
                        mCameraPhotos.addAll(snapshots);
                        mAdapter.setItems(mCameraPhotos);
                        mSwipeContainer.setRefreshing(false);
                        mGettingData = false;
                    }
                });

            }
        });
    }

    private void getLocalImages() {
    }

    /**
     * Only read in onCreate, so it has an effect only when set before the fragment is created.
     */
    public void setIsPermit(boolean isPermit) {
        this.isPermit = isPermit;
    }
}
