/*
 * Shows the seven weekday names in a list. findViews creates the adapter and attaches it to the
 * ListView, and initData later fills that adapter from string resources, so findViews has to run
 * before initData.
 */
package com.zenrevo.welcome.activity;

import android.widget.ListView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.WeekdayListViewAdapter;

public class WeekdayChooseActivity extends Base2Activity {
    private ListView mListView;
    private WeekdayListViewAdapter mAdapter;

    @Override
    protected void findViews() {
        mAdapter = new WeekdayListViewAdapter();
        mListView = findViewById(R.id.listview_weekday);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_weekday_choose;
    }

    @Override
    protected void initData() {
        // The array runs Sunday to Saturday, so positions 0 to 6 follow that order. The labels are
        // string resources, so they follow the app's locale.
        String[] weekdays = {
                getString(R.string.weekday_sunday),
                getString(R.string.weekday_monday),
                getString(R.string.weekday_tuesday),
                getString(R.string.weekday_wednesday),
                getString(R.string.weekday_thursday),
                getString(R.string.weekday_friday),
                getString(R.string.weekday_saturday),
        };
        mAdapter.setWeekdays(weekdays);
    }

    @Override
    protected void setListener() {
    }
}
