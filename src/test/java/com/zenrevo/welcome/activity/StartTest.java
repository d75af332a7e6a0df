/*
 * Drives the app from a fresh start through its login screen, with a new Phone for each test, and
 * checks which screen each path reaches and what the login leaves stored. Every test begins where
 * the launcher lands after setUp, then types into fields and taps views by their id names through
 * Phone.step. It reads the outcome from the top activity's class name or from a view that
 * Phone.find returns. Portal accounts are added through Hosts before a login that should succeed.
 */
package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.utils.CredentialUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import standin.Hosts;
import standin.Phone;

/** The start as Android makes it (MyApp, the launcher) and the login screen's jobs, driven by Phone. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own phone, started in setUp.
     */
    private final Phone phone = new Phone();

    @Before
    public void setUp() throws Exception {
        phone.start();
    }

    /**
     * The simple class name is compared with names such as "LoginActivity".
     */
    private String top() {
        return phone.top().getClass().getSimpleName();
    }

    private void fill(String user, String password) throws Exception {
        phone.step("type login_username " + user);
        phone.step("type login_password " + password);
    }

    /**
     * Both the login button and the skip-login dialog stay on the login screen until these two
     * boxes are ticked, as the tests assert.
     */
    private void agree() throws Exception {
        phone.step("tap chk_eula");
        phone.step("tap chk_policy");
    }

    @Test
    public void theStartReachesTheLoginScreenWithSkipLogin() {
        assertTrue("MyApp hears the process come to the foreground", MyApp.isAppForeground);
        assertEquals("LoginActivity", top());
        assertNotNull("skip login is offered on the first start", phone.find("skiplogin"));
    }

    @Test
    public void aLoginWithThePortalAccountReachesTheMainScreen() throws Exception {
        // The account is "alice" but is typed below as "Alice": the login still succeeds, and the
        // stored SIP name is matched in lower case.
        Hosts.portal().addAccount("alice", "s3cret");
        fill("Alice", "s3cret");
        phone.step("tap btn_login");
        assertEquals("the terms must be accepted first", "LoginActivity", top());
        agree();
        phone.step("tap btn_login");

        assertEquals("MainActivity", top());
        Activity main = phone.top();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // For example alice_3fa0c: the account name, an underscore and exactly five lowercase hex
        // digits.
        assertTrue(prefs.getString("sip_username", "").matches("alice_[0-9a-f]{5}"));
        assertEquals(Hosts.portal().clients("alice").get(0).uuid, prefs.getString("own_portal_uuid", null));
        assertTrue(main.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).getBoolean("IsLogin", false));
        assertTrue(CredentialUtils.getInstance().getCredentialCertificate().contains("BEGIN CERTIFICATE"));
    }

    @Test
    public void aWrongPasswordLocksTheLoginAfterThreeTries() throws Exception {
        Hosts.portal().addAccount("alice", "s3cret");
        agree();
        // The terms are ticked once, before the loop. After tries 1 and 2 the password field stays
        // enabled because i < 3 holds; after try 3 it is disabled.
        for (int i = 1; i <= 3; i++) {
            fill("alice", "wrong");
            phone.step("tap btn_login");
            assertEquals("LoginActivity", top());
            EditText password = (EditText) phone.find("login_password");
            assertEquals("try " + i, i < 3, password.isEnabled());
        }
        assertFalse(phone.find("btn_login").isClickable());
        String hint = String.valueOf(((TextView) phone.find("login_password")).getHint());
        assertTrue(hint, hint.matches("Try again in [0-9]+ s"));
        // Every non-digit is stripped, so "Try again in 30 s" gives 30; the check below requires 1
        // to 30.
        int left = Integer.parseInt(hint.replaceAll("[^0-9]", ""));
        assertTrue(hint, left > 0 && left <= 30);
        assertEquals("Name or password error", ShadowToast.getTextOfLatestToast());

        // 31 s is one more than the longest lock the hint allows, so the lock has surely ended.
        phone.step("wait 31000");
        assertTrue("unlocked after 30 s", phone.find("login_password").isEnabled());
        fill("alice", "s3cret");
        phone.step("tap btn_login");
        assertEquals("MainActivity", top());
    }

    @Test
    public void logoutFromTheHomeMenuReturnsToTheLoginScreen() throws Exception {
        Hosts.portal().addAccount("alice", "s3cret");
        fill("alice", "s3cret");
        agree();
        phone.step("tap btn_login");
        // the first start's questions: permissions, battery, overlay (and a rooted host's warning)
        phone.step("tap Deny");
        while (phone.dialog() != null) {
            phone.step(phone.find("Cancel") != null ? "tap Cancel" : "tap OK");
        }
        phone.step("tap iv_header_left");
        phone.step("tap exit");
        phone.step("tap OK");
        phone.step("wait 3000");

        assertEquals("LoginActivity", top());
        // Logging out clears the stored SIP user name, which reads back as empty.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(phone.top()).getString("sip_username", ""));

        // the home tab's finish() closed its host: another account's login opens a new main screen with its name
        Hosts.portal().addAccount("bob", "s3cret");
        // Prompts still open on the login screen are answered before bob's name is typed.
        Session.answerRequests(phone, phone.screen());
        fill("bob", "s3cret");
        agree();
        Session.answerRequests(phone, phone.step("tap btn_login"));
        String menu = phone.step("tap iv_header_left");
        assertTrue(menu, menu.contains("tv_my_bje MaterialTextView \"bob\""));
    }

    @Test
    public void skipLoginAgreesAndOpensTheMainScreen() throws Exception {
        phone.step("tap skiplogin");
        phone.step("tap OK");
        assertEquals("the dialog's terms must be accepted first", "LoginActivity", top());
        agree();
        phone.step("tap OK");
        assertEquals("MainActivity", top());
        Activity main = phone.top();
        // Skip login records itself under LOGININFO and marks the licence as agreed in the default
        // preferences.
        assertTrue(main.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).getBoolean("skiplogin", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("IS_AGREE_LICENSE", false));
    }

    @Test
    public void sixTapsOnTheNameOpenTheGeoEditorAndSignUpAsksTheGeoService() throws Exception {
        // The sixth tap opens the editor. Its first field holds the geo service address currently
        // in use.
        for (int i = 0; i < 6; i++) {
            phone.step("tap tv_username");
        }
        EditText geo = (EditText) phone.find("edt_content_1");
        assertEquals(Hosts.geo().url(), geo.getText().toString());
        phone.step("type edt_content_1 https://127.0.0.1:1");
        phone.step("tap layout_confirm");
        // The confirmed address is stored under the preference key GEO.
        assertEquals("https://127.0.0.1:1", PreferenceManager.getDefaultSharedPreferences(phone.top()).getString("GEO", null));

        Hosts.pointApp(phone.top());
        // Sign up leaves the app with a VIEW intent whose https address starts with the API host.
        assertTrue(phone.step("tap signuptoMyABB").contains("left the app: android.intent.action.VIEW https://"
                + Hosts.apiHost()));
    }
}
