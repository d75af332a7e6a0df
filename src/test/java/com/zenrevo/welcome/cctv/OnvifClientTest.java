package com.zenrevo.welcome.cctv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.cctv.onvif.SoapSender;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.onvif.OnvifCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnvifClientTest {
    private OnvifCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = new OnvifCamera().account("viewer", "pw1").profile("main", "src1", 1920, 1080, 25);
        camera.start();
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    @Test
    public void oneProfileCamera() {
        CameraDevice device = new CameraDevice();
        device.setDevUuid(camera.uuid());
        device.setServiceURL(camera.deviceServiceUrl());
        device.setUsername("viewer");
        device.setPassword("pw1");
        final AtomicReference<Object[]> done = new AtomicReference<>();
        SoapSender.getInstance().startSynchronized(device, (d, uri, ok, e) -> done.set(new Object[]{uri, ok, e}));
        assertEquals(null, done.get()[2]);
        assertEquals(true, done.get()[1]);
        CameraList list = device.getCameraLists().get(0);
        assertEquals(1920, list.getWidth());
        assertTrue(list.getRtspUri(), list.getRtspUri().startsWith("rtsp://viewer:pw1@127.0.0.1:"));
    }
}
