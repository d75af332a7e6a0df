/*
 * Shows a project's floors in two lists: above-ground floors, and underground floors (those with a
 * negative name index). The user can open, duplicate, add or delete floors from here. Each
 * onResume reloads the floors on a JobExecutor thread and posts a message to MyHandler, which
 * splits, sorts and publishes them on the main thread, then switches the empty-state and roof
 * views through showViaCount. Deletions take the same path: the ProjectDAO call runs in the
 * background, then a handler message removes the floor from its list. Arguments must carry a
 * ProjectEntity under ARGS_PROJECT before onCreate runs.
 */
package com.zenrevo.welcome.fragment.buildhouse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.GWAddFloorActivity;
import com.zenrevo.welcome.activity.buildhouse.GWDuplicateFloorActivity;
import com.zenrevo.welcome.activity.buildhouse.GWFloorDetailActivity;
import com.zenrevo.welcome.adpater.GWFloorAdapter;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.customview.RoofView;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 房屋结构界面
 */
public class GWHouseStructureFragment extends Fragment implements View.OnClickListener {

    /**
     * Key for the ProjectEntity both in the fragment arguments and in the Intent to the add-floor
     * screen, which receives the same project.
     */
    public static final String ARGS_PROJECT = "project";
    //楼层列表
    private List<FloorEntity> items = new ArrayList<>();
    /**
     * Adapter for the above-ground floors; setIsDuplicatable tells it, from isFunctional, whether
     * floors may be duplicated.
     */
    private GWFloorAdapter gwFloorAdapter;
    private SlideListView listView;
    /**
     * Empty-state layout, visible only when showViaCount finds both floor lists empty.
     */
    RelativeLayout nullfloor;

    //地下室楼层列表
    private List<FloorEntity> mUnderGroundList = new ArrayList<>();
    private SlideListView mUnderGroundFloorSlv;
    private GWFloorAdapter mUnderGroundFloorAdapter;

    private ProjectEntity mProject;      //工程
    /**
     * True for every build type except "1", including a null build type, since "1".equals(null) is
     * false; it also goes to the add-floor screen as is_functional.
     */
    private boolean isFunctional;  //是否为功能建设
    //跳转楼层详情页面
    private static final int REQUEST_CODE_INTENT_TO_FLOOR_DETAIL = 0x100;
    //跳转复制楼层页面
    private static final int REQUEST_CODE_DUPLICATE_FLOORS = 0x3;
    private static final String TAG = "GWHouseStructureFragment";

    /**
     * Set in onCreateView and nulled in onDestroyView; background jobs copy it to a local and skip
     * posting when it is null.
     */
    private MyHandler mHandler;
    private View view;

    /**
     * Sets no arguments, so the caller must attach a Bundle with ARGS_PROJECT, or getArguments()
     * returns null and onCreate throws a NullPointerException.
     */
    public static GWHouseStructureFragment newInstance() {
        return new GWHouseStructureFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProject = getArguments().getParcelable(ARGS_PROJECT);
        isFunctional = !"1".equals(mProject.getBuildType());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gw_house_structure_fragment, container, false);
        FloatingActionButton addFloor = (FloatingActionButton) view.findViewById(R.id.add_floor);

        mUndergroundLineV = view.findViewById(R.id.v_underground_line);
        mUndergroundBottomLineV = view.findViewById(R.id.v_underground_bottom_line);
        mUndergroundLayout = view.findViewById(R.id.layout_underground);

        // The underground section and both its divider lines start hidden, like the roof view,
        // until showViaCount runs after the first load finishes.
        mUndergroundLineV.setVisibility(View.GONE);
        mUndergroundBottomLineV.setVisibility(View.GONE);
        mUndergroundLayout.setVisibility(View.GONE);


        addFloor.setOnClickListener(this);
        mRoofVi = (RoofView) view.findViewById(R.id.roofVi);
        mRoofVi.setVisibility(View.GONE);
        nullfloor = (RelativeLayout) view.findViewById(R.id.null_floor);
        gwFloorAdapter = new GWFloorAdapter(getActivity(), items);
        gwFloorAdapter.setIsDuplicatable(isFunctional);
        listView = (SlideListView) view.findViewById(R.id.floor_list);
        listView.setAdapter(gwFloorAdapter);

        // The underground adapter gets no setIsDuplicatable call, and its operation listener below
        // reacts to delete only.
        mUnderGroundFloorAdapter = new GWFloorAdapter(getActivity(), mUnderGroundList);
        mUnderGroundFloorSlv = (SlideListView) view.findViewById(R.id.slv_underground_floor);
        mUnderGroundFloorSlv.setAdapter(mUnderGroundFloorAdapter);

        setListener();
        mHandler = new MyHandler(this);
        return view;
    }

    /**
     * Wires both lists: a plain tap opens the floor detail screen for a result, and the adapters'
     * operation callbacks report 0 for duplicate and 1 for delete.
     */
    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, so items must match what the adapter shows when
                // the tap arrives.
                FloorEntity floor = items.get(position);
                Intent intent = new Intent(getActivity(), GWFloorDetailActivity.class);
                intent.putExtra("device", floor);
                startActivityForResult(intent, REQUEST_CODE_INTENT_TO_FLOOR_DETAIL);
            }
        });

        gwFloorAdapter.setOnListItemClickListener(new GWFloorAdapter.OnListItemClickListener() {
            @Override
            public void onItemClick(int position, int operation) {
                final FloorEntity floor = items.get(position);
                switch (operation) {
                    case 0: //复制
                        // The 63 limit counts above-ground and underground floors together; with
                        // 60 and 3 the toast appears and no duplicate screen opens.
                        if (items.size() + mUnderGroundList.size() >= 63) {
                            ToastUtil.show(String.format(getResources().getString(R.string.toast_floor_max_count_limit), 63));
                        } else {
                            Intent intent = new Intent(getActivity(), GWDuplicateFloorActivity.class);
                            // The next free name indexes come from the above-ground floors only,
                            // and the cast requires the returned List to be an ArrayList.
                            intent.putIntegerArrayListExtra("name_index_list", (ArrayList<Integer>) DeviceManager.getInstance().getNextNameIndexListForFloor(items));
                            intent.putExtra("floor", floor);
                            startActivityForResult(intent, REQUEST_CODE_DUPLICATE_FLOORS);
                        }
                        break;
                    case 1: //删除
                        String title = getResources().getString(R.string.delete) + " " + floor + "?";
                        DialogUtil.showDeleteDialog(getActivity(), title, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only when the user confirms; the floor leaves items later,
                                // in MyHandler, after the database delete has finished.
                                deleteFloorAndRooms(floor);
                            }
                        });
                        break;
                }
            }
        });


        mUnderGroundFloorSlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FloorEntity floor = mUnderGroundList.get(position);
                Intent intent = new Intent(getActivity(), GWFloorDetailActivity.class);
                intent.putExtra("device", floor);
                startActivityForResult(intent, REQUEST_CODE_INTENT_TO_FLOOR_DETAIL);
            }
        });


        mUnderGroundFloorAdapter.setOnListItemClickListener(new GWFloorAdapter.OnListItemClickListener() {
            @Override
            public void onItemClick(int position, int operation) {
                final FloorEntity floor = mUnderGroundList.get(position);
                // Underground floors offer delete only; any other operation code is ignored.
                if (operation == 1) { //删除
                    String title = getResources().getString(R.string.delete) + " " + floor + "?";
                    DialogUtil.showDeleteDialog(getActivity(), title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteUnderGroundFloorAndRooms(floor);
                        }
                    });
                }
            }
        });
    }

    //删除楼层及其内部房间线程 任务和MsgwhatId
    private static final int MSG_DELETE_FLOOR_AND_ROOMS_FINISH = 0x300;
    private static final int MSG_DELETE_UNDERGROUND_FLOOR_AND_ROOMS_FINISH = 0x400;  //删除地下楼层及其房间

    /**
     * Deletes the floor and its rooms through ProjectDAO off the main thread, then sends the same
     * floor object back so MyHandler can remove it from items.
     */
    private void deleteFloorAndRooms(final FloorEntity floor) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProjectDAO.getInstance().deleteFloorAndRooms(floor);

                // Reads the field once into a local, so onDestroyView nulling it on the main
                // thread cannot cause a NullPointerException between the check and the send.
                MyHandler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_DELETE_FLOOR_AND_ROOMS_FINISH, floor));
                }
            }
        });
    }

    /**
     * Same as deleteFloorAndRooms, except that the finish message removes the floor from the
     * underground list.
     */
    private void deleteUnderGroundFloorAndRooms(final FloorEntity floor) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProjectDAO.getInstance().deleteFloorAndRooms(floor);
                MyHandler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_DELETE_UNDERGROUND_FLOOR_AND_ROOMS_FINISH, floor));
                }
            }
        });
    }

    /**
     * True only when exactly seven underground floors are loaded.
     */
    private boolean hasUnderGroundFloor() {
        return mUnderGroundList.size() == 7;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_floor) {
            // A total of exactly 63 floors blocks adding, with the same toast as the duplicate
            // limit.
            if (items.size() + mUnderGroundList.size() == 63) {
                ToastUtil.show(String.format(getResources().getString(R.string.toast_floor_max_count_limit), 63));
                return;
            }

            boolean hasUnderFloor = hasUnderGroundFloor();
            //用于显示底下是负几楼，上面是第几楼
            Intent intent = new Intent(getActivity(), GWAddFloorActivity.class);
            // Sends true while the underground count is not seven; for example, 6 makes
            // hasUnderFloor false and the extra true.
            intent.putExtra("has_underground", !hasUnderFloor);
            intent.putExtra(ARGS_PROJECT, mProject);
            intent.putExtra("max_floor_count", 63);
            // The next above-ground index is computed from items and the next underground index
            // from mUnderGroundList, so both lists should already be loaded.
            intent.putExtra("name_index", DeviceManager.getInstance().getNextNameIndexForFloor(items));
            intent.putExtra("is_functional", isFunctional);
            intent.putExtra("name_index_under", DeviceManager.getInstance().getNextNameIndexForUndergroundFloor(mUnderGroundList));
            intent.putExtra("only_underground", false);
            // Started without a result: the new floor appears because onResume calls refreshData
            // when this screen comes back to the front.
            getActivity().startActivity(intent);
        }
    }

    /**
     * Written by the background job in refreshData, then read and trimmed by MyHandler on the main
     * thread; after a load it holds only above-ground floors.
     */
    List<FloorEntity> listFloor = new ArrayList<>();      //一个工程内的所有楼层

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up floors added or duplicated in other screens.
        refreshData();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mProject.resetFloors();
                // The list reaches MyHandler through this field; the message itself carries no
                // data.
                listFloor = mProject.getFloors();
                MyHandler handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_LOAD_FLOOR_LIST_SUCCESS);
                }
            }
        });
    }

    private RoofView mRoofVi;
    //加载楼层列表成功
    private static final int MSG_LOAD_FLOOR_LIST_SUCCESS = 0x123;
    private View mUndergroundLineV;
    private View mUndergroundBottomLineV;
    private View mUndergroundLayout;


    /**
     * Created in onCreateView, so it uses the main thread's looper. It holds the fragment weakly
     * so that queued messages do not keep a destroyed fragment alive.
     */
    static class MyHandler extends Handler {
        WeakReference<GWHouseStructureFragment> mFragment;

        MyHandler(GWHouseStructureFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final GWHouseStructureFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_FLOOR_LIST_SUCCESS:
                    //房屋结构里需要显示地下楼层
                    fragment.mUnderGroundList.clear();
                    // Walks backwards so removing index i never shifts an element not yet visited;
                    // each floor with a negative name index moves from listFloor to the
                    // underground list.
                    for (int i = fragment.listFloor.size() - 1; i >= 0; i--) {
                        if (fragment.listFloor.get(i).getNameIndex() < 0) {
                            fragment.mUnderGroundList.add(fragment.listFloor.get(i));
                            fragment.listFloor.remove(i);
                        }
                    }

                    // Sorts by descending name index, so -1, -3, -2 becomes -1, -2, -3, putting
                    // the floor nearest the ground first.
                    Collections.sort(fragment.mUnderGroundList, new Comparator<FloorEntity>() {
                        @Override
                        public int compare(FloorEntity floor, FloorEntity floor2) {
                            return (int) (floor2.getNameIndex() - floor.getNameIndex());
                        }
                    });
                    fragment.mUnderGroundFloorAdapter.notifyDataSetChanged();

                    //加载普通楼层
                    fragment.items.clear();
                    // The floors left in listFloor, those with non-negative name indexes, become
                    // the above-ground list in their loaded order.
                    fragment.items.addAll(fragment.listFloor);
                    fragment.gwFloorAdapter.notifyDataSetChanged();
                    showViaCount(fragment);

                    break;


                case MSG_DELETE_FLOOR_AND_ROOMS_FINISH:
                    // Removal matches by FloorEntity equality against the object sent by
                    // deleteFloorAndRooms; showViaCount then shows the empty state if this was the
                    // last floor.
                    fragment.items.remove((FloorEntity) msg.obj);
                    fragment.gwFloorAdapter.notifyDataSetChanged();
                    showViaCount(fragment);
                    break;


                case MSG_DELETE_UNDERGROUND_FLOOR_AND_ROOMS_FINISH:
                    fragment.mUnderGroundList.remove((FloorEntity) msg.obj);
                    fragment.mUnderGroundFloorAdapter.notifyDataSetChanged();
                    showViaCount(fragment);
                    break;

            }
        }
    }

    /**
     * When both lists are empty, shows only the empty-state layout. Otherwise it hides that layout
     * and shows the above-ground list, the roof, the divider and the underground section. The
     * bottom divider depends only on the underground list.
     */
    private static void showViaCount(GWHouseStructureFragment fragment) {
        if (fragment.items.size() <= 0 && fragment.mUnderGroundList.size() <= 0) {
            fragment.nullfloor.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
            fragment.mRoofVi.setVisibility(View.GONE);
            fragment.mUndergroundLineV.setVisibility(View.GONE);
            fragment.mUndergroundLayout.setVisibility(View.GONE);

        } else {
            fragment.nullfloor.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.mRoofVi.setVisibility(View.VISIBLE);
            fragment.mUndergroundLineV.setVisibility(View.VISIBLE);
            fragment.mUndergroundLayout.setVisibility(View.VISIBLE);
        }

        if (fragment.mUnderGroundList.size() <= 0) {
            fragment.mUndergroundBottomLineV.setVisibility(View.GONE);
        } else {
            fragment.mUndergroundBottomLineV.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so data is read only when the result is RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_INTENT_TO_FLOOR_DETAIL:
                String action = data.getStringExtra("action");
                if (action.equals("delete")) {
                    // The floor arrives as a new object unparcelled from the Intent, so
                    // List.remove matches it through equals; only items is searched, and onResume
                    // then reloads both lists.
                    FloorEntity floor = data.getParcelableExtra("floor");
                    items.remove(floor);
                    gwFloorAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            LogUtil.d(TAG, "界面不可见");
        } else {
            LogUtil.d(TAG, "界面可见");
        }
    }

    @Override
    public void onDestroyView() {
        // Drops queued messages and nulls the handler before the views are released, so background
        // jobs that finish later neither post nor touch destroyed views.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroyView();
    }
}
