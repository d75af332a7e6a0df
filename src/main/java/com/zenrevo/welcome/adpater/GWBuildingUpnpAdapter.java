/*
 * Shows gateway devices in a plain list, one row per DeviceBean with its display name and IP
 * address. setGateways replaces the whole content and asks the list to redraw. Each row is
 * inflated from item_ac once and then reused through its ViewHolder.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GWBuildingUpnpAdapter extends BaseAdapter {
    private static final String TAG = "GWBuildingUpnpAdapter";

    private Context mContext;
    /**
     * Owned by the adapter; setGateways copies elements into it, so later changes to the caller's
     * list do not reach the rows.
     */
    private List<DeviceBean> items = new ArrayList<>();

    public GWBuildingUpnpAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Clears, copies every element of the given list, then notifies; an empty list leaves no rows.
     */
    public void setGateways(List<DeviceBean> itmes) {
        this.items.clear();
        this.items.addAll(itmes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the DeviceBean itself and is logged together with the position.
        LogUtil.d(TAG, "position=" + position + " type=" + getItem(position)
                .getViewType());
        return getItem(position).getViewType();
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

        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.d(TAG, "" + position);
        ViewHolder holder;
        // Text colours and the hidden state view are set only when the row is created, since a
        // recycled row keeps them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ac, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.textview_name);
            holder.uuidTv = (TextView) convertView.findViewById(R.id.textview_description);
            holder.stateTv = (TextView) convertView.findViewById(R.id.imageview_check);
            holder.uuidTv.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.stateTv.setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceBean gateway = getItem(position);
        holder.nameTv.setText(gateway.getDisplayName());
        // The second line shows the device IP address.
        holder.uuidTv.setText(gateway.getIp());
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView uuidTv;
        TextView stateTv;
    }
}
