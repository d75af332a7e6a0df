/*
 * Copies one floor a chosen number of times into its own building and returns the new floors to
 * the caller as the "floor_list" result. On start, three JobExecutor jobs count the project's
 * floors to set mMaxDuplicateCount, reload the floor's rooms and load the sibling buildings.
 * Worker jobs reach the UI thread only through MyHandler messages. The quantity field is kept at 1
 * or more by its watcher and the minus/plus buttons, and plus is capped at mMaxDuplicateCount.
 * Confirming builds the copies on a worker thread and rejects the whole batch if any new name
 * already exists in the building; otherwise it saves them and finishes with RESULT_OK.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 复制楼层
 *
 */
public class GWDuplicateFloorActivity extends BaseBuildHouseActivity {

    /**
     * Message codes sent from worker jobs to MyHandler. Only the duplicate-finished and
     * name-exists codes trigger an action; the load-finished codes fall to the default branch.
     */
    private static final int MSG_LOAD_ROOMS_FINISH = 0x100;
    private static final int MSG_DUPLICATE_FLOOR_FINISH = 0x200;
    private FloorEntity mFloor;
    private ImageButton mAddImgBtn;
    /**
     * Index in mBuildings of the source floor's own project, and the building at this index
     * receives the copies. It is written on a worker thread just before mBuildings.
     */
    private int mCurrentSelectedBuidlingIndex;
    private ImageButton mReduceImgBtn;
    private EditText mFloorQuantityEdtTxt;
    private View mCancelLayout;
    private View mAddFloorsLayout;
    /**
     * Remaining floor capacity of the project, written by the countFloors job and 0 until that job
     * finishes. For example, 60 existing floors give 63 - 60 = 3.
     */
    private int mMaxDuplicateCount;
    private MyHandler mHandler;
    private static final int MSG_LOAD_BUILDINGS_FINISH = 0X300;
    /**
     * Volatile so the UI thread sees the list stored by the worker thread. It is null until
     * loadBuildings finishes, and addFloors does nothing while it is null.
     */
    private volatile List<ProjectEntity> mBuildings;
    private static final int MSG_FLOOR_NAME_EXITSTS = 0X400;
    /**
     * Name indexes supplied by the caller, which addFloors hands out in order before generating
     * new ones.
     */
    private List<Integer> mNameIndexList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwduplicate_floor;
    }

    @Override
    protected void beforeSetContentView() {
        // Created before the views so the loaders started in initData have a handler to post to.
        mHandler = new MyHandler(this);
        mFloor = getIntent().getParcelableExtra("floor");
        mNameIndexList = getIntent().getIntegerArrayListExtra("name_index_list");
    }

    @Override
    protected void findViews() {
        initHeaderView(getResources().getString(R.string.button_duplicate) + " "  + mFloor.getFloorName(),
                false);
        initView();
    }

    @Override
    protected void initData() {
        // Starts three independent background jobs; none of them waits for another.
        countFloors();
        loadFloors();
        loadBuildings();
    }

    private void countFloors() {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long countFloorsByProjectId = ProjectDAO.getInstance().countFloorsByProjectId(mFloor.getProjectId());
                // a project holds at most 63 floors
                mMaxDuplicateCount = (int)(63L - countFloorsByProjectId);
            }
        });
    }

    private void loadBuildings() {
        // Copied to a final local so the job still has a handler after onDestroy sets the field to
        // null.
        final MyHandler handler = mHandler;
        JobExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                final ProjectEntity project = mFloor.getProject();
                List<ProjectEntity> buildings = ProjectDAO.getInstance().getBuildingsByParentId(project.getParentId());
                // List.indexOf finds the source floor's project among its parent's children by
                // equals, and gives -1 when no element matches.
                mCurrentSelectedBuidlingIndex = buildings.indexOf(project);
                // Assigned after the index, so this volatile write publishes
                // mCurrentSelectedBuidlingIndex to any thread that then reads a non-null
                // mBuildings.
                mBuildings = buildings;
                handler.sendEmptyMessage(MSG_LOAD_BUILDINGS_FINISH);
            }

        });
    }

    private void loadFloors() {
        final MyHandler handler = mHandler;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Resets and re-reads the floor's rooms on the worker thread, then signals
                // MSG_LOAD_ROOMS_FINISH, which MyHandler does not act on.
                mFloor.resetRooms();
                mFloor.getRooms();
                handler.sendEmptyMessage(MSG_LOAD_ROOMS_FINISH);
            }
        });
    }

    private void initView() {
        mFloorQuantityEdtTxt = (EditText) findViewById(R.id.edtTxt_building_quantity);
        mReduceImgBtn = (ImageButton) findViewById(R.id.imgBtn_reduce);
        mAddImgBtn = (ImageButton) findViewById(R.id.imgBtn_add);

        mCancelLayout = findViewById(R.id.layout_cancel);
        mAddFloorsLayout = findViewById(R.id.layout_add_buildings);
    }

    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFloorQuantityEdtTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text only shows a toast and leaves the field empty. A value below 1 is
                // replaced with "1", which fires this watcher again and then passes.
                String temp = mFloorQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    toastFloorNumEmpty();
                    return;
                }
                int num = Integer.parseInt(temp);
                if (num < 1) {
                    mFloorQuantityEdtTxt.setText(String.valueOf(1));
                    return;
                }
            }
        });
        mReduceImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	String temp = mFloorQuantityEdtTxt.getText().toString();
            	if (TextUtils.isEmpty(temp)) {
                    toastFloorNumEmpty();
                    return;
                }
                int num = Integer.parseInt(temp);
                // The quantity never goes below 1 through this button.
                if (num == 1) return;
                mFloorQuantityEdtTxt.setText(String.valueOf(num - 1));

            }
        });

        mAddImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = mFloorQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    toastFloorNumEmpty();
                    return;
                }
                int num = Integer.parseInt(temp);
                // Stops at the cap, so this button can raise the value to mMaxDuplicateCount but
                // never beyond it. Typed values are checked again in addFloors.
                if (num >= mMaxDuplicateCount) {
                    toastMaxNum();
                    return;
                }
                mFloorQuantityEdtTxt.setText(String.valueOf(num + 1));
            }
        });

        mAddFloorsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFloors();
            }
        });
    }

    private void addFloors() {
        String temp = mFloorQuantityEdtTxt.getText().toString();
        if (TextUtils.isEmpty(temp)) {
            toastFloorNumEmpty();
            return;
        }
        final int num = Integer.parseInt(temp);
        // A typed quantity equal to the cap is allowed. With a cap of 3, typing 4 shows the limit
        // toast and saves nothing.
        if (num > mMaxDuplicateCount) {
            toastMaxNum();
            return;
        }
        final String floorName = mContext.getString(R.string.label_floor);
        // If the buildings are not loaded yet, the click is ignored and no toast is shown.
        if (mBuildings == null) {
            return;
        }
        final MyHandler handler = mHandler;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Next free name index for the project, used once the caller's indexes run out.
                int nextFloorNameIndex = ProjectDAO.getInstance().getNextFloorNameIndex(mFloor.getProjectId());
                List<FloorEntity> floors = new ArrayList<FloorEntity>();
                Long parentId = mBuildings.get(mCurrentSelectedBuidlingIndex).getId();
                int count = 0;
                int nameListIndex = 0;
                // Each copy first takes the caller's indexes in order, then consecutive values
                // from nextFloorNameIndex. With mNameIndexList [2, 5], num 4 and next index 7, the
                // indexes are 2, 5, 7 and 8, and the names are the index, a dot and the floor
                // label.
                for (int i = 0; i < num; i++) {
                    FloorEntity floor = mFloor.duplicate();
                    floor.setProjectId(parentId);
                    if (i < mNameIndexList.size()) {
                        floor.setNameIndex(mNameIndexList.get(nameListIndex));
                        nameListIndex++;
                    } else {
                        floor.setNameIndex(nextFloorNameIndex + count);
                        count++;
                    }
                    floor.setFloorName(floor.getNameIndex() + "." + floorName);
                    floors.add(floor);
                }
                String[] floorNames = new String[floors.size()];
                for (int i = 0; i < floors.size(); i++) {
                    floorNames[i] = floors.get(i).getFloorName();
                }
                // If any floor in the target building already has one of the new names, the batch
                // stops here before anything is saved.
                List<FloorEntity> floorsIn = ProjectDAO.getInstance().getFloorsIn(floorNames, parentId);
                if (floorsIn.size() > 0) {
                    handler.sendEmptyMessage(MSG_FLOOR_NAME_EXITSTS);
                    return;
                }
                // Saves all copies and passes the list returned by the DAO to the UI thread as
                // msg.obj.
                List<FloorEntity> duplicateFloor = ProjectDAO.getInstance().duplicateFloor(floors);
                Message message = handler.obtainMessage(MSG_DUPLICATE_FLOOR_FINISH, duplicateFloor);
                handler.sendMessage(message);
            }
        });
    }

    private void toastFloorNumEmpty() {
        ToastUtil.show(R.string.toast_number_must_not_be_empty);
    }

    private void toastMaxNum() {
        ToastUtil.show(String.format(getResources().getString(R.string.toast_max_duplicate_count_limit), mMaxDuplicateCount));
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so none of them is handled after destroy; worker jobs keep their
        // own handler reference.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    static class MyHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a destroyed activity reachable; handleMessage
         * returns once it has been collected.
         */
        private WeakReference<GWDuplicateFloorActivity> mActivity;

        public MyHandler(GWDuplicateFloorActivity activity) {
            mActivity = new WeakReference<GWDuplicateFloorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GWDuplicateFloorActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_DUPLICATE_FLOOR_FINISH: {
                    @SuppressWarnings("unchecked")
                    List<FloorEntity> floorList = (List<FloorEntity>) msg.obj;
                    // Returns the saved floors to the caller and closes the screen.
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("floor_list",
                            (ArrayList<? extends Parcelable>) floorList);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                    break;
                case MSG_FLOOR_NAME_EXITSTS:
                    // The name-exists toast names the target building; control then reaches
                    // default, which only breaks.
                    ToastUtil.show(String.format(activity.getResources().getString(R.string.toast_floor_name_exists),
                            activity.mBuildings.get(activity.mCurrentSelectedBuidlingIndex).getProjectName()));
                default:
                    break;
            }
        }
    }

}
