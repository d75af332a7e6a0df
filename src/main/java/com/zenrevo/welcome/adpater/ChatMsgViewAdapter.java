/*
 * Feeds a ListView with chat messages, picking one of two row layouts from each message's boolean
 * type. getItemViewType reports that type, so a recycled row comes back to getView only for a
 * message of the same side. Each row keeps its two TextViews in a ViewHolder tag, so binding skips
 * the lookups.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.ChatMsgEntity;

import java.util.List;

/**
 * 聊天消息列表: messages whose type is true (received) are shown on the left, the others (sent)
 * on the right, each with its time.
 */
public class ChatMsgViewAdapter extends BaseAdapter {

    /**
     * These must stay 0 and 1, below getViewTypeCount, because the list view uses them as indexes
     * into its recycle pools.
     */
    private static final int TYPE_COME = 0;
    private static final int TYPE_TO = 1;

    private final List<ChatMsgEntity> mData;
    private final LayoutInflater mInflater;

    public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> data) {
        // The caller's list is kept itself, not copied, so changes made to it change what getCount
        // and getView return.
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ChatMsgEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a message is inserted before others.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getMsgType() ? TYPE_COME : TYPE_TO;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsgEntity entity = mData.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // The layout is chosen only when inflating, because a reused row already has the
            // layout for this type.
            convertView = mInflater.inflate(entity.getMsgType() ? R.layout.chatting_item_msg_text_left
                    : R.layout.chatting_item_msg_text_right, parent, false);
            holder = new ViewHolder();
            holder.tvSendTime = convertView.findViewById(R.id.tv_sendtime);
            holder.tvContent = convertView.findViewById(R.id.tv_chatcontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSendTime.setText(entity.getDate());
        holder.tvContent.setText(entity.getText());
        return convertView;
    }

    static class ViewHolder {
        TextView tvSendTime;
        TextView tvContent;
    }
}
