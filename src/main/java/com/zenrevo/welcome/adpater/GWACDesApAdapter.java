/*
 * Adapts a list of DeviceBean entries to a ListView with two row layouts. Group rows show a title
 * with a hidden arrow. Device rows show the name, an address line and a pair or unpair label. The
 * type of each row comes from the bean's own view type, and recycled rows are reused through a
 * ViewHolder stored in the tag.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GWACDesApAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceBean> items = new ArrayList<>();

    private final static String TAG = "GWACDesApAdapter";

    public GWACDesApAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen. It sends no change notification, so the caller must call notifyDataSetChanged for
     * the ListView to redraw. A null argument throws from addAll.
     */
    public void setGateways(List<DeviceBean> gateways) {
        items.clear();
        items.addAll(gateways);
    }

    /**
     * getViewTypeCount returns 2, so every bean's getViewType must return 0 or 1. ListView rejects
     * types outside that range.
     */
    public static final int VIEW_TYPE_DEVICE = 0;
    public static final int VIEW_TYPE_GROUP = 1;

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DeviceBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across calls to setGateways.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogUtil.d(TAG, "" + position);

        ViewHolder holder;
        View rowView = convertView;
        int rowViewType = getItemViewType(position);
        // Because of the view-type overrides, ListView only passes back a convertView of the same
        // type. A recycled holder therefore has the fields for this row's layout.
        if (convertView == null) {
            holder = new ViewHolder();
            if (rowViewType == VIEW_TYPE_GROUP) {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.group_item, parent, false);
                holder.titleTv = rowView.findViewById(R.id.textView_group_name);
                holder.arrowIv = rowView.findViewById(R.id.iv_arrow);
            } else {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.item_ac, parent, false);
                holder.nameTv = rowView.findViewById(R.id.textview_name);
                holder.uuidTv = rowView.findViewById(R.id.textview_description);
                holder.stateTv = rowView.findViewById(R.id.imageview_check);
            }
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Each holder fills only the fields for its own layout, so group rows touch only titleTv
        // and arrowIv, and device rows touch the other three.
        DeviceBean device = getItem(position);

        if (rowViewType == VIEW_TYPE_GROUP) {
            holder.arrowIv.setVisibility(View.INVISIBLE);
            holder.titleTv.setText(device.getDisplayName());
        } else {
            holder.nameTv.setText(device.getDisplayName());
            String displayUUid;
            if (device.isLocal()) {
                displayUUid = device.getIp();
            } else {
                String[] tempArray = device.getUuid().split("-");
                String ip = device.getIp();
                if (TextUtils.isEmpty(ip)) {
                    displayUUid = device.getUuid();
                } else {
                    displayUUid = tempArray[tempArray.length - 1] + "(" + ip + ")";
                }
            }
            holder.uuidTv.setText(displayUUid);
            // States 0 and 1 both show the pair label and 2 shows unpair. Any other value leaves
            // the recycled row's label unchanged.
            switch (device.pairState()) {
                case 0:
                case 1:
                    holder.stateTv.setText(R.string.button_pair);
                    break;
                case 2:
                    holder.stateTv.setText(R.string.button_unpair);
                    break;
            }
        }

        return rowView;
    }

    /**
     * One holder type serves both layouts; fields that do not belong to the inflated layout stay
     * null.
     */
    static class ViewHolder {
        ImageView arrowIv;
        TextView nameTv;
        TextView uuidTv;
        TextView stateTv;
        TextView titleTv;
    }

}
