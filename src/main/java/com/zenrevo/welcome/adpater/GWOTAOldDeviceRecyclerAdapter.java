/*
 * Shows one RecyclerView row per gateway upgrade status, with the gateway name, its current
 * version and status widgets chosen by the numeric status code. mItemList, mLayoutInflater and
 * mContext are inherited from BaseRecyclerAdapter. onCreateViewHolder hands each holder the
 * listener held at that moment, so setOnItemClickListener has to be called before rows are
 * created. notifyUpgrading redraws the single row holding a given status object. The holder
 * forwards taps on the two icons to the listener as adapter positions.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.BaseRecyclerAdapter;
import com.zenrevo.welcome.config.UpgradeManager;

public class GWOTAOldDeviceRecyclerAdapter extends BaseRecyclerAdapter<UpgradeManager.IPGWUpgradeStatus, GWOTAOldDeviceRecyclerAdapter.ViewHolder> {

    /**
     * Copied into each holder when it is created; a later setOnItemClickListener call does not
     * reach holders that already exist.
     */
    private OnItemClickListener mListener;

    public GWOTAOldDeviceRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_device_update, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UpgradeManager.IPGWUpgradeStatus ipgwUpgradeStatus = (UpgradeManager.IPGWUpgradeStatus) mItemList.get(position);
        holder.deviceNameTv.setText(ipgwUpgradeStatus.getConfigParser().getGatewayName());
        // A null or empty version hides the label with INVISIBLE, which keeps its space, so the
        // row layout does not shift.
        if (ipgwUpgradeStatus.mCurrentVersion == null || ipgwUpgradeStatus.mCurrentVersion.length() <= 0) {
            holder.swTv.setVisibility(View.INVISIBLE);
        } else {
            holder.swTv.setVisibility(View.VISIBLE);
            holder.swTv.setText(mContext.getString(R.string.label_version) + ":" + ipgwUpgradeStatus.mCurrentVersion);
        }
        // Only codes 2, 3 and 5 have their own branch: 3 shows the upgrading text with the
        // progress bar, 5 shows the failure text, and any other code hides the icon, the bar and
        // the text.
        switch (ipgwUpgradeStatus.mStatus) {

            // Code 2 shows the upgrade icon only when a non-empty new version is known; without
            // one the icon stays INVISIBLE.
            case 2:
                // -1 equals Color.WHITE. The colour is set in every branch because a recycled
                // holder may still carry the red colour set by code 5.
                holder.persentTv.setTextColor(-1);
                if (ipgwUpgradeStatus.mNewVer != null && ipgwUpgradeStatus.mNewVer.length() > 0) {
                    holder.loadIv.setImageResource(R.drawable.device_ota_upgrade);
                    holder.loadIv.setVisibility(View.VISIBLE);
                } else
                    holder.loadIv.setVisibility(View.INVISIBLE);
                holder.loadProBar.setVisibility(View.GONE);
                holder.persentTv.setVisibility(View.GONE);
                break;

            case 3:
                holder.persentTv.setTextColor(-1);
                holder.persentTv.setText(R.string.label_upgrading);
                holder.loadIv.setVisibility(View.GONE);
                holder.loadProBar.setVisibility(View.VISIBLE);
                holder.persentTv.setVisibility(View.VISIBLE);
                break;

            case 5:
                // -65536 equals Color.RED.
                holder.persentTv.setTextColor(-65536);
                holder.persentTv.setText(R.string.toast_failed);
                holder.loadIv.setVisibility(View.GONE);
                holder.loadProBar.setVisibility(View.GONE);
                holder.persentTv.setVisibility(View.VISIBLE);
                break;

            default:
                holder.persentTv.setTextColor(-1);
                holder.loadIv.setVisibility(View.GONE);
                holder.loadProBar.setVisibility(View.GONE);
                holder.persentTv.setVisibility(View.GONE);
                break;
        }
        holder.infoIv.setVisibility(View.GONE);
    }

    /**
     * indexOf matches by equals, so the argument may be an equal object rather than the stored
     * one. It replaces that entry and redraws only its row. A status not in the list is ignored.
     */
    public void notifyUpgrading(UpgradeManager.IPGWUpgradeStatus status) {
       int i = mItemList.indexOf(status);
        if(i != -1) {
            mItemList.set(i, status);
            notifyItemChanged(i);
        }
    }

    /**
     * Caches the six child views and serves as the click handler for the row and both icons.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView deviceNameTv;
        TextView swTv;
        TextView persentTv;
        ImageView infoIv;
        ImageView loadIv;
        ProgressBar loadProBar;

        private OnItemClickListener listener;

        public ViewHolder(View view, OnItemClickListener listener) {
            super(view);
            deviceNameTv = view.findViewById(R.id.tv_device_name);
            swTv = view.findViewById(R.id.tv_sw);
            persentTv = view.findViewById(R.id.tv_persent);
            infoIv = view.findViewById(R.id.iv_info);
            loadIv = view.findViewById(R.id.iv_load);
            loadProBar = view.findViewById(R.id.proBar_load);
            this.listener = listener;
            view.setOnClickListener(this);
            infoIv.setOnClickListener(this);
            loadIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the two icons report clicks, and a tap on the row itself matches no case.
            // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or laid
            // out again; such a click is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // With no listener set, every click is dropped.
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.iv_info:
                        this.listener.onInfoClicked(getAdapterPosition());
                        break;
                    case R.id.iv_load:
                        this.listener.onLoadClicked(getAdapterPosition());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Receives the adapter position of the row whose icon was tapped.
     */
    public interface OnItemClickListener {
        void onLoadClicked(int position);

        void onInfoClicked(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
