/*
 * Checks and saves a list of rooms handed in by the caller, then returns the same list. The list
 * comes from the "room_list" extra and is given to a GWRoomEditTextListAdapter that shows it in a
 * vertical RecyclerView. On confirm, addRooms validates every name, then a JobExecutor task calls
 * ProjectDAO.addRoomsAndUpdateRoomCount. After that, a post through mHandler sets RESULT_OK with
 * the list and finishes.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.adpater.GWRoomEditTextListAdapter;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GWRenameRoomsActivity extends BaseBuildHouseActivity {

    private View mCancelLayout;
    private View mAddRoomsLayout;
    private List<BuildingRoomEntity> mRoomList;
    private RecyclerView mRoomsRyrVi;
    private GWRoomEditTextListAdapter mAdapter;
    private String mTitle;
    private Handler mHandler;

    @Override
    protected void beforeSetContentView() {
        mHandler = new Handler();
        // The same list object is shown by the adapter, checked in addRooms and sent back in the
        // result.
        mRoomList = getIntent().getParcelableArrayListExtra("room_list");
        mTitle = getIntent().getStringExtra("room");
    }

    @Override
    protected void findViews() {
        // Header is the "duplicate" button text, one space, then the string from the "room" extra.
        initHeaderView(getResources().getString(R.string.button_duplicate) + " " + mTitle, false);
        mRoomsRyrVi = findViewById(R.id.ryrVi_buildings);
        mRoomsRyrVi.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAddRoomsLayout = findViewById(R.id.layout_add_buildings);
        mCancelLayout = findViewById(R.id.layout_cancel);
    }

    private void initAdapter() {
        mAdapter = new GWRoomEditTextListAdapter(mContext);
        mRoomsRyrVi.setAdapter(mAdapter);
    }


    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAddRoomsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRooms();
            }
        });
    }

    private void addRooms() {
        // Stops at the first room whose name is empty or over 30 by
        // StringUtils.getStringByteLength and shows one toast; with an empty list no check runs
        // and the save still happens.
        for (int i = 0; i < mRoomList.size(); i++) {
            BuildingRoomEntity entity = mRoomList.get(i);
            if (TextUtils.isEmpty(entity.getName())) {
                ToastUtil.show(getString(R.string.toast_pos_room_name_must_not_be_empty));
                return;
            } else if (StringUtils.getStringByteLength(entity.getName()) > 30) {
                ToastUtil.show(String.format(mContext.getResources().getString(R.string.toast_project_name_length_limit), 30));
                return;
            }

        }
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; finishing and setting the result wait until this call
                // returns.
                ProjectDAO.getInstance().addRoomsAndUpdateRoomCount(mRoomList);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // putParcelableArrayListExtra needs an ArrayList; the cast holds because
                        // the list came from getParcelableArrayListExtra.
                        intent.putParcelableArrayListExtra("room_list", (ArrayList) mRoomList);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }


    @Override
    protected void initData() {
        initAdapter();
        // The adapter gets the same list object as mRoomList rather than a copy, and addRooms
        // checks the names in that list.
        mAdapter.setItems(mRoomList);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rename_rooms;
    }
}
