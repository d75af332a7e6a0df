/*
 * Shows a fixed array of week names in a RecyclerView, one row per entry, binding each name into
 * the row's title text view. The array is set once in the constructor and never replaced, so the
 * item count is always its length.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;

public class WeeksAdapter extends RecyclerView.Adapter<WeeksAdapter.ViewHolder>{

    private final String[] mWeeks;
    private Context mContext;

    public WeeksAdapter(Context context, String[] weeks) {
        mContext = context;
        mWeeks = weeks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot set to false keeps the row's layout
        // params from the item XML and leaves attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_unlock_weeks, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position always comes from the range 0 to getItemCount, so it indexes the array
        // directly.
        holder.titleTv.setText(mWeeks[position]);
    }

    @Override
    public int getItemCount() {
        return mWeeks.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.tv_title);
        }
    }
}
