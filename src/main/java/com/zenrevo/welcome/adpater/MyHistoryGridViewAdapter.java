/*
 * Shows a list of HistoryEvents as grid cells, inflating a cell layout when no view is recycled.
 * Each cell shows an icon chosen by the event id, the id itself, and the event's date-time string
 * in both the time and details fields.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.HistoryEvents;

import java.util.List;

/**
 * gridview adapter
 * 
 */

public class MyHistoryGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private  List<HistoryEvents> itemGridList;

	public MyHistoryGridViewAdapter(Context ctx,List<HistoryEvents> itemGridList) {
		mContext = ctx;
		this.itemGridList = itemGridList;
	}

	@Override
	public int getCount() {
		return itemGridList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemGridList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.history_gridview_item,
					null);
		}
		// The views are looked up again on every call because this adapter keeps no view holder.
		ImageView eventIv = (ImageView) convertView.findViewById(R.id.eventid);
		TextView fromTv = (TextView) convertView.findViewById(R.id.form);
		TextView timeTv = (TextView) convertView.findViewById(R.id.times);
		TextView detailsTv = (TextView) convertView.findViewById(R.id.details);
		
		// Calling equals on the literal means a null id falls through to the favourite icon; only
		// an id of exactly "1" gets the launcher icon.
		if ("1".equals(itemGridList.get(position).getId())) {
			eventIv.setImageResource(R.mipmap.ic_launcher);
		}else{
			eventIv.setImageResource(R.drawable.favorite_def);
		}
		fromTv.setText(itemGridList.get(position).getId());
		timeTv .setText(itemGridList.get(position).getDateTimeString());
		// The details field gets the same date-time string as the time field.
		detailsTv  .setText(itemGridList.get(position).getDateTimeString());
	
		return convertView;
	}
}
