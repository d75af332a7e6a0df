package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.GWACNetworkSettingsActivity;
import com.zenrevo.welcome.activity.GWPairACActivity;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.sdk.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.xmpp.Device;

/** The smart-AP list: a local access point found by UPnP, paired by logging in to it (GWPairACActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SmartApPairingTest {
    private AcSystem sys;
    private Device device;

    @Before
    public void setUp() {
        sys = new AcSystem();
        device = sys.xmpp.addDevice("SAP0001", "Hall access point");
        device.state.addUser("anna", StringUtils.getSHA256StrJava("pw1"), "u1anna", "x1", 1);
        // the access point lists itself among its devices (type 1), its lock after it
        device.state.addDevice("SAP0001", "Hall access point", 1);
        device.state.addDevice("LCK0001", "Front door", 2);
    }

    @Test
    public void localAccessPointIsPairedByLogin() throws Exception {
        GWACNetworkSettingsActivity list = sys.start(GWACNetworkSettingsActivity.class, null);
        sys.until("the access point is listed", () -> sys.texts().contains("Hall access point"));
        ListView lv = list.findViewById(R.id.listview);
        int row = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if ("Hall access point".equals(((com.zenrevo.welcome.sdk.bean.DeviceBean) lv.getAdapter().getItem(i)).getDisplayName())) {
                row = i;
            }
        }
        lv.performItemClick(null, row, row);
        sys.pump();
        GWPairACActivity pair = (GWPairACActivity) sys.top();
        ((EditText) pair.findViewById(R.id.login_username)).setText("Anna");
        ((EditText) pair.findViewById(R.id.login_password)).setText("pw1");
        pair.findViewById(R.id.btn_connect).performClick();
        sys.until("back on the list", () -> sys.top() == list);
        sys.until("the access point is paired", () -> sys.texts().contains("Unpair"));
        assertEquals("SAP0001", ACGatewayDAO.getDeviceBySerialNo("SAP0001").getSerialno());
    }
}
