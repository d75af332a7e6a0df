/*
 * Lets the user add a room to a floor passed in the "floor" extra, and returns the stored room to
 * the caller. initData reads the floor, then shows either a spinner of preset room names or a
 * free-text field, depending on the project's build type. On tapping add, the name is validated on
 * the main thread, then the room is inserted and read back on JobExecutor. The result is posted
 * back through mHandler, which sets RESULT_OK with the room under "room" and closes the activity.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceEditSpinner;

public class GWAddRoomActivity extends BaseBuildHouseActivity {
    private View mCancelLayout;
    private View mAddRoomLayout;
    private EditText mRoomNameEdtTxt;
    /**
     * Copied from the floor in initData; a null id blocks the add and shows a toast instead.
     */
    private Long mFloorId;
    /**
     * Holds the floor's getProjectId() value and is passed into the new room.
     */
    private Long mBuildingId;
    private FloorEntity mFloorEntity;
    private Handler mHandler;
    private Long mProId;
    /**
     * True when the project's build type is "1"; chooses whether the name comes from mRoomSpn or
     * mRoomNameEdtTxt.
     */
    private boolean isResidential;
    private NiceEditSpinner mRoomSpn;
    private String[] rooms;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwadd_room;
    }

    @Override
    protected void findViews() {
        initHeaderView(R.string.title_add_room, false);
        initView();
    }

    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAddRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on each tap because initData copies the id without checking it.
                if (mFloorId == null) {
                    ToastUtil.show("floorId must not be empty");
                    return;
                }
                String edtxt;
                if (isResidential) {
                    edtxt = mRoomSpn.getText().toString();
                } else {
                    edtxt = mRoomNameEdtTxt.getText().toString();
                }
                if (TextUtils.isEmpty(edtxt)) {
                    ToastUtil.show(R.string.toast_name_must_not_be_empty);
                    return;
                }
                // The limit applies to the byte length from StringUtils, not the character count;
                // the same 30 is formatted into the toast.
                if (StringUtils.getStringByteLength(edtxt) > 30) {
                    ToastUtil.show(String.format(mContext.getResources().getString(R.string.toast_project_name_length_limit), 30));
                    return;
                }
                final String roomName = edtxt;
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes the floor's room list before it is read, so the name index is
                        // computed from current rooms rather than a stale cached list.
                        mFloorEntity.resetRooms();
                        List<BuildingRoomEntity> rooms = mFloorEntity.getRooms();
                        long nextIndex = DeviceManager.getInstance().getNextNameIndex(rooms);
                        // The id is null and the last field is 0L; mProId, mBuildingId and
                        // mFloorId link the room to its project, building and floor.
                        final BuildingRoomEntity e = new BuildingRoomEntity(null, roomName, nextIndex,
                         mProId,mBuildingId,mFloorId, 0L);
                        final boolean isSuccess = ProjectDAO.getInstance().addRoom(e);
                        // After a successful insert, the room with the highest id on this floor is
                        // read back as the new room, so the caller receives the stored record.
                        final BuildingRoomEntity roomData = isSuccess ? ProjectDAO.getInstance().getRoomMaxId(mFloorId) : null;
                        // Database work runs off the main thread, so setResult and finish are
                        // posted back through mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only a successful insert sets a result and closes the screen.
                                if (isSuccess) {
                                    Intent intent = new Intent();
                                    intent.putExtra("room",roomData);
                                    setResult(Activity.RESULT_OK,intent);
                                    finish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void initView() {
        mRoomNameEdtTxt = findViewById(R.id.edtTxt_building_name);
        mCancelLayout = findViewById(R.id.layout_cancel);
        mAddRoomLayout = findViewById(R.id.layout_add_building);
        mRoomSpn = findViewById(R.id.spn_room);
    }

    @Override
    protected void initData() {
        // The "floor" extra must be present, because the following lines dereference it and its
        // project.
        mFloorEntity = getIntent().getParcelableExtra("floor");
        mFloorId = mFloorEntity.getId();
        mBuildingId = mFloorEntity.getProjectId();
        mHandler = new Handler();
        // The buildType null check guards against a missing value, and only the string "1" selects
        // the residential spinner.
        if ((mFloorEntity.getProject().getBuildType() != null) &&
                "1".equals(mFloorEntity.getProject().getBuildType())) {
            isResidential = true;
            mProId = mFloorEntity.getProId();
            mRoomSpn.setVisibility(View.VISIBLE);
            mRoomNameEdtTxt.setVisibility(View.GONE);

            // The spinner's choices are three localized labels: bathroom, bedroom and living room.
            rooms = new String[] {mContext.getString(R.string.label_bathroom), mContext.getString(R.string.label_bedroom),
            mContext.getString(R.string.label_livingroom)};
            mRoomSpn.attachDataSource(Arrays.asList(rooms));
        } else {
            isResidential = false;
            mProId = mFloorEntity.getProId();
            mRoomSpn.setVisibility(View.GONE);
            mRoomNameEdtTxt.setVisibility(View.VISIBLE);
        }
    }
}
