/*
 * Shows a single-type list of checkable rows: a name, a description, and a yes or no icon picked
 * from isChecked. setData copies the given items into the adapter's own list and refreshes. A row
 * tap hands that row's ListCheckItem to the OnClickItem listener when one is set. The adapter
 * never changes isChecked itself, so a new state appears only after the caller updates the items
 * and calls setData again.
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

public class GWListCheckAdapter extends BaseAdapter {
    private static final String TAG = GWListCheckAdapter.class.getSimpleName();
    /**
     * Owned by the adapter. setData copies elements in, so adding to or removing from the caller's
     * list shows only after another setData.
     */
    private List<ListCheckItem> mItems = new ArrayList<>();
    private Context mContext;

    public GWListCheckAdapter(Context con) {
        mContext = con;

    }

    public void setData(List<ListCheckItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports type 0, which fits the single type declared by getViewTypeCount.
        LogUtil.d(TAG, "position=" + position + " type=" + getItem(position).getViewType());
        return getItem(position).getViewType();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ListCheckItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above every value getItemViewType returns. With all items at 0, one type is
        // enough.
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.d(TAG, position + "");
        View v = convertView;
        ViewHolder listSwitchViewHolder;

        // Inflated against the parent without attaching it. The holder tag saves the three lookups
        // when a row is recycled.
        if (v == null) {
            listSwitchViewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.item_check, parent, false);
            listSwitchViewHolder.nameTextView = v.findViewById(R.id.textview_name);
            listSwitchViewHolder.descriptionTextView = v.findViewById(R.id.textview_description);
            listSwitchViewHolder.imageView = v.findViewById(R.id.imageview_check);
            v.setTag(listSwitchViewHolder);
        } else {
            listSwitchViewHolder = (ViewHolder) v.getTag();
        }
        final ListCheckItem item = getItem(position);
        // A null name or description clears whatever text the reused view already shows.
        if (item.name != null) {
            listSwitchViewHolder.nameTextView.setText(item.name);
        } else {
            listSwitchViewHolder.nameTextView.setText("");
        }
        if (item.description != null) {
            listSwitchViewHolder.descriptionTextView.setText(item.description);
        } else {
            listSwitchViewHolder.descriptionTextView.setText("");
        }
        // The icon is set in both branches so a recycled row never keeps the previous item's mark.
        if (item.isChecked) {
            listSwitchViewHolder.imageView.setImageResource(R.drawable.icon_yes);
        } else {
            listSwitchViewHolder.imageView.setImageResource(R.drawable.icon_no);
        }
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
        TextView descriptionTextView;
        ImageView imageView;
    }

    /**
     * Plain data holder whose fields getView reads directly.
     */
    public static class ListCheckItem {
        public int index;
        public String name;
        public String description;
        public boolean isChecked;

        public int getViewType() {
            return 0;
        }
    }

    private OnClickItem mClickListener;

    public void setItemClickListener(OnClickItem mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnClickItem {
        void onClickItem(ListCheckItem item);
    }


}
