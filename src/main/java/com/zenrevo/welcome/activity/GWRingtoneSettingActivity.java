/*
 * Lets the user pick the ringtone for one of three slots chosen by the "type" intent extra
 * (outdoor, apartment or other), stores the choice through LinphonePreferences and plays a
 * preview. findViews builds the list and adapter. initData fills the list with a header and five
 * built-in wav files from the app's files directory, then appends the system ringtone and
 * notification sounds, but only once WRITE_SETTINGS is granted, via the settings screen and
 * onActivityResult if needed. A tap saves the choice, plays it and re-marks the selection on the
 * linphone executor thread. Every access to the MediaPlayer in mp is synchronized on the activity,
 * because that thread and the lifecycle callbacks both touch it.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWRingtoneAdapter;
import com.zenrevo.welcome.dialog.DialogCommon;
import com.zenrevo.welcome.sdk.bean.RingtoneBean;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.linphone.LinphonePreferences;

public class GWRingtoneSettingActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Values of the "type" extra. Each one selects which stored preference updateSelectList reads
     * and updateRingtoneSetting writes, and which title initBar shows. Any other value, including
     * the default 0, reads and writes nothing.
     */
    public static final int RINGTONE_OTHER = 3;
    public static final int RINGTONE_APARTMENT = 2;
    public static final int RINGTONE_OUTDOOR = 1;

    private List<RingtoneBean> mCustomizedGroupItems;
    private List<RingtoneBean> mDefaultGroupItems;
    /**
     * Path or content URI that updateSelectList compares with each bean's URI. It stays null until
     * a type-specific read or a tap sets it.
     */
    private String mCurrentlySelectedRingtonePath;

    private LinphonePreferences pref = LinphonePreferences.instance();

    private MediaPlayer mp;
    // Guarded by this, together with mp. Set while the screen is paused so no preview starts.
    private boolean mPaused;

    private GWRingtoneAdapter mAdapter;
    ListView listView;

    int type;
    private DialogCommon mPermissionDialog;

    /**
     * Passed to the write-settings screen and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_WRITE_SETTINGS = 0x123;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gw_ringtone_setting;
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // initBar switches on type, so it has to run after the extra is read.
        initBar();
        listView = (ListView) findViewById(R.id.ring_lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // initAdapter creates mCustomizedGroupItems, and initData calls clear() on that list, so
        // findViews has to run first or initData would throw a NullPointerException.
        initAdapter();
    }

    @Override
    protected void initData() {
        mDefaultGroupItems = new ArrayList<>();
        mDefaultGroupItems.clear();
        mCustomizedGroupItems.clear();
        // header of the built-in group
        mCustomizedGroupItems
                .add(new RingtoneBean(
                        -1,
                        getString(R.string.ringtone_group_default),
                        0,
                        "",
                        ""));

        // Built-in entries store an absolute path under getFilesDir(). The first one is the same
        // string that updateSelectList passes as the fallback for the outdoor and other slots.
        mCustomizedGroupItems.add(
                new RingtoneBean(
                        0,
                        getString(R.string.label_ringtone_01),
                        0,
                        mContext.getFilesDir().getAbsolutePath() + "/ringtone_01_1600.wav",
                        "ringtone_01_1600.wav"));

        mCustomizedGroupItems.add(
                new RingtoneBean(
                        0,
                        getString(R.string.label_ringtone_02),
                        0,
                        mContext.getFilesDir().getAbsolutePath() + "/ringtone_02_1600.wav",
                        "ringtone_02_1600.wav"));

        mCustomizedGroupItems.add(
                new RingtoneBean(
                        0,
                        getString(R.string.label_ringtone_03),
                        0,
                        mContext.getFilesDir().getAbsolutePath() + "/ringtone_03_1600.wav",
                        "ringtone_03_1600.wav"));

        mCustomizedGroupItems.add(
                new RingtoneBean(
                        0,
                        getString(R.string.label_ringtone_04),
                        0,
                        mContext.getFilesDir().getAbsolutePath() + "/ringtone_04_1600.wav",
                        "ringtone_04_1600.wav"));
        mCustomizedGroupItems.add(
                new RingtoneBean(
                        0,
                        getString(R.string.label_ringtone_05),
                        0,
                        mContext.getFilesDir().getAbsolutePath() + "/ringtone_05_1600.wav",
                        "ringtone_05_1600.wav"));

        // getSystemRingtone ends in updateSelectList in three ways: directly, through the dialog's
        // second button, or through onActivityResult after the settings screen.
        getSystemRingtone();
    }

    /**
     * Appends a header and the device's sound entries, but only with WRITE_SETTINGS permission.
     * Without it, it shows a dialog and returns before adding anything, which leaves only the
     * built-in group.
     */
    private void getSystemRingtone() {
        if (!Settings.System.canWrite(mContext)) {
            mPermissionDialog = DialogUtil.showDialog(mContext,
                    mContext.getResources().getString(R.string.dialog_title_default),
                    mContext.getString(R.string.toast_write_settings_error),
                    R.string.button_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The "package:" data URI opens the grant page for this app only, and
                            // the answer comes back to onActivityResult under
                            // REQUEST_CODE_WRITE_SETTINGS.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
                        }
                    },
                    true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Second button: skip the system group and only mark the saved choice
                            // among the built-in tones.
                            updateSelectList();
                        }
                    },
                    true);
            // Returning here means no system header was added yet, so the call from
            // onActivityResult after a grant adds it only once.
            return;
        }

        LogLinphone.d("***wp Ring Uri", "initView: " + getSystemDefultRingtoneUri());
        // header of the system ringtone group
        mCustomizedGroupItems.add(
                new RingtoneBean(
                        -2,
                        getString(R.string.ringtone_group_customized),
                        0,
                        "",
                        ""));

        // The apartment slot offers only notification sounds. The other slots also list phone
        // ringtones, tagged 1, while notification sounds are tagged 2.
        if (type != RINGTONE_APARTMENT) {
            RingtoneManager ringtoneManager = new RingtoneManager(this);
            ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
            Cursor rsn = ringtoneManager.getCursor();
            while (rsn != null && rsn.moveToNext()) {
                String title = rsn.getString(1);
                String url = rsn.getString(2) + "/" + rsn.getString(0);
                mCustomizedGroupItems.add(
                        new RingtoneBean(
                                1,
                                title,
                                0,
                                url,
                                rsn.getString(1)));
            }
        }

        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor rsn = ringtoneManager.getCursor();
        while (rsn.moveToNext()) {
            String title = rsn.getString(1);
            String url = rsn.getString(2) + "/" + rsn.getString(0);
            LogLinphone.d("***Cursor" + title, "***uri" + url);
            mCustomizedGroupItems.add(
                    new RingtoneBean(
                            2,
                            title,
                            0,
                            url,
                            rsn.getString(1)));
        }

        updateSelectList();
    }

    /**
     * Reloads the saved choice for the current slot, marks each bean whose URI equals it with id 1
     * and clears the rest to 0. For the apartment slot with nothing saved the path is null, and no
     * bean matches because equals(null) is false.
     */
    private void updateSelectList() {
        String defaultRing = mContext.getFilesDir().getAbsolutePath() + "/ringtone_01_1600.wav";
        switch (type) {
            case RINGTONE_OUTDOOR:
                mCurrentlySelectedRingtonePath = pref.getRingtone(defaultRing);
                break;

            case RINGTONE_APARTMENT:
                mCurrentlySelectedRingtonePath = pref.getConfig().getString(
                        "app",
                        "level_push_button_ringtone",
                        null);
                break;

            case RINGTONE_OTHER:
                mCurrentlySelectedRingtonePath = pref.getOtherRingtone(defaultRing);
                break;

            // A type of 0 leaves mCurrentlySelectedRingtonePath as it was.
            default:
                break;
        }

        for (RingtoneBean bean : mCustomizedGroupItems) {
            // Header beans carry "" as their URI, so they are marked only if the stored path is
            // itself empty.
            if (bean.getUri().equals(mCurrentlySelectedRingtonePath)) {
                bean.setId(1);
            } else {
                bean.setId(0);
            }
        }
        // This method also runs on the linphone executor (from onItemClick), so the adapter
        // refresh is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(mOnItemClickListener);
    }

    private void initAdapter() {
        mCustomizedGroupItems = new ArrayList<>();
        mAdapter = new GWRingtoneAdapter(this, mCustomizedGroupItems);
        listView.setAdapter(mAdapter);
    }


    /**
     * Used only for the debug log in getSystemRingtone. It returns the phone's current default
     * ringtone URI.
     */
    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(
                AdapterView<?> adapterView,
                View view,
                int position,
                long id) {

            RingtoneBean bean = mCustomizedGroupItems.get(position);

            // group headers are not selectable
            if (bean.getType() < 0) {
                return;
            }
            GWRingtoneAdapter.ViewHolder holder = new GWRingtoneAdapter.ViewHolder(adapterView);
            holder.iv.setClickable(false);

            final String uri = bean.getUri();

            // Set at once, before the background job runs; updateSelectList later overwrites it
            // with the stored value.
            mCurrentlySelectedRingtonePath = uri;

            // The steps run off the UI thread in this order. Saving first lets updateSelectList
            // read back the new value and mark the tapped row. playRing blocks in prepare() before
            // the list refresh.
            JobExecutor.linphoneExecute(new Runnable() {
                @Override
                public void run() {
                    updateRingtoneSetting(uri);

                    playRing(uri);

                    updateSelectList();
                }
            });
        }
    };

    /**
     * Replaces any earlier preview player with a new one and plays path once on the music stream.
     * It is synchronized with onPause, and because mPaused is checked under that lock, a job that
     * arrives after the pause returns without playing.
     */
    public synchronized void playRing(String path) {
        if (mPaused) {
            return;
        }
        try {
            try {
                // The previous player is stopped and released first, so two previews never
                // overlap.
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                    mp.release();
                    mp = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setLooping(false);
            if (path.startsWith("content://")) {
                mp.setDataSource(this, Uri.parse(path));
                mp.prepare();
                mp.start();
                LogUtil.d("sxd", "1");
                if (mp != null) {
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.reset();
                            mp.release();
                        }
                    });
                }
            } else {
                // The stream is closed when this block ends, after prepare and start have run on
                // its descriptor.
                try (FileInputStream fs = new FileInputStream(path)) {
                    mp.setDataSource(fs.getFD());
                    mp.prepare();
                    mp.start();
                    LogUtil.d("sxd", "2");
                    if (mp != null) {
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.reset();
                                mp.release();
                            }
                        });
                    }
                } catch (Exception e) {
                    // playback errors of local files are ignored
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Clearing mp means the next playRing or onPause skips this player.
            mp = null;
        } catch (IOException e) {
            e.printStackTrace();
            mp = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same lock as playRing, so a background preview either starts before this and is
        // stopped here, or sees mPaused and returns.
        synchronized (this) {
            mPaused = true;
            try {
                if (mp == null) {
                    return;
                }
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.reset();
                }
                mp.release();
                mp = null;
            } catch (Exception e) {
                LogLinphone.i("***铃声播放异常");
            }
        }
    }

    /**
     * With an unknown type the layout's own title text stays.
     */
    private void initBar() {
        TextView tv = (TextView) findViewById(R.id.tv_header_title);
        switch (type) {
            case RINGTONE_OUTDOOR:
                tv.setText(R.string.label_out_door_ring);
                break;

            case RINGTONE_APARTMENT:
                tv.setText(R.string.label_second_door_ring);
                break;

            case RINGTONE_OTHER:
                tv.setText(R.string.label_other_ring_settings);
                break;

            default:
                break;
        }
        ImageView backIv = (ImageView) findViewById(R.id.iv_header_left);
        backIv.setOnClickListener(this);
        backIv.setImageResource(R.drawable.back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Allows previews again after a pause.
        super.onResume();
        synchronized (this) {
            mPaused = false;
        }
    }

    /**
     * Writes uri to the store that updateSelectList reads for the same type. The apartment slot
     * uses the "app" / "level_push_button_ringtone" config entry directly, the same key read back
     * there.
     */
    private void updateRingtoneSetting(String uri) {
        switch (type) {
            case RINGTONE_OUTDOOR:
                pref.setRingtone(uri);
                break;

            case RINGTONE_APARTMENT:
                pref.getConfig().setString(
                        "app",
                        "level_push_button_ringtone",
                        uri);
                break;

            case RINGTONE_OTHER:
                pref.setOtherRingtone(uri);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_WRITE_SETTINGS:
                // If still not granted, the list keeps only the built-in tones. If granted, the
                // system group is appended now.
                if (!Settings.System.canWrite(mContext)) {
                    toastPermissionError();
                    updateSelectList();
                } else {
                    ToastUtil.show(R.string.toast_write_settings_success);
                    getSystemRingtone();
                }
                break;
            default:
                break;
        }
    }

    private void toastPermissionError() {
        ToastUtil.show(R.string.toast_write_settings_error);
    }
}
