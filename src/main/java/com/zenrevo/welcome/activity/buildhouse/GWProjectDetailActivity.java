/*
 * Shows one project, received under "project", as two tabs: house structure and direct scan.
 * Clicking a tab restyles both buttons so the chosen one looks selected, then calls placeView.
 * placeView swaps a new fragment carrying the project into fragment_view. The house-structure tab
 * is selected at start, and the tab listeners are attached in initUI rather than in setListener.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.fragment.buildhouse.GWDirectScanFragment;
import com.zenrevo.welcome.fragment.buildhouse.GWHouseStructureFragment;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;

public class GWProjectDetailActivity extends BaseBuildHouseActivity implements View.OnClickListener {
    Button house_structure, direct_scan;
    private ProjectEntity mProject;


    @Override
    protected int getContentViewId() {
        return R.layout.gw_project_detail_activity_;
    }

    @Override
    protected void beforeSetContentView() {
        // The project is read before findViews, which needs its name for the header.
        mProject = getIntent().getParcelableExtra("project");
    }

    @Override
    protected void findViews() {
        initHeaderView(mProject.getProjectName());
        initUI();
        // The first tab is shown at start, matching the selected styling applied in initUI.
        placeView(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * A flag of 0 places the house-structure fragment and 1 places the direct-scan fragment. Any
     * other value commits an empty transaction and leaves the current fragment in place. Each call
     * builds a new fragment, so a tab's fragment state is not kept across switches.
     */
    public void placeView(int flag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (flag == 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("project", mProject);
            GWHouseStructureFragment mHouseStructureFragment = new GWHouseStructureFragment();
            mHouseStructureFragment.setArguments(bundle);
            transaction.replace(R.id.fragment_view, mHouseStructureFragment);
        } else if (flag == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("project", mProject);
            GWDirectScanFragment mDirectScanFragment = new GWDirectScanFragment();
            mDirectScanFragment.setArguments(bundle);
            transaction.replace(R.id.fragment_view, mDirectScanFragment);
        }

        // commit schedules the replacement to run asynchronously on the main thread rather than
        // right away.
        transaction.commit();
    }

    public void initUI() {
        house_structure = findViewById(R.id.house_structure);
        house_structure.setOnClickListener(this);
        // Only the first tab gets the selected look here; the direct-scan button keeps its layout
        // styling until it is clicked.
        house_structure.setBackgroundResource(R.drawable.bg_tab_project_selected);
        house_structure.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));

        direct_scan = findViewById(R.id.direct_scan);
        direct_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both tab cases set the colours of both buttons, so exactly one tab looks selected after
        // any click.
        switch (view.getId()) {
            case R.id.house_structure:
                house_structure.setBackgroundResource(R.drawable.bg_tab_project_selected);
                direct_scan.setBackgroundResource(R.color.bg_project);
                house_structure.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));
                direct_scan.setTextColor(ContextCompat.getColor(mContext, R.color.text_item_desc));

                placeView(0);
                break;
            case R.id.direct_scan:
                house_structure.setBackgroundResource(R.color.bg_project);
                direct_scan.setBackgroundResource(R.drawable.bg_tab_project_selected);
                house_structure.setTextColor(ContextCompat.getColor(mContext, R.color.text_item_desc));
                direct_scan.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));

                placeView(1);
                break;
            case R.id.iv_header_left:
                finish();
                break;
        }
    }
}
