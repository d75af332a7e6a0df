/*
 * Shows a ListView of gateways interleaved with title rows, where each GatewayItem's viewType
 * picks the layout. Gateway rows show the name, an identifier line and a pair or unpair label
 * chosen by state. Title rows show the title with the arrow hidden. One ViewHolder class serves
 * both kinds, and only the fields for its own kind are filled.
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
import com.zenrevo.welcome.config.GatewayItem;

import java.util.List;

public class IPGWAdapter extends BaseAdapter {

    /**
     * viewType values must stay at 0 or 1, because getViewTypeCount reports 2.
     */
    public static final int VIEW_TYPE_GATEWAY = 0;

    public static final int VIEW_TYPE_TITLE = 1;

    private List<GatewayItem> items;
    private Context mContext;

    public IPGWAdapter(Context context, List<GatewayItem> items) {
        this.items = items;
        mContext = context;
    }

    /**
     * Empties the list held before, which the caller may still reference, so passing the same list
     * in leaves the adapter empty. It does not notify the adapter, so call notifyDataSetChanged
     * afterwards.
     */
    public void setGateways(List<GatewayItem> gateways) {
        this.items.clear();
        this.items = gateways;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GatewayItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        //ViewType == VIEW_TYPE_GATEWAY
        TextView nameTv;
        TextView uuidTv;
        TextView stateTv;

        //ViewType == VIEW_TYPE_TITLE
        TextView titleTv;
        ImageView arrowIv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        int type = getItemViewType(position);

        ViewHolder viewHolder = null;
        if (v == null) {
            viewHolder = new ViewHolder();
            if(type == VIEW_TYPE_GATEWAY){
                v = LayoutInflater.from(mContext).inflate(R.layout.ipgw_item, parent, false);
                viewHolder.nameTv = (TextView) v.findViewById(R.id.textview_name);
                viewHolder.uuidTv = (TextView) v.findViewById(R.id.textview_description);
                viewHolder.stateTv = (TextView) v.findViewById(R.id.imageview_check);
            }else{
                v = LayoutInflater.from(mContext).inflate(R.layout.group_item, parent, false);
                viewHolder.titleTv = v.findViewById(R.id.textView_group_name);
                viewHolder.arrowIv = v.findViewById(R.id.iv_arrow);
            }
            v.setTag(viewHolder);
        } else {
            // The tag holds the fields for this type, because ListView recycles views only within
            // one view type.
            viewHolder = (ViewHolder) v.getTag();
        }

        GatewayItem item = getItem(position);
        if (type == VIEW_TYPE_GATEWAY) {
            viewHolder.nameTv.setText(item.name);
            // A paired gateway shows shortUUID(), followed by " (address)" when a local IP is
            // known. Every other state shows the full uuid.
            if (item.state == GatewayItem.GatewayState.PAIRED) {
                String uuid = item.shortUUID();
                if (item.localIPAddress != null) {
                    uuid += " (" + item.localIPAddress + ")";
                }
                viewHolder.uuidTv.setText(uuid);
            } else {
                viewHolder.uuidTv.setText(item.uuid);
            }
            // PAIRABLE and REQUESTED both show the pair label, and PAIRED shows unpair. Any other
            // state leaves the text unchanged, so a recycled view keeps the label of its previous
            // row.
            switch (item.state) {
                case PAIRABLE:
                case REQUESTED:
                    viewHolder.stateTv.setText(R.string.button_pair);
                    break;
                case PAIRED:
                    viewHolder.stateTv.setText(R.string.button_unpair);
                    break;
                default:
                    break;
            }
        }else{
            // INVISIBLE hides the arrow but keeps its space in the header layout.
            viewHolder.arrowIv.setVisibility(View.INVISIBLE);
            viewHolder.titleTv.setText(item.title);
        }

        return v;
    }
}
