/*
 * Feeds a swipeable room list built on SlideBaseAdapter. Each row combines a front layout with
 * left and right back layouts, whose resource ids come from the three get…ViewId methods, and
 * createConvertView assembles them. Button taps reach OnlListItemClickListener with an action
 * code: 0 export, 1 rename, 2 move or duplicate, 3 delete. The export button is hidden on every
 * bind, and the move button appears only after setDuplicateEnable(true). A listener must be set
 * before any button is tapped, because the handlers call it without a null check.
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
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.List;

public class GWRoomListAdapter extends SlideBaseAdapter {
    private static final String TAG = GWRoomListAdapter.class.getSimpleName();
    private List<BuildingRoomEntity> items;
    private OnlListItemClickListener mListener;

    private boolean mIsDuplicate;
    public GWRoomListAdapter(Context context, List<BuildingRoomEntity> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Even positions give type 0 and odd positions type 1, so 4 gives 0 and 7 gives 1. Both types
     * use the same layouts, so this only limits recycling to rows of the same parity.
     */
    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0)
            return 0;
        return 1;
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return super.getSlideModeInPosition(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BuildingRoomEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView roomIv;
        TextView roomNameTv;
        TextView deviceCountTv;
        ImageButton export;
        ImageButton rename;
        ImageButton move;
        ImageButton delete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder fields are looked up in the view built by createConvertView, so the
            // buttons come from the back layouts.
            view = createConvertView(position);
            holder.roomIv = (ImageView) view.findViewById(R.id.iv_building);
            holder.roomNameTv= (TextView) view.findViewById(R.id.tv_building_name);
            holder.deviceCountTv = (TextView) view.findViewById(R.id.tv_buildings_floor_and_room_count);
            holder.export = (ImageButton) view.findViewById(R.id.export);
            holder.rename = (ImageButton) view.findViewById(R.id.rename);
            holder.move = (ImageButton) view.findViewById(R.id.move);
            holder.delete = (ImageButton) view.findViewById(R.id.delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.export.setVisibility(View.GONE);
        // The move button is drawn with the duplicate icon. mIsDuplicate is read only here, so
        // rows already drawn keep their old visibility until they are bound again.
        holder.move.setImageResource(R.drawable.ic_action_duplicate);
        if(mIsDuplicate) {
            holder.move.setVisibility(View.VISIBLE);
        } else {
            holder.move.setVisibility(View.GONE);
        }
        // Handlers are created anew on each bind so that they capture this bind's position. A
        // recycled view would otherwise report the row it showed before.
        if(holder.export != null) {
            holder.export.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no listener has been set, mListener is null and the tap throws
                    // NullPointerException.
                    mListener.onItemClick(position, 0);
                }
            });
        }
        if(holder.rename != null) {
            holder.rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, 1);
                }
            });
        }
        if(holder.move != null) {
            holder.move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, 2);
                }
            });
        }

        if(holder.delete != null) {
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtil.i(TAG,"project大小" + items.size());
                    LogUtil.i(TAG,"project i" + position);
                    mListener.onItemClick(position, 3);
                }
            });
        }
        BuildingRoomEntity room = getItem(position);
        holder.roomNameTv.setText(room.getDisplayName());
        // The count is joined to the label with a space, so a count of 5 gives "5 " followed by
        // the device label.
        holder.deviceCountTv.setText(room.getDeviceCount() + " " + mContext.getString(R.string.label_device));

        return view;
    }

    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_list_room;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return R.layout.item_left_listview_projects;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_right_listview_projects;
    }

    public void setOnlListItemClickListener(OnlListItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Takes effect for each row on its next getView call.
     */
    public void setDuplicateEnable(boolean isDuplicate) {
        this.mIsDuplicate = isDuplicate;
    }

    /**
     * The action codes are the ones passed in getView: 0 export, 1 rename, 2 move, 3 delete.
     */
    public interface OnlListItemClickListener {
        void onItemClick(int position, int action);
    }
}
