/*
 * Binds alarm records to list rows. Each row shows the alarm's display name, a main-type label, a
 * sub-type label and a time span. The numeric main and sub type codes are turned into localized
 * strings through two switches. The row's views are inflated once and then reused through a
 * ViewHolder kept in the view tag.
 */
package com.zenrevo.welcome.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.base.KBaseAdapter;
import com.zenrevo.welcome.cctv.bean.IAlarm;

public class AlarmHistoryAdapter extends KBaseAdapter<IAlarm> {
    public AlarmHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled. The layout is inflated, its four text
        // views are looked up once and cached in the tag. Later rows reuse that holder without
        // calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_alarm, parent, false);
            holder = new ViewHolder();
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.typeMainTv = convertView.findViewById(R.id.tv_main_type);
            holder.typeSubTv = convertView.findViewById(R.id.tv_sub_type);
            holder.timeTv = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four labels are set on every bind, because a recycled row still shows the previous
        // alarm's text until it is overwritten.
        IAlarm alarm = getItem(position);
        holder.nameTv.setText(alarm.getDisplayName());

        // Only codes 0, 1, 4, 5 and 6 have labels. Any other code, such as 2 or 3, leaves the
        // builder empty, which clears the recycled text.
        StringBuilder typeMainBuilder = new StringBuilder();
        switch (alarm.getIMainType()) {
            case 0:
                typeMainBuilder.append(context.getResources().getString(R.string.label_alarm_unknow));
                break;
            case 1:
                typeMainBuilder.append(context.getResources().getString(R.string.label_alarm_security));
                break;
            case 5:
                typeMainBuilder.append(context.getResources().getString(R.string.label_alarm_recoding));
                break;
            case 6:
                typeMainBuilder.append(context.getResources().getString(R.string.label_alarm_intelligent_analysis));
                break;
            case 4:
                typeMainBuilder.append(context.getResources().getString(R.string.label_alarm_disk));
                break;
        }
        holder.typeMainTv.setText(typeMainBuilder);

        // Starts as an empty string so that codes outside 1–12, including 0, blank the label
        // rather than keep the old one.
        String subType = "";
        switch (alarm.getISubType()) {
            case 1:
                subType = context.getResources().getString(R.string.label_alarm_io);
                break;
            case 2:
                subType = context.getResources().getString(R.string.label_alarm_motion_detection);
                break;
            case 3:
                subType = context.getResources().getString(R.string.label_alarm_camera_blocking);
                break;
            case 4:
                subType = context.getResources().getString(R.string.label_alarm_video_loss);
                break;
            case 5:
                // Disconnection alarm
                subType = context.getResources().getString(R.string.label_alarm_disconnection);
                break;
            case 6:
                // Line cross detection alarm
                subType = context.getResources().getString(R.string.label_alarm_cross_border_detection);
                break;
            case 7:
                // New dynamic detection alarm
                subType = context.getResources().getString(R.string.label_alarm_new_motion_detection);
                break;
            case 8:
                // New hidden alarm
                subType = context.getResources().getString(R.string.label_alarm_new_camera_blocking);
                break;
            case 9:
                // PIR alarm
                subType = context.getResources().getString(R.string.label_alarm_pir);
                break;
            case 10:
                // NVR is offline
                subType = context.getResources().getString(R.string.label_alarm_nvr);
                break;
            case 11:
                // Storage space is full
                subType = context.getResources().getString(R.string.label_alarm_storage_space_full);
                break;
            case 12:
                // Downward cable flow is full
                subType = context.getResources().getString(R.string.label_alarm_downward_flow_ull);
                break;
        }
        holder.typeSubTv.setText(subType);

        // With no end time the row shows only the start. Otherwise both are joined by " - ", so a
        // start of "10:00" and an end of "10:05" show as "10:00 - 10:05".
        if (alarm.getIEndTime() == null || TextUtils.isEmpty(alarm.getIEndTime())) {
            holder.timeTv.setText(alarm.getIStartTime());
        } else {
            holder.timeTv.setText(alarm.getIStartTime() + " - " + alarm.getIEndTime());
        }

        return convertView;
    }

    /**
     * Caches the row's text views so that rebinding a recycled row skips the lookups.
     */
    static class ViewHolder {
        TextView nameTv;
        TextView typeMainTv;
        TextView typeSubTv;
        TextView timeTv;
    }
}
