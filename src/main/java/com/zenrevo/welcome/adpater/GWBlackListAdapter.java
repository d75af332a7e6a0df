/*
 * Backs a slide-enabled list of blacklist entries, each showing a name and a device number. Every
 * row slides in one direction, set in the constructor, and uses fixed layouts for its front view
 * and its left and right back views. A tap on a row's delete button reports that row's position to
 * the registered listener, with op code 3.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.GWBlackListActivity;
import com.zenrevo.welcome.customview.listview.SlideBaseAdapter;
import com.zenrevo.welcome.customview.listview.SlideListView;

import java.util.List;

public class GWBlackListAdapter extends SlideBaseAdapter {

    private SlideListView.SlideMode mMode;
    Context mContext;
    public List<GWBlackListActivity.BlackItem> blackList; // 数据集合

    public GWBlackListAdapter(Context context, List<GWBlackListActivity.BlackItem> list) {
        super(context);
        this.mContext = context;
        this.blackList = list;

        // getSlideModeInPosition returns this one mode for every row.
        this.mMode = SlideListView.SlideMode.RIGHT;
    }

    @Override
    public int getCount() {
        return blackList.size();
    }

    @Override
    public Object getItem(int position) {
        return blackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // A new row view is built by the base class for this position; later binds reuse it
            // through the tag.
            convertView = createConvertView(position);

            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_black_name);
            viewHolder.domainTv = (TextView) convertView.findViewById(R.id.tv_black_domain);
            viewHolder.deleteImgBtn = (ImageButton) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // mNameString and mDeviceNo are read straight from the entry at this position; no null
        // check is made.
        viewHolder.nameTv.setText(blackList.get(position).mNameString);
        viewHolder.domainTv.setText(blackList.get(position).mDeviceNo);

        // A new listener is attached on every bind so that a recycled row reports its current
        // position, not the position it was first bound to.
        viewHolder.deleteImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The delete button always passes op code 3 with the row position.
                    mListener.onItemClick(position, 3);
                }
            }
        });


        return convertView;
    }

    public static class ViewHolder {
        public TextView nameTv;
        public TextView domainTv;
        public ImageButton deleteImgBtn;
    }

    private OnlListItemClickListener mListener;

    public void setOnlListItemClickListener(final OnlListItemClickListener listener) {
        mListener = listener;
    }


    public interface OnlListItemClickListener {
        void onItemClick(int position, int op);
    }


    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return mMode;
    }

    @Override
    public int getFrontViewId(int position) {
        // Every row uses the same front layout, which holds the name, the device number and the
        // delete button.
        return R.layout.item_list_black;
    }

    @Override
    public int getLeftBackViewId(int position) {
        // Both back layouts are fixed as well; only the right one is reachable while the slide
        // mode is RIGHT.
        return R.layout.item_left_listview_projects;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_right_listview_projects;
    }
}
