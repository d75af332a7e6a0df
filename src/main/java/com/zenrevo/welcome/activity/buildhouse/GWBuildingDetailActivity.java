/*
 * Shows a building's structure by hosting a GWHouseStructureFragment under the building's project
 * name. beforeSetContentView reads the "building" extra, and findViews later uses it for the
 * header and the fragment's "project" argument.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.os.Bundle;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.fragment.buildhouse.GWHouseStructureFragment;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.util.ActivityUtil;

public class GWBuildingDetailActivity extends BaseBuildHouseActivity {
    private ProjectEntity mBuilding;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwbuilding_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        // mBuilding must already be set, which beforeSetContentView does from the "building"
        // extra.
        initHeaderView(mBuilding.getProjectName());

        GWHouseStructureFragment houseStructureFragment = (GWHouseStructureFragment) getSupportFragmentManager().findFragmentById(R.id.layout_content_frame);
        // After recreation, the fragment manager restores the existing fragment, so a new one is
        // added only when none is attached; this avoids stacking duplicates.
        if (houseStructureFragment == null) {
            houseStructureFragment = GWHouseStructureFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("project",mBuilding);
            houseStructureFragment.setArguments(bundle);
            ActivityUtil.addFragmentToActivity(getSupportFragmentManager(), houseStructureFragment, R.id.layout_content_frame);
        }
    }

    @Override
    protected void beforeSetContentView() {
        mBuilding = getIntent().getParcelableExtra("building");
    }

    @Override
    protected void setListener() {

    }
}
