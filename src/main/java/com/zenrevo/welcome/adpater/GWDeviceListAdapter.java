/*
 * Shows building devices from a BuildingDeviceEntity list as slideable rows with delete and rename
 * actions behind the front view. getView reuses cached holders, resets the icon, picks the name
 * text by device type and puts the serial number on the second line, with export hidden. Taps go
 * to the listener as menu id 3 for delete or 1 for rename and are dropped while no listener is
 * set. Every row slides in both directions.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.listview.SlideBaseAdapter;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.List;

/**
 * 楼宇设备Adapter
 */
public class GWDeviceListAdapter extends SlideBaseAdapter {

    /**
     * Held by reference as passed in; changes the caller makes appear once the list view redraws.
     */
    private List<BuildingDeviceEntity> mDeviceList;
    private OnlListItemClickListener mListener;
    /**
     * Set to BOTH in the constructor and returned for every position by getSlideModeInPosition.
     */
    private SlideListView.SlideMode mSlideMode;

    public GWDeviceListAdapter(Context context, List<BuildingDeviceEntity> deviceList) {
        super(context);
        this.mDeviceList = deviceList;
        mSlideMode = SlideListView.SlideMode.BOTH;
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public BuildingDeviceEntity getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the device's own id, so it follows the device even when its position changes.
        return mDeviceList.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createConvertView(position);
            holder.deviceIv = (ImageView) convertView.findViewById(R.id.iv_building);
            holder.deviceNameTv = (TextView) convertView.findViewById(R.id.tv_building_name);
            holder.deviceAddressTv = (TextView) convertView
                    .findViewById(R.id.tv_buildings_floor_and_room_count);
            holder.deleteImgBtn = (ImageButton) convertView.findViewById(R.id.delete);
            holder.exportImgBtn = (ImageButton) convertView.findViewById(R.id.export);
            holder.renameImgBtn = (ImageButton) convertView.findViewById(R.id.rename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default icon is set on every bind, since a recycled row may show another device's
        // image.
        holder.deviceIv.setImageResource(R.drawable.ic_default_device);
        BuildingDeviceEntity device = getItem(position);
        LogUtil.d("GWDeviceListAdapter", "device.getDeviceType() = " + device.getDeviceType());
        // device types 1, 6 and 7 show their own name, falling back to the number
        if (device.getDeviceType() == 1 ||
                device.getDeviceType() == 6 ||
                device.getDeviceType() == 7) {
            LogUtil.d("GWDeviceListAdapter", "device.getDeviceType()1 = " + device.getName());
            // An empty name falls back to the device number.
            holder.deviceNameTv.setText(TextUtils.isEmpty(device.getName()) ? device.getNumber() : device.getName());
        } else {
            // Other types show type name and number, for example type name "Sensor" with number
            // "12" gives "Sensor 12".
            holder.deviceNameTv.setText(device.getTypeName() + " " + device.getNumber());
        }
        // Handlers are replaced on each bind so a recycled row reports its current position.
        holder.deleteImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, 3);
                }
            }
        });
        holder.renameImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onItemClick(position, 1);
                }
            }
        });

        // Export is hidden on every bind and never gets a handler.
        holder.exportImgBtn.setVisibility(View.GONE);

        // The serial number goes in the view whose id names a floor and room count, an id shared
        // with the building layout.
        holder.deviceAddressTv.setText(device.getSn());

        return convertView;
    }

    static class ViewHolder {
        ImageView deviceIv;
        TextView deviceNameTv;
        TextView deviceAddressTv;
        ImageButton deleteImgBtn, exportImgBtn, renameImgBtn;
    }

    @Override
    public int getFrontViewId(int position) {
        // The front layout differs from the building list's but is read through the same view ids.
        return R.layout.item_list_building_device;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return R.layout.item_left_listview_projects;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_right_listview_projects;
    }

    /**
     * The menu ids sent by getView are 3 for delete and 1 for rename.
     */
    public interface OnlListItemClickListener {
        /**
         * @param position 第几行
         * @param menuId   button状态
         */
        void onItemClick(int position, int menuId);
    }

    public void setOnlListItemClickListener(OnlListItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return mSlideMode;
    }
}
