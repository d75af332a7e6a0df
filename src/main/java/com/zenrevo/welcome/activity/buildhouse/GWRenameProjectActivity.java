/*
 * Edits a project's name or, when started in building mode, a building's name and number, then
 * saves the entity from a background job and returns it to the caller. The entity and the mode
 * flag come from the launching intent in beforeSetContentView, and initView and initData read that
 * flag to pick labels and show the number field. A click on the rename layout runs renameProjet,
 * which checks the input on the UI thread and then hands the database update to JobExecutor. The
 * outcome comes back through MyHandler, which finishes with RESULT_OK on success or shows a toast
 * on failure.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.lang.ref.WeakReference;

public class GWRenameProjectActivity extends BaseBuildHouseActivity {

    /**
     * Intent extra key for the boolean that selects building mode; when it is absent the screen
     * works in project mode.
     */
    public static final String ARGS_IS_BUILDING = "is_building";

    /**
     * Message codes for MyHandler; the worker sends MSG_RENAME_PROJECT_SUCCESS with the saved
     * entity as obj, or MSG_RENAME_PROJECT_FAIL with no payload.
     */
    private static final int MSG_RENAME_PROJECT_SUCCESS = 0x100;
    private static final int MSG_RENAME_PROJECT_FAIL = 0x200;
    private static final int MSG_BUILDING_NO_EXITST = 0x300;

    /**
     * Set to null in onDestroy, which lets a worker that finishes after the screen closes see that
     * there is no one left to notify.
     */
    private MyHandler mHandler;

    private View mCancelLayout;
    private View mRenameProjectLayout;

    private EditText mProjectNameEdtTxt;
    private TextView mProjectNameTv;

    private EditText mBuildingNoEdtTxt;
    private TextView mBuildingNoTv;

    /**
     * Entity taken from the "project" extra; it is changed in place and returned in the result
     * intent under the same key.
     */
    private ProjectEntity mProject;
    private boolean isBuilding;

    @Override
    protected void beforeSetContentView() {
        mHandler = new MyHandler(this);
        mProject = getIntent().getParcelableExtra("project");
        isBuilding = getIntent().getBooleanExtra(GWRenameProjectActivity.ARGS_IS_BUILDING, false);

    }

    @Override
    protected void findViews() {
        initHeaderView(isBuilding ? R.string.title_rename_building : R.string.title_rename_project, false);
        initView();
    }

    @Override
    protected void initData() {
        // In building mode the number field shows the entity's name index as a decimal string, for
        // example 12 becomes "12".
        mProjectNameEdtTxt.setText(mProject.getProjectName());
        if (isBuilding) {
            mBuildingNoEdtTxt.setText(mProject.getProjectNameIndex() + "");
        }
    }

    private void initView() {
        mProjectNameTv = findViewById(R.id.tv_project_name);
        mProjectNameEdtTxt = findViewById(R.id.edtTxt_project_name);

        mBuildingNoTv = findViewById(R.id.tv_building_no);
        mBuildingNoEdtTxt = findViewById(R.id.edtTxt_building_no);

        mCancelLayout = findViewById(R.id.layout_cancel);
        mRenameProjectLayout = findViewById(R.id.layout_rename_project);
        // GONE rather than INVISIBLE, so the hidden number row takes no space in project mode.
        if (isBuilding) {
            mProjectNameTv.setText(R.string.label_name);
            mBuildingNoTv.setVisibility(View.VISIBLE);
            mBuildingNoEdtTxt.setVisibility(View.VISIBLE);
        } else {
            mBuildingNoTv.setVisibility(View.GONE);
            mBuildingNoEdtTxt.setVisibility(View.GONE);

        }
    }

    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRenameProjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String projectName = mProjectNameEdtTxt.getText().toString();
                // The building number is read even when its field is hidden, but renameProjet only
                // uses it in building mode.
                String buildingNo = mBuildingNoEdtTxt.getText().toString();
                renameProjet(projectName, buildingNo);
            }
        });

    }

    /**
     * Checks run in this order: name not empty, name no longer than 30 by
     * StringUtils.getStringByteLength, then, in building mode only, the number. The first failed
     * check shows a toast and nothing is saved.
     */
    private void renameProjet(String changeName, String buildingNo) {
        if (TextUtils.isEmpty(changeName)) {
            ToastUtil.show(R.string.toast_name_must_not_be_empty);
            return;
        }
        if (StringUtils.getStringByteLength(changeName) > 30) {
            ToastUtil.show(String.format(mContext.getResources().getString(R.string.toast_project_name_length_limit), 30));
            return;
        }
        // The name goes into mProject before the number is checked, so a rejected number returns
        // with the new name held in memory but not saved.
        mProject.setProjectName(changeName);
        long fbNo = 0;
        if (!isBuilding) {
            mProject.setProjectNameIndex(0L);
        }

        if (isBuilding) {
            if (TextUtils.isEmpty(buildingNo)) {
                ToastUtil.show(R.string.toast_building_no_must_not_be_empty);
                return;
            }
            fbNo = Long.parseLong(buildingNo);
            // Accepts 1 to 999 inclusive, so "12" passes while "0" and "1000" show the range hint.
            if (fbNo <= 0 || fbNo > 999) {
                String hint = mContext.getResources().getString(R.string.building_no_limit_hint, 1, 999);
                ToastUtil.show(hint);
                return;
            }
        }
        // The anonymous Runnable can only capture an effectively final local, so fbNo is copied
        // here.
        long finalFbNo = fbNo;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (isBuilding) {
                    mProject.setProjectNameIndex(finalFbNo);
                }
                boolean success = ProjectDAO.getInstance().updateProject(mProject);
                // Copied to a local so that a null check and the sends below all use the same
                // reference, even if onDestroy clears the field meanwhile.
                MyHandler handler = mHandler;
                if (handler == null) {
                    return;
                }
                if (success) {
                    handler.sendMessage(handler.obtainMessage(MSG_RENAME_PROJECT_SUCCESS, mProject));
                } else {
                    handler.sendEmptyMessage(MSG_RENAME_PROJECT_FAIL);
                }
            }
        });
    }


    /**
     * Keeps only a weak reference to the activity, so a queued message does not keep a closed
     * screen in memory.
     */
    private static final class MyHandler extends Handler {
        WeakReference<GWRenameProjectActivity> mActivity;

        public MyHandler(GWRenameProjectActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped.
            GWRenameProjectActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RENAME_PROJECT_SUCCESS:
                    Intent intent = new Intent();
                    intent.putExtra("project", (ProjectEntity) msg.obj);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
                case MSG_BUILDING_NO_EXITST:
                    ToastUtil.show(R.string.toast_building_no_exists);
                    break;
                case MSG_RENAME_PROJECT_FAIL:
                    // A failed update is always reported to the user as a name that already
                    // exists.
                    ToastUtil.show(R.string.toast_name_exists);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed before the field is nulled, so nothing queued runs on a
        // destroyed activity and later worker results are discarded.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwrename_project;
    }
}
