/*
 * Lists camera channels, one text line per channel made of its name followed by a status word. The
 * status word is only added for CCTVSDKChannelInfoBean channels. A channel with no name gets a
 * default name built from its channel id.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.KBaseAdapter;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.IChannel;
import com.zenrevo.welcome.util.NameUtils;

public class GWChannelListAdapter extends KBaseAdapter<IChannel> {

    public GWChannelListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // inflater and context come from KBaseAdapter.
            convertView = inflater.inflate(R.layout.item_list_channel, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IChannel channel = getItem(position);
        // Stays empty for any channel that is not a CCTVSDKChannelInfoBean, which then shows its
        // name followed by one trailing space.
        String statusText = "";
        if(channel instanceof CCTVSDKChannelInfoBean){
            // Each known status constant maps to a string resource; an unlisted code leaves the
            // status empty.
            switch (channel.getStatus()) {
                case CCTVSDKChannelInfoBean.STATE_OFFLINE:
                    statusText = context.getResources().getString(R.string.label_status_offline);
                    break;
                case CCTVSDKChannelInfoBean.STATE_ONLINE:
                    statusText = context.getResources().getString(R.string.label_status_online);
                    break;
                case CCTVSDKChannelInfoBean.STATE_AUTH:
                    statusText = context.getResources().getString(R.string.label_status_authentication);
                    break;
                case CCTVSDKChannelInfoBean.STATE_UNKONW:
                    statusText = context.getResources().getString(R.string.label_status_unkonw);
                    break;
                case CCTVSDKChannelInfoBean.STATE_IDLE:
                    statusText = context.getResources().getString(R.string.label_status_idle);
                    break;
                default:
                    statusText = "";
                    break;
            }
        }

        String channelName = channel.getDisplayName();
        // A null or empty name falls back to NameUtils, which builds a default name from the
        // channel id.
        if(channelName == null || channelName.length() == 0){
            channelName = NameUtils.getInstance().getDefaultCCTVChannelName(context,channel.getChnID());
        }
        // A channel named "Front" that is online shows "Front " followed by the online label.
        holder.nameTv.setText(channelName + " " + statusText);
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
    }
}
