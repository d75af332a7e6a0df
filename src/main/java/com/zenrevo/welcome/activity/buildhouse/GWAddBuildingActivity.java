/*
 * Collects a building name and number for a parent project and checks both on the UI thread. It
 * then looks for a duplicate number and stores the building on a JobExecutor worker thread. The
 * parent project comes from the "project" intent extra read in initData, and the Handler created
 * there posts worker results back to the main thread. On a successful insert the activity returns
 * RESULT_OK and finishes; a failed check or a duplicate shows a toast and leaves the screen open.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

public class GWAddBuildingActivity extends BaseBuildHouseActivity {

    private View mCancelLayout;
    private View mAddBuildingLayout;
    private EditText mBuildingNameEdtTxt;
    private EditText mBuildingNoEdtTxt;

    /**
     * Id of the parent project; it stays null until initData reads it, and the add button refuses
     * to save while it is null.
     */
    private Long mProjectId;
    /**
     * Created in initData on the UI thread, so runnables posted from the worker thread run on the
     * main thread.
     */
    private Handler mHandler;
    /**
     * Starts from the "name_index" extra but is overwritten with the entered building number just
     * before saving.
     */
    private int mNameIndex;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwadd_building;
    }

    @Override
    protected void findViews() {
        initHeaderView(R.string.title_add_building);
        mHeadTitleTv = findViewById(R.id.tv_header_title);
        mBuildingNameEdtTxt = findViewById(R.id.edtTxt_building_name);
        mBuildingNoEdtTxt = findViewById(R.id.edtTxt_building_no);
        mCancelLayout = findViewById(R.id.layout_cancel);
        mAddBuildingLayout = findViewById(R.id.layout_add_building);
    }

    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAddBuildingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mProjectId == null) {
                    ToastUtil.show("projectId must not be empty");
                    return;
                }
                String buildingName = mBuildingNameEdtTxt.getText().toString();
                final String buildingNo = mBuildingNoEdtTxt.getText().toString();
                if (TextUtils.isEmpty(buildingName)) {
                    ToastUtil.show(R.string.toast_name_must_not_be_empty);
                    return;
                }

                // The limit counts bytes as measured by StringUtils, not characters, so multi-byte
                // text reaches it before 30 characters.
                if (StringUtils.getStringByteLength(buildingName) > 30) {
                    String hint = String.format(mContext.getResources().getString(R.string.toast_project_name_length_limit), 30);
                    ToastUtil.show(hint);
                    return;
                }
                if (TextUtils.isEmpty(buildingNo)) {
                    ToastUtil.show(R.string.toast_building_no_must_not_be_empty);
                    return;
                }

                // The number becomes the building's name index, and only 1 to 999 is accepted: an
                // entry of 0 or 1000 stops here with the range toast.
                final long bNo = Long.parseLong(buildingNo);
                if (bNo <= 0 || bNo > 999) {
                    ToastUtil.show(mContext.getResources().getString(R.string.building_no_limit_hint, 1, 999));
                    return;
                }

                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Any non-null result means a building with this number already exists
                        // under the same project, so nothing is inserted.
                        if (ProjectDAO.getInstance().countBuildingByNameIndexAndParentId(bNo, mProjectId) != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(R.string.toast_building_no_exists);
                                }
                            });
                            return;
                        }

                        // For example, entering 12 stores name index 12 with the typed name and
                        // this project as parent.
                        mNameIndex = (int) bNo;
                        ProjectEntity project = new ProjectEntity();
                        project.setProjectName(buildingName);
                        project.setProjectNameIndex((long) mNameIndex);
                        project.setParentId(mProjectId);
                        // The insert runs off the main thread and only its result is posted back;
                        // if it fails, the screen stays open without a message.
                        final boolean isSuccess = ProjectDAO.getInstance().addBuilding(project);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isSuccess) {
                                    Intent intent = new Intent();
                                    // The intent carries no data, so the caller learns only from
                                    // RESULT_OK that a building was added.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        ProjectEntity project = getIntent().getParcelableExtra("project");
        mProjectId = project.getId();
        mNameIndex = getIntent().getIntExtra("name_index", 0);

        mHandler = new Handler();
    }
}
