/*
 * Renames one room. The room comes from the "room" intent extra and its name is shown for editing.
 * On confirm the name is validated, the room is updated through ProjectDAO on a JobExecutor
 * thread, and control is posted back through mHandler to return the room with RESULT_OK and close.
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
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

public class GWRenameRoomActivity extends BaseBuildHouseActivity {

    private View mCancelLayout;
    private View mAddRoomLayout;
    private EditText mRoomNameEdtTxt;
    private BuildingRoomEntity mRoom;
    /**
     * Created in initData, so it is bound to the looper of the thread running initData; results
     * posted from the worker run there.
     */
    private Handler mHandler;

    @Override
    protected void findViews() {
        initHeaderView(R.string.title_rename_room, false);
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
                String roomName = mRoomNameEdtTxt.getText().toString();
                if (TextUtils.isEmpty(roomName)) {
                    ToastUtil.show(R.string.toast_name_must_not_be_empty);
                    return;
                }
                // Same 30 limit, measured by StringUtils.getStringByteLength, as the project
                // rename screen.
                if (StringUtils.getStringByteLength(roomName) > 30) {
                    ToastUtil.show(String.format(mContext.getResources().getString(R.string.toast_project_name_length_limit), 30));
                    return;
                }
                // The name is set before the save, so the entity written by the worker and the one
                // returned to the caller are the same object.
                mRoom.setName(roomName);
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ProjectDAO.getInstance().updateRoom(mRoom);
                        // The result is posted once updateRoom returns, whatever that call
                        // reports.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("room", mRoom);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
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
    }

    @Override
    protected void initData() {
        mHandler = new Handler();
        mRoom = getIntent().getParcelableExtra("room");
        mRoomNameEdtTxt.setText(mRoom.getName());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwrename_room;
    }
}
