/*
 * Stand-in for Android-PickerView's TimePickerView: a dialog with a title bar (cancel, submit) over the platform
 * DatePicker (when year/month/day are asked for) and TimePicker (when hours/minutes are), limited to the builder's
 * range. Submit hands the chosen time and the view given to show() to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder mBuilder;
    private Calendar mDate;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        mDate = builder.date;
    }

    public void setDate(Calendar date) {
        mDate = date;
    }

    public void show(final View v) {
        final Dialog dialog = new Dialog(mBuilder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(mBuilder.outSideCancelable);
        LinearLayout root = new LinearLayout(mBuilder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mBuilder.bgColor);

        LinearLayout bar = new LinearLayout(mBuilder.context);
        bar.setBackgroundColor(mBuilder.titleBgColor);
        TextView cancel = button(mBuilder.cancelText, mBuilder.cancelColor);
        TextView submit = button(mBuilder.submitText, mBuilder.submitColor);
        submit.setGravity(Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);

        Calendar start = mDate != null ? mDate : Calendar.getInstance();
        boolean[] type = mBuilder.type;
        final DatePicker datePicker = new DatePicker(mBuilder.context);
        if (mBuilder.startDate != null) {
            datePicker.setMinDate(mBuilder.startDate.getTimeInMillis());
        }
        if (mBuilder.endDate != null) {
            datePicker.setMaxDate(mBuilder.endDate.getTimeInMillis());
        }
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(mBuilder.context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(start.get(Calendar.MINUTE));
        if (type[0] || type[1] || type[2]) {
            root.addView(datePicker);
        }
        if (type[3] || type[4]) {
            root.addView(timePicker);
        }

        cancel.setOnClickListener(view -> dialog.dismiss());
        submit.setOnClickListener(view -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            // type[5] is never read, so seconds are always zero, unlike the library, which shows a
            // seconds wheel when it is asked for.
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    type[3] ? timePicker.getHour() : 0, type[4] ? timePicker.getMinute() : 0);
            dialog.dismiss();
            if (mBuilder.listener != null) {
                mBuilder.listener.onTimeSelect(chosen.getTime(), v);
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(mBuilder.context);
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        }
        int pad = (int) (12 * mBuilder.context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
