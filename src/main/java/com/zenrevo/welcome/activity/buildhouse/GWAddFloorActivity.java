/*
 * Adds one floor to a project, letting the user pick an above-ground or underground floor type
 * from a spinner. The project, the next name index for each floor type, the allowed types and the
 * floor limit are all read from intent extras in beforeSetContentView. The click handler counts
 * existing floors and inserts the new floor on a JobExecutor thread. It then reports back through
 * MyHandler, which finishes the activity on success or shows a toast when the limit is reached.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.building.uploadbean.FloorType;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.angmarch.views.NiceSpinner;

public class GWAddFloorActivity extends BaseBuildHouseActivity {

    private static final int MSG_ADD_FLOOR_SUCCESS = 0x100;
    private static final int MSG_FLOOR_MAX_COUNT_LIMIT = 0x200;
    private View mCancelLayout;
    NiceSpinner spinner;
    private View mAddFloorLayout;

    private ProjectEntity mProject;
    private int mNameIndex;
    private int mNameIndexForUnderground;
    private boolean mHasUnderGround;
    /**
     * Read from the "max_floor_count" int extra; when the extra is absent it is 0, so any count of
     * zero or more hits the limit.
     */
    private long mFloorMaxCount;
    /**
     * Always set to true here and passed to DeviceManager when the floor name is generated.
     */
    private boolean mIsFunctional;
    private boolean mIsOnlyUnderGround;
    private MyHandler mHandler;

    @Override
    protected void beforeSetContentView() {
        mProject = getIntent().getParcelableExtra("project");
        mNameIndex = getIntent().getIntExtra("name_index", 0);
        mNameIndexForUnderground = getIntent().getIntExtra("name_index_under", 0);
        mIsOnlyUnderGround = getIntent().getBooleanExtra("only_underground", false);
        mHasUnderGround = getIntent().getBooleanExtra("has_underground", false);
        mFloorMaxCount = getIntent().getIntExtra("max_floor_count", 0);
        mIsFunctional = true;
        // MyHandler is built on the UI thread, so messages sent from the worker thread are handled
        // on the main thread.
        mHandler = new MyHandler(this);
    }

    // Floor type 1 is above ground, 2 is underground
    FloorType[] mOnlyUnderGroundItems;
    /**
     * Index 0 is the above-ground type and index 1 the underground type.
     */
    FloorType[] mHasUnderGroundItems;
    FloorType[] mItems;

    /**
     * The labels need mContext, so initData builds these arrays, and it must do so before the
     * spinner is filled or any click reads them.
     */
    private void initItemData() {
        mHasUnderGroundItems = new FloorType[]{
                new FloorType(1, mContext.getString(R.string.label_floor)),
                new FloorType(2, mContext.getString(R.string.label_ground_floor))
        };

        mItems = new FloorType[]{
                new FloorType(1, mContext.getString(R.string.label_floor))
        };

        mOnlyUnderGroundItems = new FloorType[]{
                new FloorType(2, mContext.getString(R.string.label_ground_floor))
        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.gw_add_floor_activity;
    }

    @Override
    protected void findViews() {
        initHeaderView(R.string.title_add_floor, false);
        mCancelLayout = findViewById(R.id.layout_cancel);
        spinner = findViewById(R.id.spinner_floor);
        mAddFloorLayout = (RelativeLayout) findViewById(R.id.add_floors);
    }

    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAddFloorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = spinner.getSelectedIndex();
                // The array is chosen in the same order as the spinner source in initData (only
                // underground, then has underground, then above ground only), so the selected
                // index matches the item shown.
                final FloorType selectFloorType =
                        mIsOnlyUnderGround ? mOnlyUnderGroundItems[index]: (mHasUnderGround ? mHasUnderGroundItems[index] : mItems[index]);
                // Captured locally so the worker never reads mHandler, which onDestroy sets to
                // null.
                final MyHandler handler = mHandler;
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        long floorCount = ProjectDAO.getInstance().countFloorsByProjectId(mProject.getId());
                        // For example, with a limit of 10 and 10 floors already stored, no floor
                        // is added and the limit toast is shown.
                        if (floorCount >= mFloorMaxCount) {
                            handler.sendEmptyMessage(MSG_FLOOR_MAX_COUNT_LIMIT);
                            return;
                        }

                        // Type 1 uses the above-ground index and type 2 the underground index;
                        // DeviceManager turns the type and index into the floor's name.
                        int nameIndex = selectFloorType.id == 1 ? mNameIndex : mNameIndexForUnderground;
                        String name = DeviceManager.getInstance().getNextFloorName(mIsFunctional, selectFloorType.id, nameIndex);
                        // The fifth argument is the top-level id: the project's parent id if it
                        // has one, otherwise the project's own id.
                        FloorEntity floor = new FloorEntity(null, name, nameIndex,
                                mProject.getId(),(mProject.getParentId() == null ? mProject.getId() : mProject.getParentId()), "0");
                        ProjectDAO.getInstance().addFloor(floor);
                        handler.sendEmptyMessage(MSG_ADD_FLOOR_SUCCESS);
                    }
                });

            }
        });
    }

    @Override
    protected void initData() {
        initItemData();
        spinner.attachDataSource(mIsOnlyUnderGround ? Arrays.asList(mOnlyUnderGroundItems): (mHasUnderGround ? Arrays.asList(mHasUnderGroundItems) : Arrays.asList(mItems)));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<GWAddFloorActivity> mActivity;

        MyHandler(GWAddFloorActivity addFloorActivity) {
            mActivity = new WeakReference<>(addFloorActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            GWAddFloorActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_ADD_FLOOR_SUCCESS) {
                activity.finish();
            } else if (msg.what == MSG_FLOOR_MAX_COUNT_LIMIT) {
                ToastUtil.show(activity.getString(R.string.toast_floor_max_count_limit, activity.mFloorMaxCount));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending success or limit messages before the activity is torn down.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }
}
