/*
 * Drives the app's upload of a project to a PC management box on an XMPP host started in the test
 * process, and checks what the box records and what the app shows. setUp gives the emulated Wi-Fi
 * a loopback address, starts the host, registers the box with an installer account, caps batches
 * at two devices, builds a three-device project, and makes the XMPP service bindable. Each test
 * opens the upload screen from the project list, logs in through the login dialog, then polls the
 * box's recorded state and the message dialog's text. tearDown closes every screen and the service
 * before stopping the host.
 */
package com.zenrevo.welcome.activity.buildhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenrevo.welcome.FeedbackTest;
import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.xmpp.Device;
import standin.xmpp.UploadMethods;
import standin.xmpp.XmppHost;

/**
 * Uploading a project to a PC management box on the LAN: found by UPnP or by its typed address, logged in to, and
 * sent the structure and the devices in the batches the box takes; and the box's refusals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedbackTest.App.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProjectUploadTest {
    /**
     * Initialised before app, so Screens' constructor runs Hosts.freshProcess() before this class
     * first fetches the application.
     */
    private final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The box's recorded state (projects, accounts, limits, import switch), which the tests change
     * before a login and read afterwards.
     */
    private UploadMethods.Box box;

    @Before
    public void setUp() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The typed-address test logs in at this same 127.0.0.1.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        XmppHost.start();
        XmppHost.pointApp(app);
        // "Site box" is the name the UPnP list is expected to show.
        Device device = UploadMethods.addPcManagementBox(XmppHost.server(), "PCM000000000001", "Site box");
        box = UploadMethods.box(device).account("installer", "secret", true);
        // With three devices and two per batch, the box should receive batches of 2 and then 1, as
        // asserted at the end of the first test.
        box.batchSize = 2;
        ProjectEntity[] tree = CommissioningTest.tree("Campus");
        CommissioningTest.addDevice(tree, "102000000000001", 1);
        CommissioningTest.addDevice(tree, "102000000000002", 2);
        CommissioningTest.addDevice(tree, "102000000000003", 3);
        // The service is built only after the host is running and pointed at the app.
        screens.withXmppService();
    }

    @After
    public void tearDown() {
        // Screens and the service close before the host stops.
        screens.close();
        XmppHost.stop();
    }

    private void openUploadScreen() throws InterruptedException {
        screens.start(GWProjectsListActivity.class);
        // Swiping row 0 to the right reveals its left buttons, which hold the export button.
        screens.swipeAndTap(R.id.listview_project, 0, true, R.id.export);
        // Fails unless the list screen started GWBuildingUpnpActivity for a result, then pushes
        // that screen on top.
        screens.follow(GWBuildingUpnpActivity.class);
    }

    private void logIn(String user, String password, String ip) throws InterruptedException {
        // The fields live in the DialogFragment tagged loginDialog, not in the activity's own
        // layout.
        DialogFragment login = (DialogFragment) ((GWBuildingUpnpActivity) screens.top())
                .getSupportFragmentManager().findFragmentByTag("loginDialog");
        View form = login.getView();
        screens.type(form, R.id.login_username, user);
        screens.type(form, R.id.login_password, password);
        // With null the address field is left as it is, for a box picked from the UPnP list.
        if (ip != null) {
            screens.type(form, R.id.login_ip, ip);
        }
        screens.tap(form.findViewById(R.id.layout_confirm));
    }

    /** The text of the message dialog on screen (the upload's progress and outcome). */
    private String shownMessage() {
        String text = null;
        // Keeps the last dialog that is still showing and has a content_dialog view; returns null
        // when none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.content_dialog) != null) {
                text = ((TextView) d.findViewById(R.id.content_dialog)).getText().toString();
            }
        }
        return text;
    }

    @Test
    public void theProjectGoesToTheBoxFoundByUpnpInTheBatchesItTakesEvenWhenTheUserLeavesMidway() throws Exception {
        openUploadScreen();
        ListView found = screens.top().findViewById(R.id.lv_building_upnp);
        // Polls in 50 ms steps for up to 5 s until discovery lists exactly one box.
        screens.until(() -> found.getCount() == 1, 5000);
        assertEquals("Site box", ((TextView) found.getChildAt(0).findViewById(R.id.textview_name)).getText().toString());
        screens.tapRow(R.id.lv_building_upnp, 0);
        logIn("installer", "secret", null);

        // Waits until the first batch has arrived, so that the user leaves while devices are still
        // going up.
        screens.until(() -> !box.projects.isEmpty() && !box.projects.get(0).batches.isEmpty(), 15000);
        assertEquals("the box took the first batch", 1, box.projects.size());
        // the user switches to another app while the devices go up, and comes back
        screens.leaveAndReturn();
        screens.until(() -> box.projects.get(0).finished, 10000);
        screens.settle();

        UploadMethods.Project project = box.projects.get(0);
        assertEquals("Campus", project.name());
        assertEquals(1, project.buildings.size());
        assertEquals("Hall", project.buildings.get(0).get("name").getAsString());
        // Batch sizes in arrival order: three devices with batchSize 2 give [2, 1].
        assertEquals(List.of(2, 1), project.batches);
        assertEquals(3, project.devices.size());
        assertEquals(app.getString(R.string.toast_upload_success), shownMessage());
    }

    /** One login at the typed address and what the user sees once the box answers. */
    private void attempt(String user, String password, int message) throws InterruptedException {
        // This opens the login dialog with an address field, so the box is reached at a typed
        // address rather than through discovery.
        screens.tap(R.id.iv_add_device);
        logIn(user, password, "127.0.0.1");
        String shown = app.getString(message);
        // Asserting again after polling makes a timeout fail with the expected and the actual
        // text.
        screens.until(() -> shown.equals(shownMessage()), 15000);
        assertEquals(shown, shownMessage());
    }

    @Test
    public void theBoxAtATypedAddressRefusesEachWayTheAppTellsApartAndTakesNothing() throws Exception {
        box.account("guest", "pass", true);
        openUploadScreen();
        // loginUser: 513 wrong password, 519 locked at the third
        attempt("guest", "wrong", R.string.toast_name_or_password_error);
        // The second wrong password is sent without checking its message, so the third attempt is
        // the one that should report the lock.
        screens.tap(R.id.iv_add_device);
        logIn("guest", "wrong", "127.0.0.1");
        screens.settle();
        attempt("guest", "wrong", R.string.toast_login_failed_more_than_3_times);
        // requestUploadBuildingStructure: 547 entry closed, auth 0 without the right, 516 busy, 563 past the limits
        box.importOpen = false;
        attempt("installer", "secret", R.string.toast_open_import_building);
        box.importOpen = true;
        box.accounts.get("installer").mayUpload = false;
        attempt("installer", "secret", R.string.toast_not_allow_to_upload);
        // The refusal left no project on the box.
        assertTrue(box.projects.isEmpty());
        box.accounts.get("installer").mayUpload = true;
        // An existing project on the box makes it report busy.
        UploadMethods.Project other = new UploadMethods.Project(1, "other", new JsonObject());
        box.projects.add(other);
        attempt("installer", "secret", R.string.toast_system_busy);
        // The busy refusal neither replaced nor added to the existing project.
        assertEquals(List.of(other), box.projects);
        box.projects.clear();
        // Zero allowed floors puts the one-building project past the limits; the app shows the
        // same message as for a missing right.
        box.maxFloors = 0;
        attempt("installer", "secret", R.string.toast_not_allow_to_upload);
        assertTrue(box.projects.isEmpty());
    }
}
