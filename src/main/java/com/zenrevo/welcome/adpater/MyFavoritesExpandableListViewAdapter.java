/*
 * Shows groups of favourite devices in an expandable list. groupList and itemList are indexed by
 * the same group position, and each group's entry in itemList is the full list of its child
 * devices. Each group header shows the group device's name. Each group reports a single child row.
 * When that child's device is of surveillance type, the row is a grid whose adapter receives the
 * group's whole child list. Taps on grid cells are passed, together with the group position, to
 * the listener set through setOnGridItemClickListener.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.customview.GridView4ScrollView;
import com.zenrevo.welcome.util.ActivityUtil;

import java.util.List;

/**
 * UI收藏页那边的ExpandableListview的adapter
 */
public class MyFavoritesExpandableListViewAdapter extends
		BaseExpandableListAdapter {

	private Context mContext;
	private List<IDevice> groupList;
	private List<List<IDevice>> itemList;
	/**
	 * Holds the grid built by the latest getChildView call; each surveillance bind overwrites it.
	 */
	private GridView4ScrollView gridView;
	/**
	 * Worked out once from the constructor's context and used to choose the grid column count.
	 */
	private boolean isTablet;

	/**
	 * These constants match the raw values that IDevice.getType returns: 0 and 1 map to
	 * themselves, and any other value counts as a door.
	 */
	private static final int TYPE_SURVEILLANCE = 0;
	private static final int TYPE_DOOR_GROUPS = 1;
	private static final int TYPE_DOORS = 2;

	public MyFavoritesExpandableListViewAdapter(Context ctx,
			List<IDevice> groupList, List<List<IDevice>> itemList) {
		mContext = ctx;
		this.groupList = groupList;
		this.itemList = itemList;
		isTablet = ActivityUtil.isTabletDevice(ctx);
	}

	/**
	 * 视频监控/门组/门
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Because getChildrenCount returns 1, childPosition is 0 here, so the type of the group's
		// first child decides the row.
		int type = itemList.get(groupPosition).get(childPosition).getType();
		if (type == TYPE_SURVEILLANCE)
			return TYPE_SURVEILLANCE;
		else if (type == TYPE_DOOR_GROUPS)
			return TYPE_DOOR_GROUPS;
		else
			return TYPE_DOORS;
	}

	@Override
	public int getChildTypeCount() {
		// Must equal the number of distinct values getChildType can return, so the list only
		// recycles a convertView into rows of the same type.
		return 3;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one child row per group; that row can hold the entire child list as a grid.
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return itemList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		IDevice device = itemList.get(groupPosition).get(childPosition);

		// Only surveillance children build a view. For the other types convertView is passed back
		// as received, or an empty view when none was given.
		if (getChildType(groupPosition, childPosition) == TYPE_SURVEILLANCE) {

			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.my_favourite_type_surveillance_item, null);
			}

			// The cast needs the inflated layout's root to be a GridView4ScrollView. Recycled
			// views qualify because recycling is split by child type.
			gridView = (GridView4ScrollView) convertView;
			// Four columns on tablets and two elsewhere; e.g. six devices fill two rows on a
			// tablet and three on a phone.
			if (isTablet) {
				gridView.setNumColumns(4);
			} else {
				gridView.setNumColumns(2);
			}

			// A new grid adapter is built on every bind, so the grid always reflects the group's
			// current child list.
			MyFavoritesGridViewAdapter gridViewAdapter = new MyFavoritesGridViewAdapter(
					mContext, itemList.get(groupPosition));
			gridView.setAdapter(gridViewAdapter);

			// The listener captures this row's groupPosition and passes the grid cell index on as
			// childPosition.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Taps are dropped until a listener has been set.
					if (null != mListener) {
						mListener.onItemClick(parent, view, groupPosition,
								position, id);
					}
				}
			});

		} else if (convertView == null) {
			convertView = new View(mContext);
		}
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.my_favourite_group_item, null);
		}

		TextView groupNameTv = (TextView) convertView.findViewById(R.id.textView_group_name);
		groupNameTv.setText(groupList.get(groupPosition).getName());

		return convertView;    
	}
	
	/**
	 * 设置宫格项点击回调
	 * 
	 * @param listener
	 */
	public void setOnGridItemClickListener(OnGridItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Shared by every grid built by this adapter; it is read at tap time, so setting a new
	 * listener also affects grids already shown.
	 */
	private OnGridItemClickListener mListener;

	public interface OnGridItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int groupPosition,
				int childPosition, long id);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
