/*
 * Shows a titled time picker in 24-hour mode, preset to the given hour and minute, and reports the
 * picked time on confirm. The constructor registers the dialog with DialogManager and stores the
 * initial values, onCreate applies them to the picker, and the overridden dismiss unregisters the
 * dialog after either button closes it.
 */
package com.zenrevo.welcome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.util.DialogManager;

/**
 * 时间Picker对话框
 */
public class GWTimePickerDialog extends AlertDialog {

    private Context mContext;
    private TimePicker mTimePicker;
    private int mHours;
    private int mMinutes;
    private String mTitle;
    private OnTimeSetListener mOnTimeSetListener;

    public GWTimePickerDialog(Context context, String title, int hours, int minutes, OnTimeSetListener onTimeSetListener) {
        super(context);
        DialogManager.getInstance().add(this);
        mContext = context;
        mTitle = title;
        mOnTimeSetListener = onTimeSetListener;
        mHours = hours;
        mMinutes = minutes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);

        final View layoutClear = findViewById(R.id.layout_cancel);

        final TextView titleTv = (TextView) findViewById(R.id.tv_dialog_title);
        titleTv.setText(mTitle);

        mTimePicker = (TimePicker) findViewById(R.id.time_picker);
        // The picker shows 24-hour time; setHour and getHour use the 0 to 23 range, so the given
        // hours must be in it.
        mTimePicker.setIs24HourView(true);
        mTimePicker.setHour(mHours);
        mTimePicker.setMinute(mMinutes);

        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        layoutClear.setOnClickListener(view -> dismiss());

        findViewById(R.id.layout_confirm).setOnClickListener(view -> {
            if (null != mOnTimeSetListener) {
                // Reads the picker at confirm time, so the listener gets the final choice, for
                // example 7 and 30 for 07:30.
                mOnTimeSetListener.onTimeSet(mTimePicker.getHour(), mTimePicker.getMinute());
            }
            dismiss();
        });

        // Back presses and outside touches cannot close it; cancel discards the choice.
        this.setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the add in the constructor.
        DialogManager.getInstance().remove(this);
    }


    /**
     * 时间Picker对话框事件
     */
    public interface OnTimeSetListener {
        void onTimeSet(int hours, int minutes);
    }

}
