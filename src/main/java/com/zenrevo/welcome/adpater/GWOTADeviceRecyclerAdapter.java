/*
 * Shows OTA-capable devices with a name, software version, status text, info and load icons, and a
 * progress bar. onBindViewHolder first applies the icon status (0, 1 or 2). The device's download,
 * upgrade, success or failure state then overrides parts of it. Each notify method changes one
 * device in the shared item list and calls notifyItemChanged, so only that row rebinds. Taps on
 * the icons reach an OnItemClickListener handed to each ViewHolder when it is created.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.BaseRecyclerAdapter;
import com.zenrevo.welcome.sdk.bean.IOTADevice;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class GWOTADeviceRecyclerAdapter extends BaseRecyclerAdapter<IOTADevice, GWOTADeviceRecyclerAdapter.ViewHolder> {

    /**
     * Passed into each new ViewHolder, so it must be set before rows are created for their taps to
     * be reported.
     */
    private OnItemClickListener mListener;

    public GWOTADeviceRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_device_update, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mItemList, mContext and mLayoutInflater come from BaseRecyclerAdapter.
        IOTADevice device = mItemList.get(position);
        holder.deviceNameTv.setText(device.getName());
        // The version label and the current software version are joined by a full-width colon.
        holder.swTv.setText(mContext.getString(R.string.label_version) + "：" + device.getSw_ver());
        // The colour is reset on every bind because a failed row turns it red and holders are
        // reused.
        holder.persentTv.setTextColor(ContextCompat.getColor(mContext, R.color.essential));
        // Zero progress clears old text. A non-zero value leaves it for the branches below to set.
        if (device.getProgress() == 0) {
            holder.persentTv.setText("");
        }
        LogUtil.d("GWOTADeviceRecyclerAdapter", "device.getIconStatus() = " + device.getIconStatus());

        // 0 hides both icons and the bar. 1 shows the info and load icons. 2 shows the upgrading
        // label with the bar. Any other value leaves the visibility a reused holder already had.
        switch (device.getIconStatus()) {
            case 0:
                holder.loadIv.setVisibility(View.GONE);
                holder.infoIv.setVisibility(View.GONE);
                holder.loadProBar.setVisibility(View.GONE);
                break;
            case 1:
                holder.loadIv.setVisibility(View.VISIBLE);
                holder.infoIv.setVisibility(View.VISIBLE);
                holder.loadProBar.setVisibility(View.GONE);
                break;
            case 2:
                holder.persentTv.setText(R.string.label_upgrading);
                holder.loadIv.setVisibility(View.GONE);
                holder.loadProBar.setVisibility(View.VISIBLE);
                break;
        }


        // These state checks run after the icon status, so they win. For example, a downloading
        // device with status 1 still has its load icon hidden.
        if (device.isDownloading() || device.isUpgrading()) {
            LogUtil.d("GWOTADeviceRecyclerAdapter", "device.isDownloading()" + device.getName());
            // Negative progress means a failed download. For example, progress 45 with progress
            // enabled shows "45%", while -1 shows the failure text and hides the bar.
            if (device.getProgress() < 0) {
                holder.persentTv.setText(mContext.getString(R.string.toast_download_failed));
                holder.loadProBar.setVisibility(View.GONE);
            } else {
                if (device.isProgressEnable()) {
                    holder.persentTv.setText(device.getProgress() + "%");
                } else {
                    holder.persentTv.setText(R.string.label_upgrading);
                }
                holder.loadProBar.setVisibility(View.VISIBLE);
            }
            holder.loadIv.setVisibility(View.GONE);
        } else if (device.isUpgradeSuccess()) {
            holder.loadIv.setVisibility(View.GONE);
            holder.infoIv.setVisibility(View.GONE);
            holder.loadProBar.setVisibility(View.GONE);
            holder.persentTv.setText(R.string.toast_success);

        } else if (device.isUpgradeFailed()) {
            holder.loadProBar.setVisibility(View.GONE);
            holder.persentTv.setText(R.string.toast_failed);
            holder.persentTv.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }
    }

    public void notifyUpgrade(int position) {
        // Status 2 makes the next bind show the upgrading label and the bar.
        mItemList.get(position).setIconStatus(2);
        notifyItemChanged(position);
    }

    public void notifyUpgrading(int position) {
        mItemList.get(position).setStateUpgrading();
        notifyItemChanged(position);
    }

    public void notifyDownload(int position) {
        // Status 1 makes the next bind show the info and load icons.
        mItemList.get(position).setIconStatus(1);
        notifyItemChanged(position);
    }

    public void notifyDownloading(int position) {
        mItemList.get(position).setStateDownloading();
        notifyItemChanged(position);
    }

    /**
     * Also marks the device as downloading, so a progress update alone is enough to show the
     * percentage.
     */
    public void notifyProgress(int position, int progress) {
        mItemList.get(position).setStateDownloading();
        mItemList.get(position).setProgress(progress);
        notifyItemChanged(position);
    }

    /**
     * Stores the new version as current, clears new_ver and progress, and marks success. The next
     * bind then hides the icons and bar and shows the success text.
     */
    public void notifyUpgradeFinish(int position, String version) {
        mItemList.get(position).setSw_ver(version);
        mItemList.get(position).setNew_ver(null);
        mItemList.get(position).setProgress(0);
        mItemList.get(position).setStateUpgradeSuccess();
        notifyItemChanged(position);
    }

    public void notifyUpgradeFail(int position) {
        // Progress returns to 0, and the failed state shows red failure text with no bar.
        mItemList.get(position).setProgress(0);
        mItemList.get(position).setStateUpgradeFailed();
        notifyItemChanged(position);
    }

    /**
     * Binds the row's views once at creation and forwards icon taps to the listener it was given.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView deviceNameTv;
        TextView swTv;
        ImageView infoIv;
        ImageView loadIv;
        TextView persentTv;
        ProgressBar loadProBar;
        private OnItemClickListener listener;


        public ViewHolder(View view, OnItemClickListener listener) {
            super(view);

            deviceNameTv = (TextView) view.findViewById(R.id.tv_device_name);
            swTv = (TextView) view.findViewById(R.id.tv_sw);
            persentTv = view.findViewById(R.id.tv_persent);
            infoIv = (ImageView) view.findViewById(R.id.iv_info);
            loadIv = (ImageView) view.findViewById(R.id.iv_load);
            loadProBar = (ProgressBar) view.findViewById(R.id.proBar_load);

            this.listener = listener;
            view.setOnClickListener(this);
            infoIv.setOnClickListener(this);
            loadIv.setOnClickListener(this);
        }

        /**
         * getAdapterPosition returns NO_POSITION (-1) when the item was removed before the click
         * arrived; such a click is dropped.
         */
        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (listener != null) {
                // Routed by the tapped view's id: the info icon calls onInfoClicked and the load
                // icon calls onLoadClicked, each with the current adapter position.
                switch (view.getId()) {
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

    /**
     * Affects only holders created after this call.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {

        void onInfoClicked(int position);

        void onLoadClicked(int position);
    }
}
