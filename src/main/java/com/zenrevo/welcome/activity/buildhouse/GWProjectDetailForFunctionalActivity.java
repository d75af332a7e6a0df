/*
 * Shows one project, received under "project", as two tabs: building structure and direct scan.
 * findViews marks the first tab as selected and places its fragment. setListener then attaches
 * click handlers that restyle both buttons and call placeView, which swaps a new fragment carrying
 * the project into fragment_view. setListener uses the buttons found in findViews, so findViews
 * must run first.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.fragment.buildhouse.GWBuildingStructureFragment;
import com.zenrevo.welcome.fragment.buildhouse.GWDirectScanFragment;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;


public class GWProjectDetailForFunctionalActivity extends BaseBuildHouseActivity {
    Button house_structure, direct_scan;
    private ProjectEntity mProject;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwproject_detail_for_functional;
    }

    @Override
    protected void beforeSetContentView() {
        // The project is read before findViews, which uses its name for the header.
        mProject = getIntent().getParcelableExtra("project");
    }

    @Override
    protected void findViews() {
        initHeaderView(mProject.getProjectName());

        house_structure = findViewById(R.id.house_structure);
        house_structure.setBackgroundResource(R.drawable.bg_tab_project_selected);
        house_structure.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));

        direct_scan = findViewById(R.id.direct_scan);

        // The building-structure tab is shown at start, matching the selected styling applied just
        // above.
        placeView(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        house_structure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked tab gets the selected background and white text, and the other is
                // reset, so only one tab looks active.
                house_structure.setBackgroundResource(R.drawable.bg_tab_project_selected);
                direct_scan.setBackgroundResource(R.color.bg_project);
                house_structure.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));
                direct_scan.setTextColor(ContextCompat.getColor(mContext, R.color.text_item_desc));

                placeView(0);
            }
        });

        direct_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                house_structure.setBackgroundResource(R.color.bg_project);
                direct_scan.setBackgroundResource(R.drawable.bg_tab_project_selected);
                house_structure.setTextColor(ContextCompat.getColor(mContext, R.color.text_item_desc));
                direct_scan.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));

                placeView(1);
            }
        });
    }

    /**
     * A flag of 0 places the building-structure fragment and 1 places the direct-scan fragment;
     * any other value commits an empty transaction. A new fragment is created on each call, so
     * switching tabs does not keep a fragment's state.
     */
    public void placeView(int flag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (flag == 0) {
            GWBuildingStructureFragment mBuildingStructureFragment = new GWBuildingStructureFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("project", mProject);
            mBuildingStructureFragment.setArguments(bundle);

            transaction.replace(R.id.fragment_view, mBuildingStructureFragment);
        } else if (flag == 1) {
            GWDirectScanFragment mDirectScanFragment = new GWDirectScanFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("project", mProject);
            mDirectScanFragment.setArguments(bundle);

            transaction.replace(R.id.fragment_view, mDirectScanFragment);
        }

        // commit applies the replacement asynchronously on the main thread.
        transaction.commit();
    }
}
