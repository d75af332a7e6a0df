/*
 * Wraps the pickerview library's TimePickerBuilder as a year-month-day picker limited to dates
 * from construction time through the last day of 2100. initPicker must run before show or
 * updateSelectedDate, since both use the builder it creates. Later initPicker calls keep the first
 * listener. updateSelectedDate parses a yyyy-MM-dd string, moves any past date up to the range
 * start, and applies it to a picker built from the builder.
 */
package com.zenrevo.welcome.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePicker {
    private static final String TAG = "DatePicker";

    private Context mContext;
    private TimePickerBuilder mTimePickerBuilder;
    private Calendar mSelectedDate;//选中日期
    /**
     * Captured once in the constructor and never refreshed, so the range start is the moment this
     * object was created.
     */
    private Calendar mStartDate;//开始日期，系统时间
    private Calendar mEndDate;//结束日期，2100年12月31日

    public DatePicker(Context context) {
        mContext = context;
        mSelectedDate = Calendar.getInstance();
        mStartDate = Calendar.getInstance();
        mEndDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December.
        mEndDate.set(2100, 11, 31);
    }

    public void initPicker(OnTimeSelectListener listener) {
        if (mTimePickerBuilder == null) {
            // The builder is created only once; a listener passed to any later call is ignored.
            mTimePickerBuilder = new TimePickerBuilder(mContext, listener)
                    .setType(new boolean[]{true, true, true, false, false, false})// 分别对应年月日时分秒
                    .setLabel("", "", "", "", "", "")
                    .setContentTextSize(20)
                    .setDividerColor(ContextCompat.getColor(mContext, R.color.colorAccent))

                    //文字和背景色设置
                    .setTextColorCenter(ContextCompat.getColor(mContext, R.color.white))
                    .setTextColorOut(ContextCompat.getColor(mContext, R.color.hint))

                    .setTitleBgColor(ContextCompat.getColor(mContext, R.color.colorAccentDark))
                    .setBgColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.white))
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.white))

                    .setDate(mSelectedDate)
                    .setRangDate(mStartDate, mEndDate)// 起始终止年月日设定
                    .setSubmitText(mContext.getString(R.string.button_ok))
                    .setCancelText(mContext.getString(R.string.button_cancel))
                    .setOutSideCancelable(true);
        }
    }

    public void show(View v) {
        // Each call builds a new picker from the builder's current settings.
        mTimePickerBuilder.build().show(v);
    }

    public void updateSelectedDate(String d) {
        if (TextUtils.isEmpty(d)) {
            // For null or empty input, the selection resets to the range start.
            mSelectedDate.setTimeInMillis(mStartDate.getTimeInMillis());
            mTimePickerBuilder.build().setDate(mSelectedDate);
        } else {
            try {
                // Parsed in the default time zone to local midnight; for example today's date
                // parses to midnight, which is earlier than mStartDate's current time of day, so
                // it is replaced by mStartDate, still the same day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long startDate = sdf.parse(d).getTime();
                long systemDate = mStartDate.getTimeInMillis();
                if (startDate < systemDate) {//历史日期
                    mSelectedDate.setTimeInMillis(systemDate);//以当前系统时间为开始时间
                } else {
                    mSelectedDate.setTimeInMillis(startDate);//未来日期，直接使用该日期
                }

                // mSelectedDate is mutated in place; it is the same Calendar passed to setDate in
                // initPicker.
                mTimePickerBuilder.build().setDate(mSelectedDate);
            } catch (ParseException e) {
                // An unparseable string is only logged; the selection stays as it was.
                e.printStackTrace();
                LogUtil.e(TAG, e.toString());
            }
        }
    }
}
