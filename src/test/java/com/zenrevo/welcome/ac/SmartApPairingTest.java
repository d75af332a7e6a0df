package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The smart-AP list from the main screen's menu: a local access point found by UPnP, paired by logging in to it
 * (GWPairACActivity), its lock then in the access-control grid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SmartApPairingTest {
    @Test
    public void localAccessPointIsPairedByLogin() throws Exception {
        AcPhone p = new AcPhone();
        // not at the cloud server: the app knows it only on the LAN
        p.step("cloud SAP0001 off");
        p.login();
        p.smartApList();
        p.until("the access point is found on the LAN", () -> p.phone.screen().matches("(?s).*Gateway local.*Hall access point.*"));
        ListView list = p.top().findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            DeviceBean row = (DeviceBean) list.getItemAtPosition(i);
            if (row.isLocal && "SAP0001".equals(row.getSerialno())) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        p.step("screen");
        assertEquals("GWPairACActivity", p.top().getClass().getSimpleName());
        p.step("type login_username Anna");
        p.step("type login_password pw1");
        p.step("tap btn_connect");
        p.until("back on the list, paired", () -> p.top().getClass().getSimpleName().equals("GWACNetworkSettingsActivity")
                && p.phone.screen().contains("Unpair"));
        assertEquals("SAP0001", ACGatewayDAO.getDeviceBySerialNo("SAP0001").getSerialno());

        p.step("back");
        p.step("back");
        p.accessControl();
        assertTrue(p.phone.screen().contains("Front door - Hall access point"));
    }
}
