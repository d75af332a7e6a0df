/*
 * Lets the user check the names of duplicated buildings before they are saved. The list arrives
 * through the static BigData.dataList and is shown in an editable list adapter. Every name is
 * checked, and the whole list is then inserted with its floors and rooms on a background thread.
 * The screen closes with RESULT_OK after the insert.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.adpater.GWBuildingEditTextListAdapter;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.BigData;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

public class GWRenameBuildingsActivity extends BaseBuildHouseActivity {
    private RecyclerView mBuildingsRyrVi;
    private View mAddBuildingsLayout;
    private View mCancelLayout;

    private GWBuildingEditTextListAdapter mAdapter;
    private List<ProjectEntity> mBuildingList;
    private KProgressHUD mProgress;

    private Handler mHandler;
    private String mTitle;

    @Override
    protected void beforeSetContentView() {
        mHandler = new Handler();
        // The list is taken from BigData and the static is cleared. The caller must set
        // BigData.dataList before starting this screen; a screen recreated without it closes.
        mBuildingList = BigData.dataList;
        BigData.dataList = null;
        // finish() does not stop the remaining setup calls, so initData also guards against a null
        // list.
        if (mBuildingList == null) {
            finish();
        }
        // The "building" extra names the source building and is shown after the duplicate label in
        // the header.
        mTitle = getIntent().getStringExtra("building");
    }

    @Override
    protected void findViews() {
        initHeaderView(getResources().getString(R.string.button_duplicate) + " " + mTitle, false);
        initView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwrename_buildings;
    }

    private void initAdapter() {
        mAdapter = new GWBuildingEditTextListAdapter(mContext);
        mBuildingsRyrVi.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAddBuildingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBuildings();
            }
        });
    }

    private void addBuildings(){
        // Names are read from the entities themselves. The first empty name, or one longer than 30
        // bytes as measured by StringUtils, shows a toast and aborts the save. Nothing is written
        // to the database in that case.
        for(int i = 0; i < mBuildingList.size(); i++){
            ProjectEntity project = mBuildingList.get(i);
                if (TextUtils.isEmpty(project.getProjectName())) {
                    ToastUtil.show(getString(R.string.toast_pos_building_name_must_not_be_empty));
                    return;
                } else {
                    if (StringUtils.getStringByteLength(project.getProjectName()) > 30) {
                        ToastUtil.show(String.format(mContext.getResources().getString(R.string.toast_project_name_length_limit), 30));
                        return;
                    }
                }

        }

        mProgress = LoadingDialog.createLoading(mContext, mContext.getResources().getString(R.string.toast_duplicate_buildinging), false);
        mProgress.show();

        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // All buildings are inserted in one DAO call off the main thread.
                ProjectDAO.getInstance().addBuildingsAndFloorsAndRooms(mBuildingList);

                // mHandler was created on the main thread, so the dialog is dismissed and the
                // screen finished there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.dismiss();
                        Intent intent = new Intent();
                        GWRenameBuildingsActivity.this.setResult(RESULT_OK, intent);
                        GWRenameBuildingsActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        initAdapter();
        // The adapter is created either way; items are set only when a list was handed over.
        if (mBuildingList != null) {
            mAdapter.setItems(mBuildingList);
        }
    }

    private void initView() {
        mBuildingsRyrVi = findViewById(R.id.ryrVi_buildings);
        mBuildingsRyrVi.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAddBuildingsLayout = findViewById(R.id.layout_add_buildings);
        mCancelLayout = findViewById(R.id.layout_cancel);
    }
}
