/*
 * Renders one row per device in a firmware upgrade list, showing the device name, the WipAp name
 * and the software version, plus a status area whose widgets depend on the entity's state.
 * onBindViewHolder first applies the icon status, then lets the first true state flag (preparing,
 * downloading, upgrading, rebooting, success, failed) override the visibility and text. Download
 * and upgrade progress are folded into one percentage. Taps on the info and load icons reach the
 * OnItemClickListener as adapter positions. Each holder keeps the listener it was given when it
 * was created.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.BaseRecyclerAdapter;
import com.zenrevo.welcome.sdk.bean.ACUpgradeEntity;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class WipApOTAUpgradeAdapter extends BaseRecyclerAdapter<ACUpgradeEntity, WipApOTAUpgradeAdapter.ViewHolder> {

    /**
     * Handed to each ViewHolder in onCreateViewHolder, so it must be set before rows are created.
     * Holders made earlier keep the listener they received then.
     */
    private OnItemClickListener mListener;

    public WipApOTAUpgradeAdapter(Context context) {
        super(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_wipap_upgrade, viewGroup, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ACUpgradeEntity device = mItemList.get(position);
        // Falls back to the serial number when the name is null or empty.
        viewHolder.deviceNameTv.setText(TextUtils.isEmpty(device.getName())? device.getSerialNumber():device.getName());
        viewHolder.wipapNameTv.setText(device.getWipapName());
        viewHolder.swTv.setText(mContext.getString(R.string.label_version) + "：" + device.getSoftwareVersion());

        LogUtil.d("GWOTADeviceRecyclerAdapter", "device.getIconStatus() = " + device.getIconStatus());
        // Sets the base visibility from the icon status: 0 hides every status widget, and 1 shows
        // the load and info icons. Any state flag checked below then overrides this.
        switch (device.getIconStatus()) {
            case 0:
                viewHolder.loadIv.setVisibility(View.GONE);
                viewHolder.infoIv.setVisibility(View.GONE);
                viewHolder.loadProBar.setVisibility(View.GONE);
                viewHolder.persentTv.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.loadIv.setVisibility(View.VISIBLE);
                viewHolder.infoIv.setVisibility(View.VISIBLE);
                viewHolder.loadProBar.setVisibility(View.GONE);
                viewHolder.persentTv.setVisibility(View.GONE);
                break;
        }

        // Reset on every bind because holders are recycled and the failed branch turns the text
        // red.
        viewHolder.persentTv.setTextColor(ContextCompat.getColor(mContext, R.color.essential));
        // Only the first true flag in this chain applies. If none is set, the visibility from the
        // icon status stands.
        if (device.isPreparing()){
            viewHolder.persentTv.setVisibility(View.VISIBLE);
            viewHolder.infoIv.setVisibility(View.GONE);
            viewHolder.loadProBar.setVisibility(View.GONE);
            viewHolder.loadIv.setVisibility(View.GONE);
            viewHolder.persentTv.setText("0%");
        } else if (device.isDownloading()) {
            viewHolder.persentTv.setVisibility(View.VISIBLE);
            viewHolder.infoIv.setVisibility(View.GONE);
            viewHolder.loadProBar.setVisibility(View.GONE);
            viewHolder.loadIv.setVisibility(View.GONE);
            // Download fills the first fifth of the scale: a progress of 50 shows 10%, and 100
            // shows 20%.
            int persent = (int)(device.getProgress() * 0.2);
            viewHolder.persentTv.setText(persent+"%");
        } else if (device.isUpgrading()) {
            viewHolder.persentTv.setVisibility(View.VISIBLE);
            viewHolder.infoIv.setVisibility(View.GONE);
            viewHolder.loadProBar.setVisibility(View.GONE);
            viewHolder.loadIv.setVisibility(View.GONE);
            // Upgrade continues from 20%: a progress of 50 gives 20 + 40 = 60%, and 100 gives
            // 100%.
            int persent = 20 + (int)(device.getProgress() * 0.8);
            viewHolder.persentTv.setText(persent+"%");
        } else if(device.isRebooting()) {
            viewHolder.persentTv.setVisibility(View.GONE);
            viewHolder.infoIv.setVisibility(View.GONE);
            viewHolder.loadProBar.setVisibility(View.VISIBLE);
            viewHolder.loadIv.setVisibility(View.GONE);
        } else if(device.isUpgradeSuccess()) {
            viewHolder.loadIv.setVisibility(View.GONE);
            viewHolder.infoIv.setVisibility(View.GONE);
            viewHolder.loadProBar.setVisibility(View.GONE);
            viewHolder.persentTv.setVisibility(View.VISIBLE);
            viewHolder.persentTv.setText(R.string.toast_success);
        } else if(device.isUpgradeFailed()) {
            viewHolder.infoIv.setVisibility(View.VISIBLE);
            viewHolder.loadIv.setVisibility(View.VISIBLE);
            viewHolder.loadProBar.setVisibility(View.GONE);
            viewHolder.persentTv.setVisibility(View.VISIBLE);
            viewHolder.persentTv.setText(R.string.toast_failed);
            // Failure shows both icons again and the text in red. The color is put back to the
            // default at the next bind.
            viewHolder.persentTv.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }
    }

    /**
     * Call before the list is laid out; see mListener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Each callback receives the adapter position of the tapped icon.
     */
    public interface OnItemClickListener {
        void onInfoClicked(int position);
        void onLoadClicked(int position);
    }
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView deviceNameTv;
        TextView wipapNameTv;
        TextView swTv;
        TextView persentTv;
        ImageView infoIv;
        ImageView loadIv;
        ProgressBar loadProBar;
        private OnItemClickListener listener;

        public ViewHolder(View view, OnItemClickListener listener) {
            super(view);
            deviceNameTv = (TextView) view.findViewById(R.id.tv_device_name);
            wipapNameTv = (TextView) view.findViewById(R.id.tv_wipap_name);
            swTv = (TextView) view.findViewById(R.id.tv_sw);
            persentTv = (TextView) view.findViewById(R.id.tv_persent);
            infoIv = (ImageView) view.findViewById(R.id.iv_info);
            loadIv = (ImageView) view.findViewById(R.id.iv_load);
            loadProBar = (ProgressBar) view.findViewById(R.id.proBar_load);
            this.listener = listener;
            // The row itself is also registered, but its id matches neither case in onClick, so
            // only the two icons reach the listener.
            view.setOnClickListener(this);
            infoIv.setOnClickListener(this);
            loadIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the item is being
            // removed or laid out; such a click is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.iv_info:
                        listener.onInfoClicked(getAdapterPosition());
                        break;
                    case R.id.iv_load:
                        listener.onLoadClicked(getAdapterPosition());
                        break;
                }
            }
        }
    }
}
