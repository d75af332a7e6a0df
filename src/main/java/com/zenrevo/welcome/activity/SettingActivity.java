/*
 * Shows the notifications-and-sounds settings screen and saves each toggle to one of four stores:
 * the Linphone Config "app" section, the default SharedPreferences, SharedPreUtil and AppSettings.
 * findViews runs initBar and then initUI. initUI ends with reloadFromConfig, which reads every
 * widget field, so it can only run once all of them are assigned. The quiet-hours and quiet-days
 * rows open a time picker or a multi-choice dialog. Those dialogs write AppSettings and then call
 * reloadFromConfig again to redraw the screen. Quiet days are stored as comma-separated day
 * indexes 0–6 with Sunday as 0, and three helpers convert that string to and from a checked-array
 * and a display string.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.api.WelcomeJni;
import com.zenrevo.welcome.config.IPGWCompatibility;
import com.zenrevo.welcome.dialog.GWMultiItemsDialog;
import com.zenrevo.welcome.dialog.GWTimePickerDialog;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.utils.AppSettings;

import java.util.Calendar;
import java.util.Date;

import org.linphone.LinphonePreferences;
import org.linphone.core.Config;

/**
 * Serves as the click listener for the header back icon and the ringtone, blacklist and
 * repeated-ringtone rows. The checkboxes and quiet-setting rows get their own listeners in initUI.
 */
public class SettingActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Mirrors the boolean setting_ring_repeat in the Linphone Config "app" section, and is looked
     * up by the view id btn_enable_log.
     */
    public AppCompatCheckBox repeat_ring;
    /**
     * Holds the LinphonePreferences instance assigned at the start of initUI. Its Config can be
     * null, so every read and write of setting_ring_repeat checks it first.
     */
    public LinphonePreferences pref;

    @Override
    protected void findViews() {
        initBar();
        initUI();
    }

    private void initBar() {
        TextView tv_header_title = findViewById(R.id.tv_header_title);
        tv_header_title.setText(R.string.notifications_and_sounds);

        ImageView iv_header_left = findViewById(R.id.iv_header_left);
        iv_header_left.setOnClickListener(this);
        iv_header_left.setImageResource(R.drawable.back);
    }

    /**
     * Used only to bring newly revealed quiet-hours or quiet-days rows into view on API 29 and
     * above.
     */
    private ScrollView mScrollView;
    private AppCompatCheckBox mDoorOpeningCheckBox;

    private AppCompatCheckBox mNotShowChk;
    private AppCompatCheckBox mChkLicense;

    private void initUI() {
        pref = LinphonePreferences.instance();

        RelativeLayout ringtone = findViewById(R.id.setting_ringtone);
        ringtone.setOnClickListener(this);

        RelativeLayout ringtone2nd = findViewById(R.id.setting_2nd_ringtone);
        ringtone2nd.setOnClickListener(this);

        RelativeLayout otherRingtone = findViewById(R.id.other_ringtone);
        otherRingtone.setOnClickListener(this);
        // The third ringtone row appears only when IPGWCompatibility reports support. Its click
        // listener is attached either way, but a GONE view cannot be tapped.
        if (IPGWCompatibility.shareInstance().isSupportOtherRingtone()) {
            otherRingtone.setVisibility(View.VISIBLE);
        }
        else {
            otherRingtone.setVisibility(View.GONE);
        }

        findViewById(R.id.setting_enable_repeated_ringtone).setOnClickListener(this);
        LinearLayout blackList = findViewById(R.id.setting_blacklist);
        blackList.setOnClickListener(this);
        if (IPGWCompatibility.shareInstance().isSupportBlackList()) {
            blackList.setVisibility(View.VISIBLE);
        }
        else {
            blackList.setVisibility(View.GONE);
        }

        repeat_ring = findViewById(R.id.btn_enable_log);
        Config lpConfig = pref.getConfig();
        if (lpConfig != null) {
            // The default true means repeating ring counts as on when the key has never been
            // written. If Config is null, the checkbox keeps whatever state the layout gives it.
            boolean isRepeat = lpConfig.getBool("app", "setting_ring_repeat", true);
            repeat_ring.setChecked(isRepeat);
        }
        else {
            LogUtil.d(TAG,"lpConfig null");
        }
        // The listener is attached after setChecked, so loading the stored value does not write it
        // straight back.
        repeat_ring.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (pref.getConfig() != null) {
                pref.getConfig().setBool("app", "setting_ring_repeat", isChecked);
            }
        });

        mQuietHoursStart = findViewById(R.id.quiet_hour_start);
        mQuietHoursEnd = findViewById(R.id.quiet_hour_end);
        mQuietDaysDetail = findViewById(R.id.quiet_quiet_date_detail);

        mTextViewQuietHoursStart = findViewById(R.id.tv_quiet_hour_start);
        mTextViewQuietHoursEnd = findViewById(R.id.tv_quiet_hour_end);
        mTextViewQuietDaysDetail = findViewById(R.id.tv_quiet_date_detail);

        mScrollView = (ScrollView)findViewById(R.id.setting_scrollview);


        mNotShowChk = findViewById(R.id.chk_not_show);
        // upgrade_show is stored as a long, and a missing key reads as 1, which checks the box.
        // Checking writes 1 and unchecking writes 0.
        mNotShowChk.setChecked(PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).getLong("upgrade_show", 1) == 1);
        mNotShowChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong("upgrade_show", isChecked ? 1 : 0).apply();
            }
        });

        mChkLicense = findViewById(R.id.chk_license);
        // The box is checked when StringUtils.compareNowTime returns false for the stored
        // LicenseDialog value, whose default is 0.
        mChkLicense.setChecked(!StringUtils.compareNowTime(SharedPreUtil.getLong("LicenseDialog", 0L)));
        mChkLicense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking stores 0. Unchecking stores the value StringUtils.getOldDateByMonth
                // returns for the current time and 1.
                if (b) {
                    SharedPreUtil.saveLong("LicenseDialog", 0L);
                }
                else {
                    SharedPreUtil.saveLong("LicenseDialog", StringUtils.getOldDateByMonth(System.currentTimeMillis(), 1));
                }
            }
        });

        mDoorOpeningCheckBox = findViewById(R.id.chk_door_opening);
        mDoorOpeningCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppSettings.getInstance().setAcceptCallWithTouchEnabled(isChecked);
            }
        });

        mQuietHoursCheckBox = findViewById(R.id.chk_quiet_hour);
        mQuietHoursCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppSettings.getInstance().setQuietHoursEnabled(isChecked);
                // The start and end rows are shown only while quiet hours are on. reloadFromConfig
                // applies the same rule on every redraw.
                mQuietHoursStart.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mQuietHoursEnd.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // ScrollView.scrollToDescendant exists only from API level 29, hence the version
                // check. On older devices the rows appear without scrolling.
                if (isChecked && Build.VERSION.SDK_INT >= 29) {
                    mScrollView.scrollToDescendant(mQuietHoursEnd);
                }
            }
        });

        mQuietDaysCheckBox = findViewById(R.id.chk_quiet_days);
        mQuietDaysCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppSettings.getInstance().setQuietDaysEnabled(isChecked);
                // The days row follows the quiet-days checkbox. reloadFromConfig can still force
                // quiet days off when no days are stored.
                mQuietDaysDetail.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked && Build.VERSION.SDK_INT >= 29) {
                    mScrollView.scrollToDescendant(mQuietDaysDetail);
                }
            }
        });

        mQuietHoursStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setQuietHourStart();
            }
        });

        mQuietHoursEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setQuietHourEnd();
            }
        });

        mQuietDaysDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeekdayChooseDialog();
            }
        });

        // The checkbox listeners above are already attached, so any setChecked here that changes a
        // box's state fires them. That writes the just-read value back to AppSettings and updates
        // row visibility.
        reloadFromConfig();
    }

    /**
     * Opens the picker preset to the stored start time. On confirm it saves a zero-padded string,
     * for example hour 7 and minute 5 become "07:05", then redraws so the label shows the new
     * value.
     */
    private void setQuietHourStart() {
        // get time from config
        String value = AppSettings.getInstance().getQuietHourStart();
        final String title = getString(R.string.setting_start);
        showTimePickerDialog(title, value, (hourOfDay, minute) -> {
            String strValue = String.format("%02d:%02d", hourOfDay, minute);
            AppSettings.getInstance().setQuietHourStart(strValue);

            reloadFromConfig();
        });
    }

    /**
     * Works like setQuietHourStart but reads and writes the quiet-hours end value.
     */
    private void setQuietHourEnd() {
        String value = AppSettings.getInstance().getQuietHourEnd();
        final String title = getString(R.string.setting_end);
        showTimePickerDialog(title, value, (hourOfDay, minute) -> {
            String strValue = String.format("%02d:%02d", hourOfDay, minute);
            AppSettings.getInstance().setQuietHourEnd(strValue);

            reloadFromConfig();
        });
    }

    /**
     * Expects "HH:mm". A value with fewer than two colon-separated parts falls back to the current
     * hour and minute; for example "" splits to [""], length 1.
     */
    private void showTimePickerDialog(String title, String value, GWTimePickerDialog.OnTimeSetListener listener) {
        int hourOfDay;
        int minute;
        final String[] parts = value.split(":");
        if (parts.length < 2) { // Invalid value, default to current time
            final Date currentTime = new Date();
            final Calendar c = Calendar.getInstance();
            c.setTime(currentTime);
            hourOfDay = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }
        else {
            // Integer.valueOf throws NumberFormatException if either part is not a number, such as
            // "ab:cd".
            hourOfDay = Integer.valueOf(parts[0]);
            minute = Integer.valueOf(parts[1]);
        }

        GWTimePickerDialog datePickerDialog = new GWTimePickerDialog(
                this,
                title,
                hourOfDay,
                minute,
                listener);
                datePickerDialog.show();
    }

    /**
     * Turns the dialog's checked-array into the stored form by joining the indexes of checked
     * entries with commas. For example, [true,false,true,false,false,false,true] gives "0,2,6".
     * All false gives "", and at most the first 7 entries are read.
     */
    private String generateWeekdaysValue(boolean[] selected) {

        LogUtil.d(TAG,"selected " + selected.length);

        String ret = "";
        for (int i = 0; i < 7; ++i) {
            // An array shorter than 7 ends the loop early instead of throwing
            // ArrayIndexOutOfBoundsException.
            if (i >= selected.length) {
                break;
            }

            final boolean item = selected[i];

            LogUtil.d(TAG,"item[" + i + "]" + item);

            if (item) {
                if (ret.length() == 0) {
                    ret = ret + i;
                }
                else {
                    ret = ret + "," + i;
                }
            }
        }

        return ret;
    }

    /**
     * Inverse of generateWeekdaysValue. "1,3" gives an array with only indexes 1 and 3 true. A
     * null or empty value returns null, which is passed to the dialog as its selection.
     */
    private boolean[] convertWeekdays(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }

        boolean[] ret = new boolean[]{false, false, false, false, false, false, false};

        final String[] parts = value.split(",");
        for (final String part : parts) {
            // Numbers outside 0–6 are skipped by the check below, but a part that is not a number
            // makes Integer.valueOf throw.
            Integer day = Integer.valueOf(part);
            if (day >= 0 && day < 7) {
                ret[day] = true;
            }
        }

        return ret;
    }

    private void showWeekdayChooseDialog() {
        // Labels are ordered Sunday first, so each label's position matches the day index used in
        // the stored string.
        final String[] items = new String[]{
                getString(R.string.weekday_sunday),
                getString(R.string.weekday_monday),
                getString(R.string.weekday_tuesday),
                getString(R.string.weekday_wednesday),
                getString(R.string.weekday_thursday),
                getString(R.string.weekday_friday),
                getString(R.string.weekday_saturday)
        };

        final String value = AppSettings.getInstance().getQuietDaysDetail();
        final boolean[] selected = convertWeekdays(value);

        GWMultiItemsDialog itemsDialog = new GWMultiItemsDialog(this,
                getString(R.string.setting_quiet_days),
                items,
                selected,
                (items1, selected1) -> {
                    String newValue = generateWeekdaysValue(selected1);

                    // An empty selection clears the stored days and also turns quiet days off, so
                    // the feature is never left enabled with no days.
                    if (newValue != null && newValue.length() != 0) {
                        AppSettings.getInstance().setQuietDaysDetail(newValue);
                    }
                    else {
                        AppSettings.getInstance().setQuietDaysDetail(null);
                        AppSettings.getInstance().setQuietDaysEnabled(false);
                    }

                    reloadFromConfig();

                });
        itemsDialog.show();
    }

    private View mQuietHoursStart;
    private View mQuietHoursEnd;
    private View mQuietDaysDetail;

    private AppCompatCheckBox mQuietHoursCheckBox;
    private AppCompatCheckBox mQuietDaysCheckBox;

    private TextView mTextViewQuietHoursStart;
    private TextView mTextViewQuietHoursEnd;
    private TextView mTextViewQuietDaysDetail;


    /**
     * Copies the AppSettings values into the checkboxes, row visibility and labels. It runs once
     * at setup and again after each dialog confirms.
     */
    private void reloadFromConfig() {
        boolean enabledAcceptCallWithTouch = AppSettings.getInstance().isAcceptCallWithTouchEnabled();
        mDoorOpeningCheckBox.setChecked(enabledAcceptCallWithTouch);

        boolean enabledQuietHours = AppSettings.getInstance().isQuietHoursEnabled();
        mQuietHoursCheckBox.setChecked(enabledQuietHours);
        mQuietHoursStart.setVisibility(enabledQuietHours ? View.VISIBLE : View.GONE);
        mQuietHoursEnd.setVisibility(enabledQuietHours ? View.VISIBLE : View.GONE);

        boolean enabledQuietDays = AppSettings.getInstance().isQuietDaysEnabled();
        String quoetDaysDetail = AppSettings.getInstance().getQuietDaysDetail();
        // With no stored days, quiet days are forced off, both in AppSettings and on screen, even
        // if the stored flag says enabled.
        if (quoetDaysDetail == null || quoetDaysDetail.length() == 0) {
            AppSettings.getInstance().setQuietDaysEnabled(false);
            enabledQuietDays = false;
        }
        mQuietDaysCheckBox.setChecked(enabledQuietDays);
        mQuietDaysDetail.setVisibility(enabledQuietDays ? View.VISIBLE : View.GONE);

        String quietHoursStart = AppSettings.getInstance().getQuietHourStart();
        mTextViewQuietHoursStart.setText(quietHoursStart);

        String quietHoursEnd = AppSettings.getInstance().getQuietHourEnd();
        mTextViewQuietHoursEnd.setText(quietHoursEnd);

        String quietDaysDetail = AppSettings.getInstance().getQuietDaysDetail();
        // The stored index list is turned into readable day names before display.
        quietDaysDetail = convertToWeekDayString(quietDaysDetail);
        mTextViewQuietDaysDetail.setText(quietDaysDetail);
    }

    /**
     * Turns a stored index list into comma-joined localized day names. For example, "0,6" becomes
     * the Sunday and Saturday strings joined by a comma.
     */
    private String convertToWeekDayString(String value) {
        LogUtil.d(TAG,"value " + value);
        if (value == null || value.length() == 0) {
            return "";
        }

        String result = "";
        String[] parts = value.split(",");
        // Reached when the value is only commas: ",".split(",") returns an empty array.
        if (parts.length == 0) {
            return "";
        }

        final String[] items = new String[]{
                getString(R.string.weekday_sunday),
                getString(R.string.weekday_monday),
                getString(R.string.weekday_tuesday),
                getString(R.string.weekday_wednesday),
                getString(R.string.weekday_thursday),
                getString(R.string.weekday_friday),
                getString(R.string.weekday_saturday)
        };

        for (String part : parts) {
            int day = Integer.valueOf(part);
            // Indexes outside 0–6 are logged and left out of the result rather than indexing past
            // the array.
            if (day < 0 || day > 6) {
                LogUtil.d(TAG,"Invalid weekday " + day);
                continue;
            }

            String item = items[day];

            if (result.length() == 0) {
                result = item;
            }
            else {
                result = result + "," + item;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Ids that are not listed fall through to default
        // and do nothing.
        switch (v.getId()){
            case R.id.iv_header_left:
                // The header left icon is set to the back drawable in initBar, and tapping it
                // closes this screen.
                finish();
                break;
            case R.id.setting_ringtone:{
                Intent toR = new Intent(SettingActivity.this,GWRingtoneSettingActivity.class);
                // The "type" extra tells GWRingtoneSettingActivity which row was tapped: 1 for
                // this row, 2 for the second-ringtone row, 3 for the other-ringtone row.
                toR.putExtra("type", 1);
                startActivity(toR);
                break;
            }
            case R.id.setting_2nd_ringtone:{
                Intent toR = new Intent(SettingActivity.this,GWRingtoneSettingActivity.class);
                toR.putExtra("type", 2);
                startActivity(toR);
                break;
            }
            case R.id.other_ringtone:{
                Intent toR = new Intent(SettingActivity.this,GWRingtoneSettingActivity.class);
                toR.putExtra("type", 3);
                startActivity(toR);
                break;
            }
            case R.id.setting_enable_repeated_ringtone:
                // This row only logs the bind broadcast address and port read from WelcomeJni. The
                // repeat setting itself is changed through the repeat_ring checkbox.
                LogLinphone.i("***wp  adds", WelcomeJni.getInstance().gwYrGetBindBroadcastAddr() + ":" + WelcomeJni.getInstance().gwYrGetBindBroadcastPort());
                break;
            case R.id.setting_blacklist:
                // Reachable only when IPGWCompatibility reports blacklist support, because the row
                // is GONE otherwise.
                startActivity(new Intent(SettingActivity.this, GWBlackListActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected int getContentViewId() {
        // Supplies the layout that holds every view id looked up in initBar and initUI.
        return R.layout.activity_setting;
    }

    /**
     * Left empty because all listeners are attached in initUI.
     */
    @Override
    protected void setListener() {

    }

    /**
     * Left empty because initial values are loaded by reloadFromConfig and the repeat_ring setup
     * in initUI.
     */
    @Override
    protected void initData() {

    }
}
