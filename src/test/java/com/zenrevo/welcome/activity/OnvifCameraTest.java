package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.db.OnvifCameraDAO;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;
import com.zenrevo.welcome.sdk.util.SdcardUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import standin.Phone;

/**
 * An ONVIF camera, from the app's start: discovery, the login screen (WS-Security digest), its profiles stored; its
 * live view, the resolution and the snapshot of the picture's long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OnvifCameraTest {

    @Test
    public void aCameraFoundOnTheNetworkIsAddedWatchedAtItsOtherResolutionAndSnapshot() throws Exception {
        Phone phone = Session.loggedIn("alice", "onvif-camera Porch viewer pw1 main:src1:1920x1080:25 sub:src1:640x360:15");
        phone.step("tap iv_header_left");
        phone.step("tap desap");
        phone.step("tap rl_setting_ip_Camera");
        assertTrue(phone.screen(), phone.until(() -> phone.find("Porch") != null, 8000));
        phone.step("tap Porch");
        phone.step("tap layout_confirm");
        phone.step("type login_username viewer");
        phone.step("type login_password pw1");
        assertTrue(phone.step("tap btn_connect").contains("imageview_check MaterialTextView \"Unpair\""));
        List<CameraDevice> paired = new OnvifCameraDAO().getPairedDeviceList();
        assertEquals(1, paired.size());
        assertEquals("its one video source: one channel", 1, paired.get(0).getCameraLists().size());

        phone.step("back");
        phone.step("back");
        phone.step("tab 2");
        phone.step("tap Porch");
        phone.step("tap iv_start");
        IjkVideoView video = (IjkVideoView) phone.find("ijkVideoView");
        assertTrue(video.isPlaying());
        assertTrue(source(video), source(video).matches("rtsp://viewer:pw1@127\\.0\\.0\\.1:\\d+/stream/main"));

        // a long press on the picture: the operations, then the resolution list, the other one
        phone.step("hold ijkVideoView");
        phone.step("tap tv_resolution");
        phone.step("tap 640x360");
        assertTrue(video.isPlaying());
        assertTrue(source(video), source(video).endsWith("/stream/sub"));

        assertTrue(phone.step("hold ijkVideoView").contains("tv_resolution MaterialTextView \"640x360\""));
        String screen = phone.step("tap iv_snapshot");
        File[] saved = new File(SdcardUtils.getAppFolder(phone.top()), "CCTV_image").listFiles();
        assertEquals(1, saved.length);
        assertTrue(screen, screen.matches("(?s).*toast: [^\\n]*" + saved[0].getName() + ".*"));
    }

    private static String source(IjkVideoView video) {
        IjkMediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
        return player.getDataSource();
    }
}
