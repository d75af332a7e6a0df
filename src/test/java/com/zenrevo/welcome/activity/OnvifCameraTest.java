package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.db.OnvifCameraDAO;
import com.zenrevo.welcome.sdk.model.OnvifCameraOperationModel;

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
