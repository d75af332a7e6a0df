package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.xmpp.AcMethods;

/** A lock's one-time user (ACTemporaryUserActivity): created, its password changed, shared by e-mail, removed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OneTimeUserTest {
    @Test
    public void oneTimeUserIsCreatedChangedSharedAndRemoved() throws Exception {
        AcPhone p = new AcPhone();
        p.pairedLocally().login().accessControl();
        p.step("tap Front door - Hall access point");
        p.step("tap imgBtn_header_right_2");
        assertEquals("ACTemporaryUserActivity", p.top().getClass().getSimpleName());
        p.step("type edt_name Bob");
        p.step("type edt_password Visit#2026a");
        p.step("type edt_confirm_password Visit#2026a");
        p.step("tap cb_valid");
        assertTrue(p.step("tap rl_commit").contains("toast: Create success"));
        JsonObject bob = p.device.state.user("bob");
        assertEquals("LCK0001", bob.get("deviceSerialNumber").getAsString());
        String password = bob.get("password").getAsString();

        p.step("type edt_password Visit#2027b");
        p.step("type edt_confirm_password Visit#2027b");
        assertTrue(p.step("tap rl_commit").contains("toast: Update success"));
        assertNotEquals(password, p.device.state.user("bob").get("password").getAsString());

        p.step("tap btn_header_right");
        p.step("type et_share_name bob@example.com");
        String shared = p.step("tap rl_share_confirm");
        JsonObject invitation = AcMethods.state(p.device.state).invitations.get(0);
        assertEquals("bob@example.com", invitation.get("mail_address").getAsString());
        assertTrue(shared, shared.contains(invitation.get("second_factor").getAsString()));
        p.step("tap OK");

        p.step("hold tv_user");
        assertTrue(p.step("tap OK").contains("toast: Delete success"));
        assertNull(p.device.state.user("bob"));
    }
}
