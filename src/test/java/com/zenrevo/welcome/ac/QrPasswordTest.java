package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrevo.welcome.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Hosts;
import standin.xmpp.AcMethods;
import standin.xmpp.XmppHost;

/**
 * The QR-password screens against the door device of a paired IP gateway: the paged list, a password made with a
 * time profile and a number of uses (shown on QRAddSuccessActivity), a QR code saved and shared, all deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QrPasswordTest {
    private AcPhone p;

    /** Picks today (and now) in the date and time pickers of the field. */
    private void today(String field) throws Exception {
        p.step("tap " + field);
        for (int i = 0; i < 2 && p.phone.dialog() != null; i++) {
            p.step("tap OK");
        }
    }

    /** Picks January 1st of the year (and now) in the date and time pickers of the field. */
    private void newYear(int year, String field) throws Exception {
        p.step("tap " + field);
        ((DatePickerDialog) p.phone.dialog()).updateDate(year, 0, 1);
        for (int i = 0; i < 2 && p.phone.dialog() != null; i++) {
            p.step("tap OK");
        }
    }

    /** Logged in, with the door device of a paired IP gateway holding count passwords, the QR-password list open. */
    private List<JsonObject> openList(int count) throws Exception {
        p = new AcPhone().login();
        p.step("gateway alice Home");
        // the gateway's configuration comes with the next poll, which a pull on the access-control grid forces
        p.step("tab 3");
        p.step("pull srl_layout");
        p.step("des Home");
        p.step("interim Home " + count);
        p.menu("qrcode");
        assertEquals("QRPwdListActivity", p.top().getClass().getSimpleName());
        return AcMethods.state(XmppHost.server()
                .device(Hosts.portal().clientNamed("Home").uuid.toLowerCase()).state).interim;
    }

    @Test
    public void passwordsAreListedCreatedSharedAndDeleted() throws Exception {
        List<JsonObject> held = openList(11);
        RecyclerView list = p.top().findViewById(R.id.rv_pwd);
        p.until("both pages listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);

        p.step("tap tv_add_pwd");
        p.step("type et_name Cleaner");
        p.step("type et_pwd 4711");
        p.step("type et_max_time 3");
        p.step("tap rb_limited");
        today("tv_start_date");
        today("tv_end_date");
        String made = p.step("tap tv_submit");
        assertTrue(made, made.contains("== QRAddSuccessActivity") && made.contains("tv_created_pwd MaterialTextView \"4711\""));
        JsonObject cleaner = held.get(11);
        assertEquals("Cleaner", cleaner.get("name").getAsString());
        assertEquals(3, cleaner.get("max").getAsInt());
        assertEquals(0, cleaner.get("dateunlimited").getAsInt());
        p.step("back");

        p.step("tap tv_add_pwd");
        p.step("tap ll_code");
        p.step("type et_name Guest");
        today("tv_start_date");
        today("tv_end_date");
        p.step("tap tv_submit");
        assertEquals(2, held.get(12).get("type").getAsInt());
        assertTrue(p.step("tap tv_save_img").contains("toast: Save success"));
        assertTrue(p.step("tap iv_add_device").contains("left the app: android.intent.action.CHOOSER"));
        p.step("back");

        p.until("all listed", () -> list.getAdapter().getItemCount() == 13);
        p.step("tap tv_select");
        p.step("tap tv_delete");
        p.step("tap OK");
        p.until("all deleted", () -> held.isEmpty() && list.getAdapter().getItemCount() == 0);

        // an end in 2040: its epoch seconds are past the int range
        p.step("tap tv_add_pwd");
        p.step("type et_name Tenant");
        p.step("type et_pwd 4712");
        p.step("tap rb_limited");
        today("tv_start_date");
        newYear(2040, "tv_end_date");
        made = p.step("tap tv_submit");
        assertTrue(made, made.contains("== QRAddSuccessActivity"));
        assertTrue(held.get(0).get("to").getAsLong() > Integer.MAX_VALUE);
    }

    /** The list's switch puts a QR code on the home screen's header, which makes a code for this app at the door. */
    @Test
    public void theHeaderQrCodeMakesATemporaryCodeForThisApp() throws Exception {
        List<JsonObject> held = openList(0);
        p.step("tap btn_enable_log");
        p.step("back");
        p.step("tap tv_qr_code");
        p.until("the code is shown", () -> p.phone.screen().contains("iv_code"));
        assertEquals(1, held.size());
        assertEquals(2, held.get(0).get("type").getAsInt());
        assertEquals(PreferenceManager.getDefaultSharedPreferences(p.top()).getString("own_portal_uuid", ""),
                held.get(0).get("name").getAsString());
        p.step("tap layout_ok");
    }
}
