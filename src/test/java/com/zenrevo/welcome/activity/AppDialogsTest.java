package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.util.AppVersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Phone;

/**
 * The main screen's app-wide dialogs: the agreement of a new version, the account removed from the portal, a push
 * message's dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppDialogsTest {

    @Test
    public void refusingTheAgreementOfANewVersionClosesTheMainScreen() throws Exception {
        Phone phone = Session.loggedIn("alice");
        Application app = RuntimeEnvironment.getApplication();
        // the agreement an earlier version of the app left; the main screen is opened anew from the launcher
        AppVersionUtils.setLicenseAgreeVersion(app, "3.10.5");
        phone.top().finish();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        String screen = Session.answerRequests(phone, phone.step("screen"));
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertTrue(screen, screen.contains("[dialog UpgradeConfirmDialog]"));

        MainActivity main = (MainActivity) phone.top();
        screen = phone.step("tap Cancel");
        assertTrue(screen, main.isFinishing() || main.isDestroyed());
        assertEquals("3.10.5", AppVersionUtils.getLicenseAgreeVersion(app));
    }

    @Test
    public void anAccountThePortalNoLongerKnowsIsLoggedOut() throws Exception {
        // the portal stops accepting the app's certificate as soon as it is issued
        Phone phone = Session.loggedIn("alice", "certificate-days 0");
        String screen = phone.screen();
        for (int i = 0; i < 4 && !screen.contains("\"Account has been removed\""); i++) {
            phone.step("tab 1");
            screen = phone.step("tab 0");
        }
        assertTrue(screen, screen.contains("content_dialog TextView \"Account has been removed\""));
        phone.step("tap OK");

        Application app = RuntimeEnvironment.getApplication();
        assertFalse(app.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).getBoolean("IsLogin", true));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("sip_username", null));
    }

    @Test
    public void aPushIsNotifiedAndItsTextShownWhenTheNotificationIsTapped() throws Exception {
        Phone phone = Session.loggedIn("alice");
        String screen = phone.step("push Door bell | Visitor at the gate");
        assertTrue(screen, screen.contains("notification: Visitor at the gate"));
        screen = phone.step("notification");
        assertTrue(screen, screen.startsWith("== MainActivity"));
        assertTrue(screen, screen.contains("\"Door bell\"") && screen.contains("\"Visitor at the gate\""));
        assertFalse(screen, screen.contains("notification: Visitor at the gate"));
    }
}
