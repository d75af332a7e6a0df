package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.db.CCTVSDKDeviceDAO;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;

import java.time.Duration;
import java.util.List;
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
import org.robolectric.shadows.ShadowLooper;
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
