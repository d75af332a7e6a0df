/*
 * Builds a ListView of ringtones split by header rows. An entry with a negative type is drawn as a
 * group header, and any other entry as a selectable ringtone row. Reporting two view types makes
 * ListView recycle views only within the same kind, so the tag of a recycled view always holds the
 * matching holder class. A ringtone row shows the pressed drawable for id 0 and the checked
 * drawable for every other id.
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
import com.zenrevo.welcome.sdk.bean.RingtoneBean;

import java.util.List;

public class GWRingtoneAdapter extends BaseAdapter {

    /**
     * Returned by getItemViewType. Both values must stay below getViewTypeCount.
     */
    private static final int VIEW_TYPE_GROUP = 0;

    private static final int VIEW_TYPE_ITEM = 1;
    Context mContext;
    /**
     * Public, so callers can change it directly. They must then notify the adapter for the list to
     * redraw.
     */
    public List<RingtoneBean> ringList;

    public GWRingtoneAdapter(Context context, List<RingtoneBean> ringtones) {
        mContext = context;
        ringList = ringtones;
    }

    @Override
    public int getCount() {
        return ringList.size();
    }

    @Override
    public Object getItem(int position) {
        return ringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holder for header rows. The arrow is hidden once, when the view is created.
     */
    static class GroupViewHolder {

        TextView titleTv;

        GroupViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.textView_group_name);
            view.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: type -1 gives a header, while types 0 or 3 give ringtone rows.
        return ringList.get(position).getType() < 0 ? VIEW_TYPE_GROUP : VIEW_TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_GROUP) {
            GroupViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item, parent, false);
                viewHolder = new GroupViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                // This cast holds because ListView passes back only a convertView of the same view
                // type.
                viewHolder = (GroupViewHolder) convertView.getTag();
            }
            viewHolder.titleTv.setText(ringList.get(position).getTitle());

        } else {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflating with a null parent ignores the layout params on the XML root.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.select_iamgebutton_adapter, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Id 0 shows the pressed drawable; any other id shows the checked drawable.
            holder.iv.setBackgroundResource(ringList.get(position).getId() == 0 ? R.drawable.pressed : R.drawable.checked);
            holder.tv.setText(ringList.get(position).getTitle());
        }
        return convertView;
    }

    static public class ViewHolder {
        public TextView tv;
        public ImageView iv;

        public ViewHolder(View convertView) {
            tv = convertView.findViewById(R.id.select_imagebtn_ring_tv);
            iv = convertView.findViewById(R.id.select_imagebtn_btn);
        }
    }
}
