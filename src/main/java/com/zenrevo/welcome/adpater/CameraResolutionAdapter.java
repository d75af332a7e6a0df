/*
 * Shows each resolution entry's display name in a single-text-view row. The inflated views are
 * reused through a ViewHolder stored in the row's tag.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.KBaseAdapter;
import com.zenrevo.welcome.cctv.bean.IResolution;

public class CameraResolutionAdapter extends KBaseAdapter<IResolution> {

    public CameraResolutionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the holder only when no recycled row is given; otherwise the holder
        // is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.camera_resolution_item, parent, false);
            holder = new ViewHolder();
            holder.tvResolution = convertView.findViewById(R.id.tv_resolution);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads itemList from the base adapter directly, so position must be within its size.
        IResolution resolution = itemList.get(position);
        holder.tvResolution.setText(resolution.getDisplayName());

        return convertView;
    }

    static class ViewHolder {
        TextView tvResolution;
    }
}
