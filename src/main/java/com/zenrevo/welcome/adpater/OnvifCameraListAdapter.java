/*
 * Lists ONVIF camera devices held in the item list of the KBaseAdapter base class, using the base
 * class's inflater. Each row shows the device UUID as its title and its service URL as its
 * subtitle, with the views cached in a tagged holder.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.KBaseAdapter;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class OnvifCameraListAdapter extends KBaseAdapter<CameraDevice> {

    public OnvifCameraListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.d(TAG, "getView");
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout's params without adding the
            // row to the list yet.
            convertView = inflater.inflate(R.layout.item_onvif_camera, parent, false);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subTitleTv = (TextView) convertView.findViewById(R.id.tv_sub_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CameraDevice device = itemList.get(position);
        // 0xff000000 is opaque black in ARGB, set on every bind.
        holder.titleTv.setTextColor(0xff000000);
        holder.titleTv.setText(device.getDevUuid());
        holder.subTitleTv.setTextColor(0xff000000);
        // serviceURL is dereferenced directly, so every device in the list needs one.
        holder.subTitleTv.setText(device.serviceURL.toString());

        return convertView;
    }

    static class ViewHolder {
        TextView titleTv;
        TextView subTitleTv;
    }
}
