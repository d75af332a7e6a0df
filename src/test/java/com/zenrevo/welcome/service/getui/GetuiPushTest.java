package com.zenrevo.welcome.service.getui;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Phone;

/** Getui pushes, delivered as the push SDK does to the app's intent service while the app is open. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GetuiPushTest {

    /** The notification's title is kept by its message id; the camera alarm sent with it shows as a tip under that title. */
    @Test
    public void aCameraAlarmShowsAsATipOverTheOpenScreen() throws Exception {
        Phone phone = new Phone();
        phone.start();
        Application app = RuntimeEnvironment.getApplication();
        GWGetuiIntentService service = Robolectric.buildService(GWGetuiIntentService.class).create().get();

        GTNotificationMessage notification = new GTNotificationMessage();
        notification.setMessageId("m-1");
        notification.setTitle("Garage camera");
        notification.setContent("Alarm");
        service.onNotificationMessageArrived(app, notification);
        GTTransmitMessage data = new GTTransmitMessage();
        data.setMessageId("m-1");
        data.setPayload(new JSONObject().put("devicetype", 306).put("sub_type", 2).put("xfrom", "cam-1").toString()
                .getBytes(StandardCharsets.UTF_8));
        service.onReceiveMessageData(app, data);

        String screen = phone.step("wait 200");
        assertTrue(screen, screen.contains("[dialog DialogCommon]"));
        assertTrue(screen, screen.contains("\"Garage camera\"") && screen.contains("\"Alarm motion detection\""));
    }
}
