/*
 * Backs a spinner or list with a list of strings, showing each string in a single text row and
 * reusing rows through a holder kept in the view's tag.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrevo.welcome.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
	private List<String> mData;
	private Context mContext;

	public SpinnerAdapter(Context context, List<String> mData) {
		this.mData = mData;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// The list is read without a null check, so the constructor must receive a non-null list.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		View v;
		// New rows are inflated once and tagged with their holder; recycled rows reuse that
		// holder, so only the text is rebound.
		if (null == convertView) {
			vh = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.spinner_chid_item, null);
			vh.mTv_name = (TextView)v.findViewById(R.id.tv_building_child_name);
			v.setTag(vh);
		} else {
			v = convertView;
			vh = (ViewHolder) v.getTag();
		}

		vh.mTv_name.setText(mData.get(position));

		return v;
	}

	class ViewHolder {
		TextView mTv_name;
	}

}
