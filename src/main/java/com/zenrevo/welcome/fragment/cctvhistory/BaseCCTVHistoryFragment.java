/*
 * Hosts a two-page ViewPager, with video history at index 0 and alarm history at index 1, behind
 * icon tabs, a date picker and a storage or media permission check. Page contents and data loading
 * are left to subclasses. onAttach requires the hosting activity to implement HomeView;
 * onCreateView inflates the layout, wires listeners, seeds the date fields with today and then
 * calls initData. A picked date becomes a start-of-day and end-of-day millisecond pair handed to
 * choose. Every permission result ends in initHistoryData, with isPermit telling whether access
 * was granted.
 */
package com.zenrevo.welcome.fragment.cctvhistory;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.interfaceView.HomeView;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.util.Calendar;
import java.util.List;

public abstract class BaseCCTVHistoryFragment extends Fragment {


    /**
     * Filled by subclasses; position 0 pairs with the video icon and position 1 with the alarm
     * icon.
     */
    protected List<Fragment> mFragments;
    private ImageView mVideoIv;
    private ImageView mAlarmIv;
    private ImageButton mCalendarImgBtn;
    protected ViewPager mViewPager;
    /**
     * One Calendar is reused for both ends of the picked range; the three int fields hold the last
     * picked date, so the dialog reopens on it.
     */
    private Calendar mFromCalendar;
    private int mFromYear;
    private int mFromMonth;
    private int mFromDayOfMonth;
    /**
     * Set to the activity in onCreateView before initData runs, so subclasses can use it there.
     */
    public Context mContext;
    private HomeView mHomeView;
    private LinearLayout mTopLayout;

    /**
     * Used to recognise this fragment's own results in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x6f;
    /**
     * True only after a granted check or result; a denied result sets it back to false.
     */
    protected boolean isPermit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment cannot attach to an activity that does not implement HomeView; it fails at
        // once with IllegalStateException.
        if (getActivity() instanceof HomeView) {
            mHomeView = (HomeView) getActivity();
        } else {
            throw new IllegalStateException("Please implements HomeView");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gw_cctvsdk_surveillance_history, container, false);
        mContext = getActivity();
        initView(rootView);
        setListener();
        initCalendar();
        initData();
        return rootView;
    }

    protected abstract void initData();

    private void initView(View rootView) {

        mTopLayout = rootView.findViewById(R.id.layout_top);
        mVideoIv = rootView.findViewById(R.id.iv_video);
        mAlarmIv = rootView.findViewById(R.id.iv_alarm);
        mCalendarImgBtn = rootView.findViewById(R.id.imgBtn_calendar);
        mViewPager = rootView.findViewById(R.id.viewpager);
    }

    protected void setListener() {
        mTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the top bar asks the host activity to close its slide panel.
                mHomeView.closeSlidePanel();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setChecked(position);
            }
        });

        // Marks the video tab directly, because adding a page listener does not report the page
        // already shown.
        setChecked(0);
        mVideoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0);
            }
        });

        mAlarmIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });

        mCalendarImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFromDatePickerDialog();
            }
        });
    }

    private void initCalendar() {
        mFromCalendar = Calendar.getInstance();
        mFromYear = mFromCalendar.get(Calendar.YEAR);
        mFromMonth = mFromCalendar.get(Calendar.MONTH);
        mFromDayOfMonth = mFromCalendar.get(Calendar.DAY_OF_MONTH);

    }

    public abstract void initHistoryData();

    private void showFromDatePickerDialog() {
        // No date-set listener is given; the chosen date is read from the picker when the positive
        // button is pressed.
        final DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), null,
                mFromYear, mFromMonth, mFromDayOfMonth);
        pickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getResources().getString(R.string.button_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = pickerDialog.getDatePicker();
                        mFromYear = datePicker.getYear();
                        mFromMonth = datePicker.getMonth();
                        mFromDayOfMonth = datePicker.getDayOfMonth();
                        // Month values from DatePicker and Calendar are both zero-based, so they
                        // pass through unchanged.
                        mFromCalendar.set(mFromYear, mFromMonth, mFromDayOfMonth, 0, 0, 0);
                        mFromCalendar.set(Calendar.MILLISECOND, 0);
                        long startTime = mFromCalendar.getTimeInMillis();
                        // Milliseconds are still 0 from the previous step, so on a 24-hour day
                        // endTime equals startTime plus 86,399,000 ms.
                        mFromCalendar.set(mFromYear, mFromMonth, mFromDayOfMonth, 23, 59, 59);
                        long endTime = mFromCalendar.getTimeInMillis();
                        choose(startTime, endTime);
                    }
                });
        // Cancel leaves the stored date fields and the range unchanged.
        pickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getResources().getString(R.string.button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        pickerDialog.show();
    }

    public abstract void onXMPPServiceConnected();

    /**
     * The default ignores the range; subclasses override it to filter by the picked day.
     */
    protected void choose(long startTime, long endTime) {

    }

    /**
     * Positions other than 0 and 1 change nothing, and only position 1 calls switchFragment.
     */
    private void setChecked(int position) {
        switch (position) {
            case 0:
                mVideoIv.setImageResource(R.drawable.video_foc);
                mAlarmIv.setImageResource(R.drawable.sensor_motion_def);
                break;
            case 1:
                mVideoIv.setImageResource(R.drawable.video_def);
                mAlarmIv.setImageResource(R.drawable.sensor_motion_foc);
                switchFragment();
                break;
        }
    }

    public abstract void switchFragment();

    /**
     * On API 33 and above it requests one missing media permission at a time, in the order images,
     * video, audio, and returns after each request; loading runs here only when all three are
     * granted. Below 33 it checks WRITE_EXTERNAL_STORAGE alone.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_CODE);
                return;
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_MEDIA_VIDEO}, PERMISSION_REQUEST_CODE);
                return;
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_MEDIA_AUDIO}, PERMISSION_REQUEST_CODE);
                return;
            } else {
                isPermit = true;
                initHistoryData();
            }
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            } else {
                isPermit = true;
                initHistoryData();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is read, because each request asks for a single permission; on
            // API 33 and above, granting one media permission sets isPermit even if the others are
            // still missing.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermit = true;
            } else {
                isPermit = false;
                ToastUtil.show("暂无权限");
            }
            // Runs whether or not access was granted, so initHistoryData must check isPermit
            // itself.
            initHistoryData();
        }
    }
}
