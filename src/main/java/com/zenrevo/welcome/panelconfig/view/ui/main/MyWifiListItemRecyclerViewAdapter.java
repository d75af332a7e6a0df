/*
 * RecyclerView adapter that shows a list of PlaceholderItem Wi-Fi entries, one row each with the
 * network name, a lock icon when the entry is locked, and a signal icon. Row clicks are forwarded
 * to a listener set through setOnClickWifiItemListener.
 */
package com.zenrevo.welcome.panelconfig.view.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.databinding.FragmentItemWifiBinding;
import com.zenrevo.welcome.panelconfig.view.ui.main.placeholder.PlaceholderContent;

import java.util.List;

public class MyWifiListItemRecyclerViewAdapter extends RecyclerView.Adapter<MyWifiListItemRecyclerViewAdapter.ViewHolder>{

    public interface onCickWifiItemListener{
        void onClickWifiItem(PlaceholderContent.PlaceholderItem placeholderItem);
    }

    /**
     * The caller's list is kept as given, not copied, so changes to it appear only after the
     * caller notifies the adapter.
     */
    private final List<PlaceholderContent.PlaceholderItem> mValues;
    private onCickWifiItemListener mItemClickListener;

    public MyWifiListItemRecyclerViewAdapter(List<PlaceholderContent.PlaceholderItem> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches each row view itself.
        return new ViewHolder(FragmentItemWifiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.mWifiNameTextView.setText(mValues.get(position).mWifiName);
        // INVISIBLE rather than GONE keeps the lock icon's space in the row when a network is
        // open.
        holder.mLockImageView.setVisibility(mValues.get(position).mIsLock ? View.VISIBLE : View.INVISIBLE);
        holder.mSignalImageView.setVisibility(View.VISIBLE);

        // The click handler looks up the item by the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set; the field is read at click time, so
                // a listener set later also applies to rows already bound.
                if(mItemClickListener != null){
                    PlaceholderContent.PlaceholderItem placeholderItem = mValues.get(position);
                    mItemClickListener.onClickWifiItem(placeholderItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mWifiNameTextView;
        public final ImageView mSignalImageView;
        public final ImageView mLockImageView;
        public PlaceholderContent.PlaceholderItem mItem;

        public ViewHolder(FragmentItemWifiBinding binding) {
            super(binding.getRoot());
            mWifiNameTextView = binding.itemWifiName;
            mSignalImageView = binding.itemWifiSignal;
            mLockImageView = binding.itemWifiLock;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mWifiNameTextView.getText() + "'";
        }
    }

    public void setOnClickWifiItemListener(onCickWifiItemListener listener){
        this.mItemClickListener = listener;
    }
}
