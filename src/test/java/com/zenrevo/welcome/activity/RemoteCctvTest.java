package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrevo.welcome.R;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAlarmListEvent;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetAlarmListResponse;

import cn.jzvd.JZMediaManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import standin.Hosts;
import standin.Phone;
import standin.xmpp.Cctv;
import standin.xmpp.Session;
import standin.xmpp.XmppHost;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Cameras and recorders reached through the cloud (XMPP), from the app's start: the logged-in app discovers them,
 * pairs (acl request) and unpairs, and watches a channel live, its recordings and its alarms.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RemoteCctvTest {
    private final Phone phone = new Phone();
    private Cctv warehouse;
    private Cctv porch;
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    @Before
    public void setUp() throws Exception {
        phone.start();
        Hosts.portal().addAccount("alice", "s3cret");
        warehouse = Cctv.add(XmppHost.server(), "306000000000001", "nvr", "Warehouse", 30);
        warehouse.channel("1", "Dock");
        warehouse.channel("2", "Yard");
        porch = Cctv.add(XmppHost.server(), "307000000000002", "ipc", "Porch", 30);
        phone.step("type login_username alice");
        phone.step("type login_password s3cret");
        phone.step("tap chk_eula");
        phone.step("tap chk_policy");
        phone.step("tap btn_login");
        // the first start's questions: permissions, battery, overlay
        phone.step("tap Deny");
        while (phone.dialog() != null) {
            phone.step(phone.find("Cancel") != null ? "tap Cancel" : "tap OK");
        }
        // the cloud's roster: both announce themselves and answer the app's discovery
        until(() -> new DiscoveryDeviceDAO().getAllCCTVDiscovery().size() == 2);
    }

    private void until(BooleanSupplier done) throws Exception {
        assertTrue(phone.screen(), phone.until(done, 80000));
    }

    private static Session cloudSession() {
        Session last = null;
        for (Session s : XmppHost.server().sessions()) {
            if (s.isRemote()) {
                last = s;
            }
        }
        return last;
    }

    private String app() {
        return PreferenceManager.getDefaultSharedPreferences(phone.top()).getString("own_portal_uuid", null);
    }

    private String top() {
        return phone.top().getClass().getSimpleName();
    }

    /** Menu, add device, IP cameras: the discovery list. */
    private void openCameraList() throws Exception {
        if (phone.find("iv_header_left") == null) {
            phone.step("tab 0");
        }
        Session before = cloudSession();
        phone.step("tap iv_header_left");
        phone.step("tap desap");
        phone.step("tap rl_setting_ip_Camera");
        assertEquals("OnvifCameraDiscoveryActivity", top());
        // the list reconnects the app to the cloud, whose devices then answer its discovery again
        until(() -> {
            Session now = cloudSession();
            if (now == before || now == null) {
                return false;
            }
            synchronized (now.calls) {
                return now.calls.stream().filter("discovery"::equals).count() == 2;
            }
        });
    }

    /** The Pair or Unpair label of a device's row in the discovery list. */
    private String rowState(String name) {
        ListView list = phone.top().findViewById(R.id.lv_camera);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.textview_name);
            if (n != null && name.contentEquals(n.getText())) {
                return String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.imageview_check)).getText());
            }
        }
        return null;
    }

    private void pair(String name) throws Exception {
        openCameraList();
        until(() -> rowState(name) != null);
        phone.step("tap " + name);
        phone.step("tap layout_confirm");
        phone.step("back");
        phone.step("back");
    }

    /** The camera tab, the paired recorder there, its first channel's picture started. */
    private IjkVideoView watchWarehouse() throws Exception {
        phone.step("tab 2");
        until(() -> phone.find("Warehouse") != null);
        phone.step("tap Warehouse");
        assertEquals("GWCCTVOnvifSurveillanceActivity", top());
        phone.step("tap iv_start");
        return phone.top().findViewById(R.id.ijkRemotePlayer);
    }

    @Test
    public void aCloudCameraIsPairedAndUnpairedFromTheCameraList() throws Exception {
        openCameraList();
        until(() -> rowState("Warehouse") != null && rowState("Porch") != null);
        assertEquals("Pair", rowState("Warehouse"));
        phone.step("tap Warehouse");
        phone.step("tap layout_confirm");
        assertTrue(warehouse.lets(app()));
        assertEquals("Unpair", rowState("Warehouse"));
        assertEquals("Pair", rowState("Porch"));
        phone.step("back");
        phone.step("back");
        phone.step("tab 2");
        assertTrue(phone.find("Warehouse") != null);

        openCameraList();
        until(() -> "Unpair".equals(rowState("Warehouse")));
        phone.step("tap Warehouse");
        phone.step("tap layout_confirm");
        assertFalse(warehouse.lets(app()));
        assertEquals("Pair", rowState("Warehouse"));
    }

    @Test
    public void aRecorderChannelIsWatchedLiveFocusedAndZoomedUntilTheScreenIsLeft() throws Exception {
        pair("Warehouse");
        IjkVideoView video = watchWarehouse();
        assertTrue(video.isPlaying());
        String source = ((IjkMediaPlayer) ReflectionHelpers.getField(video, "mMediaPlayer")).getDataSource();
        assertTrue(source, source.matches("rtmps://127\\.0\\.0\\.1:443/live\\?t=[-0-9a-f]+/306000000000001_1_2"));
        assertTrue(warehouse.log.toString(), warehouse.log.contains("live 1 2"));

        // a double tap on the picture: focus; two fingers apart: zoom in, then the zoom's end
        phone.step("double-tap ijkRemotePlayer");
        until(() -> warehouse.log.contains("focus 1 0"));
        phone.step("pinch ijkRemotePlayer out");
        until(() -> warehouse.log.contains("zoom 1 0"));
        assertTrue(warehouse.log.toString(), warehouse.log.contains("zoom 1 1"));

        phone.step("back");
        // the stop goes to the recorder through the cloud server: it may arrive after the step
        until(() -> warehouse.log.contains("stop live 1 2"));
    }

    @Test
    public void aRecordingOfTheChannelPlaysAndStopsWhenLeft() throws Exception {
        warehouse.record("1", today + " 00:00:00", 10);
        pair("Warehouse");
        watchWarehouse();
        phone.step("tap btn_more2");
        GridView records = (GridView) phone.find("gv_video");
        until(() -> records.getCount() == 1);
        // its calendar (the history's own button picks a day) marks the days with a recording
        View page = (View) records.getParent().getParent();
        page.findViewById(R.id.imgBtn_calendar).performClick();
        until(() -> !((Map<?, ?>) ReflectionHelpers.getField(page.findViewById(R.id.calendarView), "mSchemes")).isEmpty());
        Map<String, ?> marked = ReflectionHelpers.getField(page.findViewById(R.id.calendarView), "mSchemes");
        assertEquals(today.replace("-", ""), String.join(",", marked.keySet()));
        // the live stream stops, the recording is asked for, then its player opens
        records.performItemClick(records.getChildAt(0), 0, 0);
        until(() -> "VideoHistoryDetailActivity".equals(top()));
        phone.step("tap start");
        // on the mobile network the player asks first
        phone.step("tap Resume");
        // its picture, laid out, gets its surface from the system: the player leaves 'loading' and plays
        until(JZMediaManager::isPlaying);
        String url = String.valueOf(JZMediaManager.getCurrentUrl());
        assertTrue(url, url.matches("rtmps://127\\.0\\.0\\.1:443/playback\\?t=[-0-9a-f]+/306000000000001_rec_1"));

        phone.step("back");
        assertEquals("GWCCTVOnvifSurveillanceActivity", top());
        assertTrue(warehouse.log.toString(), warehouse.log.contains("stop view 1"));
    }

    @Test
    public void theAlarmsAreCountedAndListedUnderThePictureAndOnTheEventsTab() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String minuteAgo = f.format(new Date(System.currentTimeMillis() - 60000));
        warehouse.alarm("2", minuteAgo, 1, 2, 30);
        // paired with it: a camera that reports no channels, which must not hold up the recorder's alarms
        porch.channels.clear();
        openCameraList();
        until(() -> rowState("Warehouse") != null && rowState("Porch") != null);
        phone.step("tap Warehouse");
        phone.step("tap layout_confirm");
        phone.step("tap Porch");
        phone.step("tap layout_confirm");
        phone.step("back");
        phone.step("back");
        // the count is of the alarms since the pairing
        String now = f.format(new Date());
        warehouse.alarm("1", now, 1, 2, 30);
        watchWarehouse();
        assertEquals("Events (1)", String.valueOf(((TextView) phone.find("tv_event")).getText()));
        phone.step("tap btn_more2");
        phone.step("tap iv_alarm");
        ListView alarms = (ListView) phone.find("lv_alarms");
        assertEquals(1, alarms.getAdapter().getCount() - alarms.getFooterViewsCount());
        assertTrue(phone.screen(), phone.screen().contains(now));
        // the answer to another page's request, for the recorder's other channel: not this page's alarms
        EventBus.getDefault().post(new ReceiveGetAlarmListEvent(new Gson().fromJson("{\"data\":{\"serialno\":"
                + "\"306000000000001\",\"channelid\":\"2\",\"alarms\":[{\"channelId\":\"2\",\"devType\":\"5\","
                + "\"time\":\"" + minuteAgo + "\"}]}}", new TypeToken<CCTVBaseIQResponse<GetAlarmListResponse>>() {
                }.getType())));
        String page = phone.step("screen");
        assertTrue(page, page.contains(now) && !page.contains(minuteAgo));

        phone.step("back");
        assertEquals("MainActivity", top());
        phone.step("tab 1");
        // the CCTV page of the history, a swipe away: the paired recorder's alarms of all its channels
        ((ViewPager) phone.find("pager")).setCurrentItem(1);
        phone.step("wait 1000");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Warehouse") && screen.contains(now) && screen.contains(minuteAgo));
    }

    @Test
    public void aCameraOpensFromItsChannelListAndFromTheFavourites() throws Exception {
        pair("Porch");
        phone.step("tab 2");
        until(() -> phone.find("Porch") != null);
        phone.step("tap Porch");
        phone.step("tap tv_name");
        phone.step("tap imgBtn_header_right_1");
        phone.step("back");
        phone.step("back");
        phone.step("tab 0");
        phone.step("tap Porch");
        assertEquals("GWCCTVCollectionSelectChannelActivity", top());
        phone.step("tap tv_name");
        assertEquals("GWCCTVOnvifSurveillanceActivity", top());
        phone.step("tap iv_start");
        assertTrue(porch.log.toString(), porch.log.contains("live 1 2"));
        View title = phone.find("tv_header_title");
        assertEquals("Porch", String.valueOf(((TextView) title).getText()));
    }
}
