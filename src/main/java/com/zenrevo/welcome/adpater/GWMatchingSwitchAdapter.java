/*
 * Lists paired devices with their name, UUID, state text and a selection mark. The list is held by
 * reference: setGateways swaps it, and the caller then refreshes the view. getView looks up its
 * child views on every bind instead of caching them in a holder.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.PairedDeviceBean;

import java.util.List;

public class GWMatchingSwitchAdapter extends BaseAdapter {
    private List<PairedDeviceBean> items;
    private Context mContext;

    public GWMatchingSwitchAdapter(Context context, List<PairedDeviceBean> items) {
        this.items = items;
        mContext = context;
    }

    /**
     * Empties the list given earlier, which the caller may still hold, before adopting the new
     * one, unless the same list is passed again. Callers must notify the change themselves.
     */
    public void setGateways(List<PairedDeviceBean> items) {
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
    public PairedDeviceBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none can be reused. Every field below is set on each bind,
        // so a reused row shows the current device.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.matching_switch_item, null);

        }
        PairedDeviceBean item = getItem(position);
        TextView itemName=(TextView) convertView.findViewById(R.id.textview_name);
        itemName.setText(item.getName());
        TextView address=(TextView) convertView.findViewById(R.id.textview_description);
        address.setText(item.getUuid());
        TextView state=(TextView) convertView.findViewById(R.id.imageview_check);
        state.setText(item.getState());
        ImageView img = (ImageView) convertView.findViewById(R.id.select_imagebtn_btn);
        // A select value of 0 uses the pressed background. Any other value, such as 1, uses
        // checked.
        if(item.getSelect()==0){
            img.setBackgroundResource(R.drawable.pressed);
        }else{
            img.setBackgroundResource(R.drawable.checked);
        }
        return convertView;
    }
}
