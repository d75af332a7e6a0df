/*
 * Drives a RecyclerView list of devices being updated. Each row shows the name and current
 * version, plus icons, a progress bar and a status text. The state comes from the device's icon
 * status and its downloading, upgrading, success and failed flags. The notify methods change the
 * item in mItemList and then call notifyItemChanged, so onBindViewHolder redraws the row from the
 * new state. Taps on the info and load icons go to an optional listener with the row position.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.BaseRecyclerAdapter;
import com.zenrevo.welcome.sdk.bean.IOTADevice;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class CCTVUpgradeAdapter extends BaseRecyclerAdapter<IOTADevice, CCTVUpgradeAdapter.ViewHolder> {


    public CCTVUpgradeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_device_update, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is read from mItemList of the base adapter, so position must be within its
        // current size.
        IOTADevice iotaDevice = mItemList.get(position);
        holder.deviceNameTv.setText(iotaDevice.getName());
        // Shows the label, a full-width colon and then the current software version.
        holder.swTv.setText(mContext.getString(R.string.label_version) + "：" + iotaDevice.getSw_ver());
        // Resets the text colour on every bind, because the failure branch turns it red and
        // holders are recycled.
        holder.persentTv.setTextColor(ContextCompat.getColor(mContext, R.color.essential));
        // A zero progress clears the status text. The branches below may set it again.
        if (iotaDevice.getProgress() == 0) {
            holder.persentTv.setText("");
        }
        LogUtil.d("GWOTADeviceRecyclerAdapter", "device.getIconStatus() = " + iotaDevice.getIconStatus());
        // Sets the base visibility of the controls. 0 hides everything; 1 shows the load and info
        // icons; 2 shows the progress bar with the upgrading label. Other values leave the
        // recycled visibility as it was. The state flags checked next can override this.
        final int iconState = iotaDevice.getIconStatus();
        switch (iconState) {
            case 0:
                holder.loadIv.setVisibility(View.GONE);
                holder.infoIv.setVisibility(View.GONE);
                holder.loadProBar.setVisibility(View.GONE);
                holder.persentTv.setVisibility(View.GONE);
                break;
            case 1:
                holder.loadIv.setVisibility(View.VISIBLE);
                holder.infoIv.setVisibility(View.VISIBLE);
                holder.loadProBar.setVisibility(View.GONE);
                holder.persentTv.setVisibility(View.GONE);
                break;
            case 2:
                holder.loadIv.setVisibility(View.GONE);
                holder.infoIv.setVisibility(View.GONE);
                holder.loadProBar.setVisibility(View.VISIBLE);
                holder.persentTv.setVisibility(View.VISIBLE);
                holder.persentTv.setText(R.string.label_upgrading);
                break;
        }
        // An active download or upgrade overrides the icon status. Progress below zero shows the
        // download-failed text and hides the bar. Otherwise the text shows the percentage if
        // enabled (progress 42 gives "42%") or the upgrading label. The icons are hidden in both
        // cases.
        if (iotaDevice.isDownloading() || iotaDevice.isUpgrading()) {
            LogUtil.d("GWOTADeviceRecyclerAdapter", "device.isDownloading()" + iotaDevice.getName());
            if (iotaDevice.getProgress() < 0) {
                holder.persentTv.setText(mContext.getString(R.string.toast_download_failed));
                holder.loadProBar.setVisibility(View.GONE);
            } else {
                if (iotaDevice.isProgressEnable()) {
                    holder.persentTv.setText(iotaDevice.getProgress() + "%");
                } else {
                    holder.persentTv.setText(R.string.label_upgrading);
                }
                holder.loadProBar.setVisibility(View.VISIBLE);
            }
            holder.persentTv.setVisibility(View.VISIBLE);
            holder.loadIv.setVisibility(View.GONE);
            holder.infoIv.setVisibility(View.GONE);
        } else if (iotaDevice.isUpgradeSuccess()) {
            holder.loadIv.setVisibility(View.GONE);
            holder.infoIv.setVisibility(View.GONE);
            holder.loadProBar.setVisibility(View.GONE);
            holder.persentTv.setVisibility(View.VISIBLE);
            holder.persentTv.setText(R.string.toast_success);
        } else if (iotaDevice.isUpgradeFailed()) {
            holder.loadIv.setVisibility(View.VISIBLE);
            holder.infoIv.setVisibility(View.VISIBLE);
            holder.loadProBar.setVisibility(View.GONE);
            holder.persentTv.setVisibility(View.VISIBLE);
            holder.persentTv.setText(R.string.toast_failed);
            holder.persentTv.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }

        // Both listeners capture the position this row was bound with and do nothing while no
        // listener is set.
        holder.infoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onInfoClicked(position);
                }
            }
        });

        holder.loadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLoadClicked(position);
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onInfoClicked(int position);

        void onLoadClicked(int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, so icon taps are ignored until then.
     */
    private OnItemClickListener mListener;

    /**
     * Icon status 2 makes the next bind show the progress bar with the upgrading label, unless a
     * state flag overrides it.
     */
    public void notifyUpgrade(int position) {
        mItemList.get(position).setIconStatus(2);
        notifyItemChanged(position);
    }

    public void notifyUpgrading(int position) {
        mItemList.get(position).setStateUpgrading();
        notifyItemChanged(position);
    }

    /**
     * Icon status 1 makes the next bind show the load and info icons.
     */
    public void notifyDownload(int position) {
        mItemList.get(position).setIconStatus(1);
        notifyItemChanged(position);
    }

    public void notifyDownloading(int position) {
        mItemList.get(position).setStateDownloading();
        notifyItemChanged(position);
    }

    /**
     * Sets the downloading state as well as the progress, so the bind takes the active branch. A
     * negative value there shows the download-failed text.
     */
    public void notifyProgress(int position, int progress) {
        mItemList.get(position).setStateDownloading();
        mItemList.get(position).setProgress(progress);
        notifyItemChanged(position);
    }

    /**
     * Moves the new version into the shown version, clears the pending new version, and resets
     * progress to 0 before setting success. The next bind therefore shows the success text with no
     * bar.
     */
    public void notifyUpgradeFinish(int position, String newVer) {
        mItemList.get(position).setSw_ver(newVer);
        mItemList.get(position).setNew_ver(null);
        mItemList.get(position).setProgress(0);
        mItemList.get(position).setStateUpgradeSuccess();
        notifyItemChanged(position);
    }

    /**
     * Progress is reset to 0 before the failed state is set. The bind then shows the red failure
     * text with the load and info icons.
     */
    public void notifyUpgradeFail(int position) {
        mItemList.get(position).setProgress(0);
        mItemList.get(position).setStateUpgradeFailed();
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Looks up the six row views once per inflated row for reuse on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView deviceNameTv;
        private TextView swTv;
        private TextView persentTv;
        private ImageView infoIv;
        private ImageView loadIv;
        private ProgressBar loadProBar;

        public ViewHolder(View view) {
            super(view);
            deviceNameTv = view.findViewById(R.id.tv_device_name);
            swTv = view.findViewById(R.id.tv_sw);
            persentTv = view.findViewById(R.id.tv_persent);
            infoIv = view.findViewById(R.id.iv_info);
            loadIv = view.findViewById(R.id.iv_load);
            loadProBar = view.findViewById(R.id.proBar_load);
        }
    }
}
