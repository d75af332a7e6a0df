/*
 * Shows the rooms of one floor, received in the launching intent under "device", and lets the user
 * add, open, rename, duplicate or delete them. Database work runs on JobExecutor worker threads,
 * which post their results as messages to MyHandler. The handler then updates mRoomList on the
 * main thread, and this list is the one GWRoomListAdapter displays. Rooms are reloaded on every
 * onResume, so changes made in the add, rename or duplicate screens show up when the user comes
 * back. findViews reads mFloor, so it relies on beforeSetContentView having run first.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.adpater.GWRoomListAdapter;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GWFloorDetailActivity extends BaseBuildHouseActivity {
    private static final int REQUEST_CODE_ADD_ROOM = 1;
    private static final int REQUEST_CODE_DUPLICATE_ROOMS = 2;
    private static final int REQUEST_CODE_DUPLICATE_FLOORS = 3;
    public static final int REQUEST_CODE_RENAME_ROOM = 4;

    /**
     * These are the message codes for MyHandler. Each has a distinct value so handleMessage can
     * tell them apart in its switch.
     */
    private static final int MSG_REMOVE_ROOM_FINISH = 0x00000100;
    private static final int MSG_LOAD_ROOMS_FINISH = 0x00000200;
    private static final int MSG_DELETE_FLOOR_AND_ROOMS_FINISH = 0x00000300;
    private static final int MSG_IS_SHOW_DUPLICATE_MENU = 0x00000400;

    private FloorEntity mFloor;
    private SlideListView mRoomsLv;
    /**
     * The adapter is built on this same list instance. It must therefore be changed in place with
     * clear, addAll or remove, followed by notifyDataSetChanged; assigning a new list would leave
     * the adapter showing the old one.
     */
    private List<BuildingRoomEntity> mRoomList;
    private GWRoomListAdapter mAdapter;
    private FloatingActionButton mAddRoomFAB;
    private View mRoomsEmptyView;
    private MyHandler mHandler;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwfloor_detail;
    }

    @Override
    protected void beforeSetContentView() {
        mHandler = new MyHandler(this);
        // mFloor is read here, before the views are found, because findViews uses its name for the
        // header.
        mFloor = getIntent().getParcelableExtra("device");
    }

    @Override
    protected void findViews() {
        initHeaderView(mFloor.getFloorName());
        initView();
        initAdapter();
    }

    private void initAdapter() {
        mRoomList = new ArrayList<>();
        // The adapter starts empty; loadRooms fills the list once onResume runs.
        mAdapter = new GWRoomListAdapter(mContext, mRoomList);
        mRoomsLv.setAdapter(mAdapter);
    }


    @Override
    protected void initData() {
        mHeadTitleTv.setText(mFloor.getFloorName());


        mFloor.resetRooms();


        ImageView iv_empty = findViewById(R.id.iv_empty);
        iv_empty.setImageResource(R.drawable.ic_building_room_max);

        String s = String.format(getResources().getString(R.string.label_empty_floor));
        TextView tv_empty = findViewById(R.id.tv_empty);
        tv_empty.setText(s);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first show and again after each return from a child screen, so the list
        // always reflects the database.
        loadRooms();
    }

    private void initView() {
        mRoomsLv = findViewById(R.id.lv_buildings);
        mAddRoomFAB = findViewById(R.id.fab_add_building);
        mRoomsEmptyView = findViewById(R.id.layout_empty);
    }

    @Override
    protected void setListener() {
        mAddRoomFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the room cap has been reached, a toast is shown and the add screen is not
                // opened.
                if (isLimit()) {
                    return;
                }
                Intent intent = new Intent(mContext, GWAddRoomActivity.class);
                intent.putExtra("floor", mFloor);
                startActivityForResult(intent, REQUEST_CODE_ADD_ROOM);
            }
        });
        mRoomsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, GWDeviceListActivity.class);
                // The position indexes mRoomList directly. That lines up with the rows because the
                // adapter is backed by the same list.
                intent.putExtra("room", mRoomList.get(position));
                startActivity(intent);
            }
        });
        mAdapter.setOnlListItemClickListener(new GWRoomListAdapter.OnlListItemClickListener() {
            @Override
            public void onItemClick(int position, int flag) {
                // flag: 1 = rename, 2 = duplicate, 3 = delete
                switch (flag) {
                    case 1:
                        Intent renameIntent = new Intent(mContext, GWRenameRoomActivity.class);
                        renameIntent.putExtra("room", mRoomList.get(position));
                        startActivityForResult(renameIntent, REQUEST_CODE_RENAME_ROOM);
                        break;
                    case 2:
                        // This return leaves onItemClick entirely, so no duplicate screen opens
                        // once the floor already has 32 rooms.
                        if (isLimit()) {
                            return;
                        }
                        Intent intent = new Intent(mContext, GWDuplicateRoomActivity.class);
                        intent.putExtra("room", mRoomList.get(position));
                        // The cast is needed because putIntegerArrayListExtra accepts only an
                        // ArrayList. It throws ClassCastException if any other List type is
                        // returned.
                        ArrayList<Integer> indexList = (ArrayList<Integer>) DeviceManager.getInstance().getNextNameIndexList(mRoomList);
                        intent.putIntegerArrayListExtra("name_index_list", indexList);
                        startActivityForResult(intent, REQUEST_CODE_DUPLICATE_ROOMS);
                        break;
                    case 3:
                        // The room is captured now so that the dialog callback deletes the entry
                        // the user chose, even if positions change before they confirm.
                        final BuildingRoomEntity room = mRoomList.get(position);
                        String deleteRoom = getResources().getString(R.string.delete) + " " + room.getName() + "?";
                        DialogUtil.showDeleteDialog(mContext, deleteRoom,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        removeRoom(room);
                                    }
                                });
                        break;
                }

            }
        });
    }

    /**
     * Returns true and shows a toast with the cap filled in when the list holds 32 or more rooms.
     * For example, 31 rooms gives false and adding is allowed, while 32 gives true.
     */
    private boolean isLimit() {
        if (mRoomList.size() >= 32) {
            String limitHint = getResources().getString(R.string.toast_room_max_count_limit);
            ToastUtil.show(String.format(limitHint, 32));
            return true;
        }
        return false;
    }

    /**
     * The room and its devices are deleted off the main thread. The same room object is then
     * posted back so the handler can remove it from mRoomList by equality.
     */
    private void removeRoom(final BuildingRoomEntity room) {
        // The handler is copied to a local so the worker never reads mHandler, which onDestroy
        // sets to null.
        final MyHandler handler = mHandler;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProjectDAO.getInstance().deleteRoomAndDevice(room);
                handler.sendMessage(handler.obtainMessage(MSG_REMOVE_ROOM_FINISH, room));
            }
        });
    }

    private void loadRooms() {
        final MyHandler handler = mHandler;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Posts whether the project has a non-null parent id. The handler passes this flag
                // to the adapter to enable or disable the duplicate action.
                boolean isParent = mFloor.getProject().getParentId() != null;
                handler.sendMessage(handler.obtainMessage(MSG_IS_SHOW_DUPLICATE_MENU, isParent));

                mFloor.resetRooms();
                List<BuildingRoomEntity> rooms = mFloor.getRooms();
                // The loaded list travels as the message object. The handler copies its contents
                // into mRoomList rather than keeping this reference.
                handler.sendMessage(handler.obtainMessage(MSG_LOAD_ROOMS_FINISH, rooms));

            }
        });
    }


    /**
     * The activity is held only weakly, so queued messages do not keep a finished activity alive.
     * Messages that arrive after it has been collected are ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<GWFloorDetailActivity> mActivity;

        public MyHandler(GWFloorDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GWFloorDetailActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REMOVE_ROOM_FINISH:
                    // remove(Object) drops the first element equal to the deleted room; if none
                    // matches, the list is unchanged.
                    activity.mRoomList.remove(msg.obj);
                    activity.showViaCount(activity);
                    ToastUtil.show(R.string.toast_success);
                    break;
                case MSG_LOAD_ROOMS_FINISH:
                    activity.mRoomList.clear();
                    // This unchecked cast relies on MSG_LOAD_ROOMS_FINISH always carrying a
                    // collection of rooms.
                    activity.mRoomList.addAll((Collection<? extends BuildingRoomEntity>) msg.obj);
                    activity.showViaCount(activity);
                    break;
                // Clears the list, then returns RESULT_OK to the caller with action "delete" and
                // the floor, and closes the screen.
                case MSG_DELETE_FLOOR_AND_ROOMS_FINISH:
                    activity.mRoomList.clear();
                    activity.mAdapter.notifyDataSetChanged();
                    ToastUtil.show(R.string.toast_success);
                    Intent intent = new Intent();
                    intent.putExtra("action", "delete");
                    intent.putExtra("floor", activity.mFloor);
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                    break;
                case MSG_IS_SHOW_DUPLICATE_MENU:
                    // Unboxing requires msg.obj to be a non-null Boolean.
                    boolean isParent = (Boolean) msg.obj;
                    activity.mAdapter.setDuplicateEnable(isParent);
                    break;
            }
        }
    }

    /**
     * Shows the empty layout when there are no rooms and hides it otherwise, then refreshes the
     * adapter. With zero rooms the layout is also registered as the ListView's empty view.
     */
    private void showViaCount(GWFloorDetailActivity activity) {
        if (activity.mRoomList == null || activity.mRoomList.size() == 0) {
            activity.mRoomsEmptyView.setVisibility(View.VISIBLE);
            activity.mRoomsLv.setEmptyView(activity.mRoomsEmptyView);
        } else {
            activity.mRoomsEmptyView.setVisibility(View.GONE);
        }
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Queued messages are dropped before the handler is released, so no pending result is
        // handled after teardown.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }
}
