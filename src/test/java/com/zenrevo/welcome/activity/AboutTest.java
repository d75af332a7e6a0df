/*
 * Drives a logged-in session through the About screen, where each step returns the rendered screen
 * as text that the assertions search for widget ids, widget types and labels. It checks the
 * account and version shown, opens the permission check and the open-source notice, and switches
 * crash reports off. It then turns log collection on, shares and clears the logs, and turns
 * collection off again. Both switches are also read back from the default shared preferences, so
 * stored state is checked as well as the screen.
 */
package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Phone;

/** The About screen: the account, its documents and permissions, crash reports switched off, and the log collection. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AboutTest {

    @Test
    public void aboutShowsTheAccountAndTheLogsAreCollectedSharedAndStopped() throws Exception {
        Phone phone = Session.loggedIn("alice");
        phone.step("tap iv_header_left");
        String screen = phone.step("tap about");
        assertTrue(screen, screen.contains("username MaterialTextView \"alice\""));
        assertTrue(screen, screen.contains("version MaterialTextView \"3.10.6_20241120_1039\""));
        assertTrue(phone.step("tap check_auth").contains("textview_name MaterialTextView \"Battery optimisation\""));
        phone.step("back");
        assertTrue(phone.step("tap tv_oss").startsWith("== WebViewActivity"));
        phone.step("back");
        phone.step("tap tv_crash_report");
        // "[ ]" is how an unticked checkbox renders in the step output.
        assertTrue(phone.step("tap btn_enable_crash").contains("btn_enable_crash AppCompatCheckBox [ ]"));
        // The default is true, so a missing key also fails this check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(GWCrashReportActivity.CrashReportSwitchKey, true));
        phone.step("back");

        screen = phone.step("tap tv_logging");
        assertTrue(screen, screen.contains("btn_enable_log AppCompatCheckBox [ ]"));
        // Enabling logging first asks for confirmation, and the OK below accepts it.
        assertTrue(phone.step("tap btn_enable_log").contains("\"Prompt enable log\""));
        screen = phone.step("tap OK");
        assertTrue(screen, screen.contains("toast: Prompt log start"));
        // The default here is false, the opposite of the value expected.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("logging_file_switch", false));

        // the logs leave the app packed and encrypted, through the share sheet
        screen = phone.step("tap setting_blacklist");
        assertTrue(screen, screen.contains("left the app: android.intent.action.CHOOSER"));
        assertTrue(phone.step("tap setting_clear_log").contains("toast: Success"));

        phone.step("tap btn_enable_log");
        screen = phone.step("tap OK");
        // Once logging is off, the share entry is no longer on screen.
        assertFalse(screen, screen.contains("setting_blacklist"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("logging_file_switch", true));
    }
}
