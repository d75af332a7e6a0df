/*
 * Lists temporary users, with one extra trailing row showing "+". It also tracks a single selected
 * row, which is drawn as selected. A tap reports the user, or null for the "+" row, and then makes
 * that row the selection. A long press is reported only for user rows, never for "+". The row
 * count is always one more than the user count, and the last index is always the "+" row.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.xmpp.resp.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GWACTemporaryUserAdapter extends RecyclerView.Adapter<GWACTemporaryUserAdapter.ViewHolder> {
    private Context mContext;

    //用于存放所有的Item
    protected List<UserInfo> mItemList = new ArrayList<>();
    /**
     * Defaults to 0, so the first row is drawn as selected until select is called.
     */
    private int mSelectedPos;

    public GWACTemporaryUserAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_one_time_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setSelected(mSelectedPos == position);

        // Example: with 2 users, positions 0 and 1 show usernames and position 2 shows "+"; with
        // no users, position 0 is the "+" row.
        if (position == getItemCount() - 1) {
            holder.userTv.setText("+");
        } else {
            UserInfo item = mItemList.get(position);
            holder.userTv.setText(item.getUsername());
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size() + 1;
    }

    public void select(int position) {
        // Every row is redrawn so that both the old and the new selected row update their selected
        // state.
        this.mSelectedPos = position;
        notifyDataSetChanged();
    }

    /**
     * 设置Item数据
     */
    public void setItems(List<UserInfo> items) {
        // The given list is copied into the adapter's own list rather than kept, so later changes
        // to the caller's list are not seen.
        mItemList.clear();
        mItemList.addAll(items);
        notifyDataSetChanged();
    }

    public List<UserInfo> getItemList() {
        // Returns the adapter's own list; changes made through it are not shown until the adapter
        // is notified.
        return mItemList;
    }

    public int getSelectedPosition() {
        return mSelectedPos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView userTv;

        public ViewHolder(View itemView) {
            super(itemView);
            userTv = itemView.findViewById(R.id.tv_user);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION is returned while the holder has no current adapter position, such as
            // during a data change, so the tap is dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (mClickListener != null) {
                // The "+" row has no user, so null tells the listener that the add row was tapped.
                if (adapterPosition == getItemCount() - 1) {
                    mClickListener.onItemClicked(null);
                } else {
                    mClickListener.onItemClicked(mItemList.get(adapterPosition));
                }
            }
            // Selection happens after the listener runs, so during the callback
            // getSelectedPosition still returns the previous row.
            select(adapterPosition);
        }

        @Override
        public boolean onLongClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            if (mLongClickListener != null) {
                if (adapterPosition != getItemCount() - 1) {
                    mLongClickListener.onItemLongClicked(mItemList.get(adapterPosition));
                }
            }
            // Returning false leaves the long press unconsumed, so the view may also deliver a
            // normal click when the touch ends.
            return false;
        }
    }

    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(UserInfo roomJID);
    }

    private OnItemLongClickListener mLongClickListener;

    public void setOnItemLongClickListener(final OnItemLongClickListener mItemLongClickListener) {
        this.mLongClickListener = mItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClicked(UserInfo roomJID);
    }
}
