/*
 * Shows a checklist of device settings the app depends on, each row marked as granted or not.
 * getItems builds the rows, and battery optimization is the one row it adds. Tapping that row asks
 * the system to exempt the app, using request code CodeBattery. When that request returns,
 * onActivityResult rebuilds the list so the check reflects the new state.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWListCheckAdapter;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GWCheckAuthActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Request code for the battery-optimization request; onActivityResult compares against it.
     */
    final static int CodeBattery = 1001;

    public ListView mListView;
    private GWListCheckAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_listview;
    }

    @Override
    protected void findViews() {
        initBar();
        // mAdapter is created in initUI, and initData dereferences it, so initData must run after
        // this method.
        initUI();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mAdapter.notifyDataSetChanged();
    }

    private void initBar() {
        TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
        titleTv.setText(R.string.check_auth);

        ImageView picImageView = (ImageView) findViewById(R.id.iv_header_left);
        picImageView.setOnClickListener(this);
    }

    private void initUI() {
        mAdapter = new GWListCheckAdapter(this);
        mListView = findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
        mAdapter.setData(getItems());

        mAdapter.setItemClickListener((item) -> {
            // A tap is acted on only when the row's index is KeyBatteryOptimization.
            if (item.index == KeyBatteryOptimization) {
                CommonUtils.getInstance().requestBatteryOptimization(GWCheckAuthActivity.this, CodeBattery);
            }
        });
    }

    @Override
    public void onClick(View view){
        if (view.getId() == R.id.iv_header_left) {
            finish();
        }
    }

    /**
     * These keys identify rows through ListCheckItem.index. Of them, getItems uses only
     * KeyBatteryOptimization.
     */
    private final int KeyBatteryOptimization = 0;
    private final int KeyCamera = 1;
    private final int KeyLocation = 2;
    private final int KeyExternalStorage = 3;
    private final int KeyMicrophone = 4;
    private final int KeyGSMCall = 5;
    private final int KeyFloatPopup = 6;

    private List<GWListCheckAdapter.ListCheckItem> getItems(){
        List<GWListCheckAdapter.ListCheckItem> items = new ArrayList<>();

        // 更新电池优化(省电)免疫状态
        GWListCheckAdapter.ListCheckItem listItem = new GWListCheckAdapter.ListCheckItem();
        listItem.index = KeyBatteryOptimization;
        listItem.name = getString(R.string.check_auth_battery);
        listItem.description = getString(R.string.check_auth_battery_desc);
        // The whitelist state is read anew each time getItems runs, which is what lets a rebuild
        // show a changed result.
        listItem.isChecked = CommonUtils.getInstance().isInBatteryOptimizationWhiteList(this);
        items.add(listItem);

        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        LogUtil.d(TAG, "requestCode " + requestCode + " result:" + result);

        // The result code is not checked, because the list re-reads the real state whether the
        // user accepted or declined.
        if (requestCode == CodeBattery) {
            // 更新电池优化(省电)免疫状态
            mAdapter.setData(getItems());
            mAdapter.notifyDataSetChanged();
        }
    }
}
