/*
 * Lists the entries of the time string array in a RecyclerView, one text row per entry, with the
 * row count fixed when the adapter is constructed.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.ViewHolder> {

    private Context mContext;
    private final String[] mTimes;

    public TimeAdapter(Context context) {
        this.mContext = context;
        // Loaded once: the array length becomes getItemCount, and each position maps straight to
        // its row's text.
        mTimes = mContext.getResources().getStringArray(R.array.time);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false lets the row take the RecyclerView's layout params
        // without being attached twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_unlock_times, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleTv.setText(mTimes[position]);
    }

    @Override
    public int getItemCount() {
        return mTimes.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
        }
    }

}
