/*
 * Shows a list of panel models with pictures, from which the user picks one to configure. getItems
 * builds five rows with indices 0 to 4 in display order. A tap checks the IsLogin flag in the
 * LOGININFO preferences. If the user is not logged in, the login screen opens; otherwise the panel
 * configuration page opens in full-function scan mode with the row's index.
 */
package com.zenrevo.welcome.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.activity.wifipanel.UIHelper;
import com.zenrevo.welcome.adpater.GWListImageAdapter;
import com.zenrevo.welcome.panelconfig.model.SCANMODE;

import java.util.ArrayList;
import java.util.List;

public class GWChooseDeviceModelActivity extends Base2Activity implements View.OnClickListener {

    public ListView mListView;
    private GWListImageAdapter mAdapter;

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
        titleTv.setText(R.string.panel_model_choose);

        ImageView picImageView = (ImageView) findViewById(R.id.iv_header_left);
        picImageView.setOnClickListener(this);
    }

    private void initUI() {
        mAdapter = new GWListImageAdapter(this);
        mListView = findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
        mAdapter.setData(getItems());

        // IsLogin is read on each tap, so a login made after this screen opened is seen.
        SharedPreferences mSharedPreferences = getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);

        mAdapter.setItemClickListener((item) -> {
            // A missing IsLogin key counts as logged out, because the default is false.
            if (!mSharedPreferences.getBoolean("IsLogin", false)) {
                LoginActivity.start(GWChooseDeviceModelActivity.this, false);
            } else {
                // item.index is passed as the model selector. For example, tapping the fourth row,
                // iptouch7/10, passes 3.
                UIHelper.showPanelConfigPage(mContext, SCANMODE.FULL_FUNCTION, item.index);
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
     * The index, not the list position, is what reaches the configuration page. Renumbering or
     * reordering these rows therefore changes which model each picture configures.
     */
    private List<GWListImageAdapter.ListImageItem> getItems(){
        List<GWListImageAdapter.ListImageItem> items = new ArrayList<>();

        GWListImageAdapter.ListImageItem listItem = new GWListImageAdapter.ListImageItem();
        listItem.index = 0;
        listItem.name = getString(R.string.panel_model_name_22);
        listItem.imageID = R.drawable.panel_model_22;
        items.add(listItem);

        listItem = new GWListImageAdapter.ListImageItem();
        listItem.index = 1;
        listItem.name = getString(R.string.panel_model_name_19);
        listItem.imageID = R.drawable.panel_model_19;
        items.add(listItem);

        // Nile
        listItem = new GWListImageAdapter.ListImageItem();
        listItem.index = 2;
        listItem.name = getString(R.string.panel_model_name_nile);
        listItem.imageID = R.drawable.panel_model_nile;
        items.add(listItem);

        // iptouch7/10
        listItem = new GWListImageAdapter.ListImageItem();
        listItem.index = 3;
        listItem.name = getString(R.string.panel_model_name_iptouch7_10);
        listItem.imageID = R.drawable.panel_model_iptouch7_10;
        items.add(listItem);

        // OneTouch7
        listItem = new GWListImageAdapter.ListImageItem();
        listItem.index = 4;
        // This name is a literal rather than a string resource, so it is not translated, and this
        // row reuses the panel_model_19 image.
        listItem.name = "OneTouch 7";
        listItem.imageID = R.drawable.panel_model_19;
        items.add(listItem);

        return items;
    }
}
