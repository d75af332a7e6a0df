/*
 * A screen that only inflates activity_gwimport_project; its three setup hooks are empty, so it
 * shows the layout with no behaviour.
 */
package com.zenrevo.welcome.activity.buildhouse;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;

public class GWImportProjectActivity extends BaseBuildHouseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwimport_project;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
