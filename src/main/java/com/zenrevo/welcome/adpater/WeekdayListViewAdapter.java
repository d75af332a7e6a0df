/*
 * Holds an array of weekday labels and an array of selected indexes for a list view. getCount
 * follows the labels array and returns 0 until setWeekdays receives a non-null array.
 */
package com.zenrevo.welcome.adpater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 用于展示星期信息
 */
public class WeekdayListViewAdapter extends BaseAdapter {

    private String[] mWeekday;
    private int[] mSelectedIndexes;

    @Override
    public int getCount() {
        return mWeekday == null ? 0 : mWeekday.length;
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount; the position is not range-checked.
        return mWeekday[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void setWeekdays(String[] weekdays) {
        mWeekday = weekdays;
    }

    public void setSelected(int[] selected) {
        mSelectedIndexes = selected;
    }

}
