package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.customview.SlidingPanel;
import com.zenrevo.welcome.fragment.GWCCTVOnvifSurveilanceDetailPlayerFragment;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;
import com.zenrevo.welcome.sdk.presenter.SurveillanceDetailPresenter;
import com.zenrevo.welcome.db.OnvifCameraDAO;
import com.zenrevo.welcome.sdk.model.OnvifCameraOperationModel;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.FakeAndroidKeyStore;
import standin.onvif.OnvifCamera;

/** Adding an ONVIF camera: discovery, the login screen (WS-Security digest), its profiles stored. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OnvifCameraTest {
    private OnvifCamera camera;
    private Application app;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        // a new process: no device cache from an earlier test
        ReflectionHelpers.setStaticField(CCTVDeviceManager.class, "mInstance", null);
        app = RuntimeEnvironment.getApplication();
        camera = new OnvifCamera().name("Porch").account("viewer", "pw1").profile("main", "src1", 1920, 1080, 25);
        camera.start();
        OnvifCameraOperationModel.sDiscoveryAddress = "127.0.0.1";
        OnvifCameraOperationModel.sDiscoveryPort = camera.discoveryPort();
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    static void until(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void addCameraFoundOnTheNetwork() throws Exception {
        ActivityController<OnvifCameraDiscoveryActivity> discovery =
                Robolectric.buildActivity(OnvifCameraDiscoveryActivity.class).setup();
        ListView list = discovery.get().findViewById(R.id.lv_camera);
        until(() -> rowOf(list, "Porch") >= 0, 8000);
        int row = rowOf(list, "Porch");
        assertTrue("camera listed", row >= 0);
        list.performItemClick(list.getChildAt(row), row, row);
        ShadowLooper.shadowMainLooper().idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_confirm).performClick();
        Intent toLogin = shadowOf(discovery.get()).getNextStartedActivity();

        ActivityController<GWCCTVOnvifLoginActivity> login = Robolectric.buildActivity(GWCCTVOnvifLoginActivity.class, toLogin).setup();
        ((EditText) login.get().findViewById(R.id.login_username)).setText("viewer");
        ((EditText) login.get().findViewById(R.id.login_password)).setText("pw1");
        login.get().findViewById(R.id.btn_connect).performClick();
        until(() -> login.get().isFinishing(), 8000);
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        List<CameraDevice> paired = new OnvifCameraDAO().getPairedDeviceList();
        assertEquals(1, paired.size());
        assertEquals(1920, paired.get(0).getCameraLists().get(0).getWidth());
    }

    @Test
    public void liveViewResolutionAndSnapshot() throws Exception {
        camera.profile("sub", "src1", 640, 360, 15);
        boolean[] stored = new boolean[1];
        CameraDevice found = new CameraDevice();
        found.setDevUuid(camera.uuid());
        found.setName("Porch");
        found.setServiceURL(camera.deviceServiceUrl());
        new OnvifCameraOperationModel().getRtspUrl(found, "viewer", "pw1", new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                stored[0] = true;
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
        until(() -> stored[0], 8000);
        CameraDevice paired = new OnvifCameraDAO().getPairedDeviceList().get(0);

        Intent toChannels = new Intent(app, GWCCTVSelectChannelActivity.class).putExtra("device", (Parcelable) paired);
        ActivityController<GWCCTVSelectChannelActivity> channels = Robolectric.buildActivity(GWCCTVSelectChannelActivity.class, toChannels).setup();
        ListView list = channels.get().findViewById(R.id.lv_channels);
        until(() -> list.getAdapter().getCount() > 0, 5000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent toPlayer = shadowOf(channels.get()).getNextStartedActivity();
        ActivityController<GWCCTVOnvifSurveillanceActivity> player = Robolectric.buildActivity(GWCCTVOnvifSurveillanceActivity.class, toPlayer).setup();
        IjkVideoView video = player.get().findViewById(R.id.ijkVideoView);
        player.get().findViewById(R.id.iv_start).performClick();
        until(video::isPlaying, 5000);
        assertEquals("rtsp://viewer:pw1@127.0.0.1:" + camera.deviceServiceUrl().split(":")[2].split("/")[0] + "/stream/main", source(video));
        assertEquals("1920x1080", ((GWCCTVOnvifSurveilanceDetailPlayerFragment) player.get().getSupportFragmentManager().findFragmentById(R.id.handle)).getCurrentResolutionText());

        // long press on the picture: the operations, then the resolution list, the second one
        SlidingPanel panel = player.get().findViewById(R.id.slidingpanel);
        ((SlidingPanel.OnLongPressListener) ReflectionHelpers.getField(panel, "mOnLongPressListener")).onLongPress();
        PopupWindow operations = shadowOf(app).getLatestPopupWindow();
        operations.getContentView().findViewById(R.id.tv_resolution).performClick();
        ListView resolutions = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_resolution);
        assertEquals(2, resolutions.getAdapter().getCount());
        resolutions.performItemClick(null, 1, 1);
        until(video::isPlaying, 5000);
        assertTrue(source(video), source(video).endsWith("/stream/sub"));

        // the camera's snapshot address answers
        CameraList channel = toPlayer.getParcelableExtra("device");
        new SurveillanceDetailPresenter(player.get(), player.get()).snapshot(channel);
        until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("/onvif/snapshot?token=sub"));
    }

    private static String source(IjkVideoView video) {
        IjkMediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
        return player.getDataSource();
    }

    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CameraDevice && text.equals(((CameraDevice) item).getDisplayName())) {
                return i;
            }
        }
        return -1;
    }
}
