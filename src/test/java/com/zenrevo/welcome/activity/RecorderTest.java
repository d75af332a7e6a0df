package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.ListView;

import com.haibin.calendarview.CalendarView;
import com.zenrevo.welcome.R;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;
import com.zenrevo.welcome.customview.MyJzvdStd;
import com.zenrevo.welcome.db.CCTVSDKChannelDAO;
import com.zenrevo.welcome.db.CCTVSDKDeviceDAO;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.model.CCTVHomeAlarmHistoryModel;
import com.zenrevo.welcome.sdk.util.SdcardUtils;

import cn.jzvd.JZMediaManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.FakeAndroidKeyStore;
import standin.cctv.Recorder;

/** Local recorders through the CCTV SDK: search, login, channels, live view, PTZ, capture, records, alarms. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecorderTest {
    private Application app;
    private Recorder nvr;

    @Before
    public void setUp() {
        FakeAndroidKeyStore.install();
        // a new process: no device cache from an earlier test
        ReflectionHelpers.setStaticField(CCTVDeviceManager.class, "mInstance", null);
        app = RuntimeEnvironment.getApplication();
        Recorder.reset();
        nvr = Recorder.add("127.0.0.1", "NVR0001", Recorder.TYPE_NVR, "Garage").account("admin", "1234");
        nvr.channel(1, "Drive");
        nvr.channel(2, "Gate");
    }

    static void until(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        ShadowLooper.shadowMainLooper().idle();
    }

    private ActivityController<GWCCTVSDKLoginActivity> loginFromSearch() throws Exception {
        ActivityController<OnvifCameraDiscoveryActivity> discovery =
                Robolectric.buildActivity(OnvifCameraDiscoveryActivity.class).setup();
        ListView list = discovery.get().findViewById(R.id.lv_camera);
        until(() -> rowOf(list, "NVR0001") >= 0, 8000);
        int row = rowOf(list, "NVR0001");
        assertTrue("recorder listed", row >= 0);
        list.performItemClick(list.getChildAt(row), row, row);
        Intent toLogin = shadowOf(discovery.get()).getNextStartedActivity();
        return Robolectric.buildActivity(GWCCTVSDKLoginActivity.class, toLogin).setup();
    }

    private static void typeAndConnect(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.btn_connect).performClick();
    }

    @Test
    public void searchAndLogin() throws Exception {
        ActivityController<GWCCTVSDKLoginActivity> login = loginFromSearch();
        typeAndConnect(login.get(), "admin", "wrong");
        until(() -> login.get().findViewById(R.id.btn_connect).isEnabled(), 5000);
        assertTrue(!login.get().isFinishing());
        String refused = ShadowToast.getTextOfLatestToast();

        typeAndConnect(login.get(), "admin", "1234");
        until(() -> login.get().isFinishing(), 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        List<CCTVDevicesEntity> paired = new CCTVSDKDeviceDAO().getPairedDeviceList();
        assertEquals(1, paired.size());
        assertEquals("Garage", paired.get(0).getName());
        assertTrue(refused, refused != null && !refused.isEmpty());
    }

    private CCTVDevicesEntity pair() throws Exception {
        ActivityController<GWCCTVSDKLoginActivity> login = loginFromSearch();
        typeAndConnect(login.get(), "admin", "1234");
        until(() -> login.get().isFinishing(), 5000);
        return new CCTVSDKDeviceDAO().getPairedDeviceList().get(0);
    }

    /** The live view of the second channel: the camera tab, the recorder, its channel list. */
    private ActivityController<GWCCTVSDKSurveillanceActivity> openGate() throws Exception {
        ActivityController<SurveillanceActivity> tab = Robolectric.buildActivity(SurveillanceActivity.class).setup();
        RecyclerView grid = tab.get().findViewById(R.id.ryrVi_surveillance);
        until(() -> withText(grid, "Garage") != null, 5000);
        View garage = withText(grid, "Garage");
        while (garage.getParent() != grid) {
            garage = (View) garage.getParent();
        }
        garage.performClick();
        until(() -> shadowOf(tab.get()).peekNextStartedActivity() != null, 5000);
        ActivityController<GWCCTVSelectChannelActivity> channels = Robolectric.buildActivity(GWCCTVSelectChannelActivity.class,
                shadowOf(tab.get()).getNextStartedActivity()).setup();
        ListView list = channels.get().findViewById(R.id.lv_channels);
        until(() -> list.getAdapter().getCount() == 2, 5000);
        list.performItemClick(list.getChildAt(1), 1, 1);
        until(() -> shadowOf(channels.get()).peekNextStartedActivity() != null, 5000);
        ActivityController<GWCCTVSDKSurveillanceActivity> live = Robolectric.buildActivity(GWCCTVSDKSurveillanceActivity.class,
                shadowOf(channels.get()).getNextStartedActivity()).setup();
        live.get().findViewById(R.id.iv_start).performClick();
        until(() -> logged("live 2 "), 5000);
        return live;
    }

    @Test
    public void recordingsPlaybackAndAlarms() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        nvr.record(2, today + " 00:00:00", 10, false);
        String minuteAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 60000));
        nvr.alarm(2, minuteAgo, 1, 2, 30);
        pair();
        ActivityController<GWCCTVSDKSurveillanceActivity> live = openGate();

        live.get().findViewById(R.id.btn_more2).performClick();   // the history under the picture
        until(() -> live.get().findViewById(R.id.video_gridview) != null
                && ((GridView) live.get().findViewById(R.id.video_gridview)).getCount() == 2, 5000);
        GridView records = live.get().findViewById(R.id.video_gridview);
        assertEquals(2, records.getAdapter().getCount());   // the recording and the alarm's
        int first = ((CCTVSDKRecordBean) records.getAdapter().getItem(0)).getS_time().startsWith(today + " 00:00") ? 0 : 1;
        records.performItemClick(records.getChildAt(first), first, first);
        Intent toPlayer = shadowOf(live.get()).getNextStartedActivity();
        ActivityController<VideoHistoryDetailActivity> player = Robolectric.buildActivity(VideoHistoryDetailActivity.class, toPlayer).setup();
        // the handset is on the recorder's Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MyJzvdStd jzvd = player.get().findViewById(R.id.videoplayer);
        jzvd.startButton.performClick();
        // its picture, laid out, gets its surface from the system, and the player starts
        until(() -> logged("playback 2 " + today + " 00:00:00"), 3000);
        assertTrue(nvr.log.toString(), logged("playback 2 " + today + " 00:00:00"));
        until(() -> JZMediaManager.getCurrentPosition() >= 2000, 5000);
        assertTrue("plays on: " + JZMediaManager.getCurrentPosition(), JZMediaManager.getCurrentPosition() >= 2000);
        // leaving the player ends the playback at the recorder
        player.get().onBackPressed();
        player.pause().stop().destroy();
        until(() -> logged("playback-stop"), 3000);
        assertTrue(nvr.log.toString(), logged("playback-stop"));

        live.get().findViewById(R.id.iv_alarm).performClick();
        until(() -> live.get().findViewById(R.id.lv_alarms) != null
                && ((ListView) live.get().findViewById(R.id.lv_alarms)).getCount() == 1, 5000);
        ListView alarms = live.get().findViewById(R.id.lv_alarms);
        assertEquals(1, alarms.getAdapter().getCount());

        // a recording of last month: paged back to that month and a day picked there, the calendar opened again marks it
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        lastMonth.add(java.util.Calendar.MONTH, -1);
        lastMonth.set(java.util.Calendar.DAY_OF_MONTH, 10);
        nvr.record(2, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(lastMonth.getTime()) + " 00:00:00", 10, false);
        String marked = new SimpleDateFormat("yyyyMMdd", Locale.US).format(lastMonth.getTime());
        View page = (View) records.getParent().getParent();
        CalendarView calendar = page.findViewById(R.id.calendarView);
        page.findViewById(R.id.imgBtn_calendar).performClick();
        withText(calendar, "<").performClick();
        until(() -> marks(calendar).containsKey(marked), 3000);
        withText(calendar, "10").performClick();
        calendar.setSchemeDate(null);
        page.findViewById(R.id.imgBtn_calendar).performClick();
        until(() -> !marks(calendar).isEmpty(), 3000);
        assertEquals(marked, String.join(",", marks(calendar).keySet()));

        // back from the live view with its history shown: the screen and its history's fragments go
        live.get().onBackPressed();
        assertTrue(live.get().isFinishing());
        live.pause().stop().destroy();

        // the home page's alarms with a second paired recorder stored without its password: it is
        // reported, and the first one's alarms still arrive
        new CCTVSDKDeviceDAO().add(new CCTVDevicesEntity("127.0.0.2", 20001, Recorder.TYPE_NVR, "", "NVR0002", 1, 2, "Shed", "admin", null));
        Object[] home = new Object[2];
        new CCTVHomeAlarmHistoryModel().getHomeAlarmList(null, (list, errors) -> { home[0] = list; home[1] = errors; });
        until(() -> home[0] != null, 5000);
        assertEquals(1, ((List<?>) home[0]).size());
        assertTrue(String.valueOf(home[1]), ((Map<?, ?>) home[1]).containsKey("NVR0002"));
    }

    private static void longPress(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
        v.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static Map<String, ?> marks(CalendarView calendar) {
        return ReflectionHelpers.getField(calendar, "mSchemes");
    }

    private boolean logged(String prefix) {
        for (String line : nvr.log) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void liveViewPtzCaptureAndRecord() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_IMAGES");
        pair();
        // another recorder's channels, read before: they stay when this recorder's are read
        CCTVSDKChannelDAO.addAll(Collections.singletonList(new CCTVSDKChannelInfoBean(null, 1, 0, "Shed", "127.0.0.2")));
        ActivityController<GWCCTVSDKSurveillanceActivity> live = openGate();
        assertTrue(nvr.log.toString(), logged("live 2 "));
        assertEquals(1, CCTVSDKChannelDAO.getChannels("127.0.0.2").size());
        assertEquals(2, CCTVSDKChannelDAO.getChannels("127.0.0.1").size());
        SurfaceView picture = live.get().findViewById(R.id.play_surface);

        // double tap: auto focus
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{0, 60, 160, 220}) {
            picture.dispatchTouchEvent(MotionEvent.obtain(t, t + at, at == 0 || at == 160 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 10, 0));
        }
        until(() -> logged("focus 2 24"), 3000);
        assertTrue(nvr.log.toString(), logged("focus 2 24"));

        // long press: the operations; snapshot, then recording
        longPress(picture);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_snapshot).performClick();
        until(() -> logged("capture 2"), 3000);
        File images = new File(SdcardUtils.getAppFolder(app), "CCTV_image");
        assertEquals(1, images.listFiles().length);

        longPress(picture);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_recording).performClick();
        until(() -> logged("record 2"), 3000);
        live.get().findViewById(R.id.iv_stop_record).performClick();
        until(() -> logged("record-stop"), 3000);
        File videos = new File(SdcardUtils.getAppFolder(app), "CCTV_video");
        assertEquals(1, videos.listFiles().length);
    }

    private static int rowOf(ListView list, String devId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CCTVDevicesEntity && devId.equals(((CCTVDevicesEntity) item).getDev_id())) {
                return i;
            }
        }
        return -1;
    }
}
