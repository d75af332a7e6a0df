/*
 * Feeds a RecyclerView in which each row is a LengthView drawing one list of timer program
 * entries, sized by a time-row height and a weekday column width picked for tablet or phone.
 * Callers supply data through updateData, which refreshes every row. Row taps are reported by
 * position to the listener set with setOnItemClickListener.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.lengthview.LengthView;
import com.zenrevo.welcome.sdk.bean.TimerProgramData;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.ActivityUtil;

import java.util.List;

public class TimerProgramAdapter extends RecyclerView.Adapter<TimerProgramAdapter.ViewHolder> {

    private Context mContext;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final float mTimeItemHeight;
    private final float mWeeksItemWidth;
    private OnItemClickListener mOnItemClickListener;
    /**
     * One inner list per row; it stays null until updateData is called, and getItemCount treats
     * null as zero rows.
     */
    private List<List<TimerProgramData>> mTimerList;

    public TimerProgramAdapter(Context context) {
        this.mContext = context;
        mTimeItemHeight = mContext.getResources().getDimension(R.dimen.unlock_time_height);
        // Tablets use a separate weekday width dimension, and the chosen value stays fixed for the
        // adapter's lifetime.
        if(ActivityUtil.isTabletDevice(mContext)){
            mWeeksItemWidth = mContext.getResources().getDimension(R.dimen.unlock_weeks_width_pad);}
        else{
            mWeeksItemWidth = mContext.getResources().getDimension(R.dimen.unlock_weeks_width);}
    }

    public void updateData(List<List<TimerProgramData>> list) {
        this.mTimerList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_unlock_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        List<TimerProgramData> timers = mTimerList.get(position);
        LogUtil.d("JZVD","Adapter timers = " + timers.toString());
        // Both sizes are passed in pixels, since getDimension converts the dimension resources to
        // pixel values.
        holder.lengthVi.updateView(timers, mWeeksItemWidth, mTimeItemHeight);
        // The click listener is replaced on each bind and reports the position captured when the
        // row was bound.
        holder.lengthVi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTimerList == null ? 0: mTimerList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private LengthView lengthVi;

        public ViewHolder(View itemView) {
            super(itemView);
            lengthVi = itemView.findViewById(R.id.vi_length);
        }
    }
}
