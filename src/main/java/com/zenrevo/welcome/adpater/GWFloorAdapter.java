/*
 * Backs a sliding list of floors. Each row shows a floor name on the front layout, and
 * per-position methods return the layout ids for the left and right back views. getView hides the
 * export and rename buttons and shows the move button with a duplicate icon. Taps on move and
 * delete go to one OnListItemClickListener as event 0 or 1. A row may slide both ways only when
 * its floor has a non-negative name index and the caller has turned duplication on.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.listview.SlideBaseAdapter;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.zenrevo.welcome.sdk.bean.FloorEntity;

import java.util.List;

public class GWFloorAdapter extends SlideBaseAdapter {
    /**
     * Held by reference, not copied. setGateways empties the earlier list before it swaps in a new
     * one.
     */
    private List<FloorEntity> items;
    private Context mContext;
    /**
     * False until setIsDuplicatable is called, so every row starts with right-slide only.
     */
    private boolean isDuplicatable;
    private OnListItemClickListener mListener;

    public GWFloorAdapter(Context context, List<FloorEntity> items) {
        super(context);
        this.items = items;
        mContext = context;
    }

    /**
     * Empties the list given earlier, which the caller may still hold, before adopting the new
     * one, unless the same list is passed again. Nothing is notified here, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public void setGateways(List<FloorEntity> items) {
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the floor when the
        // list changes.
        return position;
    }

    @Override
    public FloorEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getLeftBackViewId(int position) {
        return R.layout.item_left_listview_projects;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_right_listview_projects;
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        // Both conditions must hold for BOTH. A floor with name index -1 stays RIGHT even when
        // duplication is on. Index 0 gets BOTH only when the flag is true.
        if (items.get(position).getNameIndex() >= 0 && isDuplicatable) {
            return SlideListView.SlideMode.BOTH;
        } else {
            return SlideListView.SlideMode.RIGHT;
        }
    }

    @Override
    public int getFrontViewId(int position) {

        return R.layout.item_floor_list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A fresh row is built through createConvertView and its buttons are cached in a
        // ViewHolder tag. A recycled row reuses that tag and skips the lookups.
        if (convertView == null) {
            convertView = createConvertView(position);
            viewHolder = new ViewHolder();
            viewHolder.floorNameTv = (TextView) convertView.findViewById(R.id.floor_name);
            viewHolder.export = (ImageButton) convertView.findViewById(R.id.export);
            viewHolder.rename = (ImageButton) convertView.findViewById(R.id.rename);
            viewHolder.move = (ImageButton) convertView.findViewById(R.id.move);
            viewHolder.delete = (ImageButton) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility and icon are set on every bind, not only at creation, so a recycled row never
        // keeps another row's button state.
        viewHolder.export.setVisibility(View.GONE);
        viewHolder.rename.setVisibility(View.GONE);
        viewHolder.move.setVisibility(View.VISIBLE);
        viewHolder.move.setImageResource(R.drawable.ic_action_duplicate);
        FloorEntity item = getItem(position);
        viewHolder.floorNameTv.setText(item.getFloorName());
        // Listeners are replaced on each bind so the captured position matches the row's current
        // floor. mListener is read at tap time, so a listener set later still receives taps.
        viewHolder.move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, 0);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, 1);
                }
            }
        });

        return convertView;
    }

    /**
     * Only stores the flag. Rows see it the next time getSlideModeInPosition is asked.
     */
    public void setIsDuplicatable(boolean isDuplicatable) {
        this.isDuplicatable = isDuplicatable;
    }


    /**
     * Caches the front view's text and buttons so they are looked up once per created row.
     */
    static class ViewHolder {

        TextView floorNameTv;
        ImageButton export;
        ImageButton rename;
        ImageButton move;
        ImageButton delete;

    }

    public void setOnListItemClickListener(OnListItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnListItemClickListener {
        /**
         * @param position 位置
         * @param event    0:移动 1：删除
         */
        void onItemClick(int position, int event);
    }
}
