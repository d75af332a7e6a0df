/*
 * Turns a list of ProjectEntity records into slideable list rows, each showing a building display
 * name and a floor and room count, with action buttons behind the front view. getView builds a row
 * through SlideBaseAdapter.createConvertView on first use and caches its child views in a
 * ViewHolder. On every call it then rebinds button visibility, click handlers and text. Button
 * taps go to the listener given to setOnlListItemClickListener as a menu id: 0 export, 1 rename, 2
 * move, 3 delete.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.listview.SlideBaseAdapter;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.List;

/**
 * 领地/建筑适配器
 */
public class GWBuildingListAdapter extends SlideBaseAdapter {

    private static final String TAG = "GWBuildingListAdapter";
    /**
     * Held by reference as passed in, so changes the caller makes to this list appear once the
     * list view redraws.
     */
    private List<ProjectEntity> items;

    public GWBuildingListAdapter(Context context, List<ProjectEntity> list) {
        super(context);
        this.items = list;
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        // Every row uses whatever slide mode SlideBaseAdapter gives by default.
        return super.getSlideModeInPosition(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ProjectEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id follows the slot and not the project when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GWBuildingListAdapter.ViewHolder holder;
        // Only a new row looks up its child views; a recycled row gets them back from its tag, so
        // setTag must come after the lookups.
        if (convertView == null) {
            holder = new GWBuildingListAdapter.ViewHolder();
            // The base class builds the row from the front and back layout ids returned by the
            // three get...ViewId methods below.
            convertView = createConvertView(position);
            holder.buildingIv = (ImageView) convertView.findViewById(R.id.iv_building);
            holder.buildingNameTv = (TextView) convertView.findViewById(R.id.tv_building_name);
            holder.floorAndRoomCountTv = (TextView) convertView
                    .findViewById(R.id.tv_buildings_floor_and_room_count);
            holder.export = (ImageButton) convertView.findViewById(R.id.export);
            holder.rename = (ImageButton) convertView.findViewById(R.id.rename);
            holder.move = (ImageButton) convertView.findViewById(R.id.move);
            holder.delete = (ImageButton) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (GWBuildingListAdapter.ViewHolder) convertView.getTag();
        }

        // Visibility and icon are set on every bind, because a recycled row may still carry
        // settings from another position.
        holder.export.setVisibility(View.GONE);
        holder.move.setVisibility(View.VISIBLE);
        holder.move.setImageResource(R.drawable.ic_action_duplicate);
        if (holder.export != null) {
            // Handlers are replaced on every bind so a recycled row reports its current position,
            // not the one it was built for; mListener is called without a null check, so it must
            // be set before any button is tapped.
            holder.export.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, 0);
                }
            });
        }

        if (holder.rename != null) {
            holder.rename.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, 1);
                }
            });
        }
        if (holder.move != null) {
            holder.move.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, 2);
                }
            });
        }
        if (holder.delete != null) {
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs the list size and the tapped position just before the delete callback.
                    LogUtil.i(TAG, "project大小" + items.size());
                    LogUtil.i(TAG, "project i" + position);
                    mListener.onItemClick(position, 3);
                }
            });
        }
        ProjectEntity p = getItem(position);
        holder.buildingNameTv.setText(p.getBuildingDisplayName());
        // With 3 floors and 12 rooms this reads "3 <floor label> 12 <room label>", the labels
        // coming from string resources.
        holder.floorAndRoomCountTv.setText(p.getFloorCount() + " " + mContext.getString(R.string.label_floor)
                + " " + p.getRoomCount() + " " + mContext.getString(R.string.label_room));
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    static class ViewHolder {
        ImageView buildingIv;
        TextView buildingNameTv;
        TextView floorAndRoomCountTv;
        ImageButton rename, export, move, delete;
    }

    @Override
    public int getFrontViewId(int position) {
        // All positions share the same front layout and the same two back layouts.
        return R.layout.item_list_building;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return R.layout.item_left_listview_projects;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_right_listview_projects;
    }

    /**
     * menuId is 0 for export, 1 for rename, 2 for move and 3 for delete, as sent by the handlers
     * in getView.
     */
    public interface OnlListItemClickListener {
        void onItemClick(int position, int menuId);
    }

    private OnlListItemClickListener mListener;

    public void setOnlListItemClickListener(
            OnlListItemClickListener listener) {
        this.mListener = listener;
    }
}
