/*
 * Shows a single-type list of rows, each with a name and an image given by a drawable resource id.
 * setData copies the given items into the adapter's own list and refreshes the view. Tapping a row
 * passes its ListImageItem to the OnClickItem listener when one is set.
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
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GWListImageAdapter extends BaseAdapter {
    private static final String TAG = GWListCheckAdapter.class.getSimpleName();
    /**
     * Owned by the adapter. Later additions to or removals from the caller's list show only after
     * another setData.
     */
    private List<ListImageItem> mItems = new ArrayList<>();
    private Context mContext;

    public GWListImageAdapter(Context con) {
        mContext = con;

    }

    public void setData(List<ListImageItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        LogUtil.d(TAG, "position=" + position + " type=" + getItem(position).getViewType());
        // Every item reports type 0, matching the single type from getViewTypeCount.
        return getItem(position).getViewType();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ListImageItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every type getItemViewType returns, and all items return 0.
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.d(TAG, position + "");
        View v = convertView;
        ViewHolder listSwitchViewHolder;

        // Inflated against the parent without attaching it. The holder tag saves the lookups on
        // recycled rows.
        if (v == null) {
            listSwitchViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false);
            listSwitchViewHolder.nameTextView = v.findViewById(R.id.textview_name);
            listSwitchViewHolder.imageView = v.findViewById(R.id.imageview);
            v.setTag(listSwitchViewHolder);
        } else {
            listSwitchViewHolder = (ViewHolder) v.getTag();
        }
        final ListImageItem item = getItem(position);
        // A null name shows as empty text.
        if (item.name != null) {
            listSwitchViewHolder.nameTextView.setText(item.name);
        } else {
            listSwitchViewHolder.nameTextView.setText("");
        }

        // imageID goes straight to setImageResource, so it should name a drawable for an image to
        // show. It is set on every bind, which replaces any image left on a recycled row.
        listSwitchViewHolder.imageView.setImageResource(item.imageID);
        // mClickListener is read at tap time, so a listener set after the rows exist still
        // receives taps.
        v.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onClickItem(item);
            }
        });
        return v;
    }

    static class ViewHolder {
        TextView nameTextView;
        ImageView imageView;
    }

    public static class ListImageItem {
        public int index;
        public String name;
        /**
         * Drawable resource id shown in the row's image view.
         */
        public int imageID;

        public int getViewType() {
            return 0;
        }
    }

    private OnClickItem mClickListener;

    public void setItemClickListener(OnClickItem mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnClickItem {
        void onClickItem(ListImageItem item);
    }


}
