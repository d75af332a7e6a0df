package com.zenrevo.welcome.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.AccessControlActivity;
import com.zenrevo.welcome.activity.GWACDeviceTypeDoorActivity;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.xmpp.Device;

/**
 * The access-control tab with a locally paired access point: its locks in the grid after a pull (getAll through the
 * parse service), and a lock's screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccessControlTest {
    private AcSystem sys;
    @Before
    public void setUp() {
        sys = new AcSystem();
        Device device = sys.xmpp.addDevice("SAP0001", "Hall access point");
        device.state.addUser("anna", StringUtils.getSHA256StrJava("pw1"), "u1anna", "x1", 1);
        // the access point lists itself among its devices (type 1), its lock after it
        device.state.addDevice("SAP0001", "Hall access point", 1);
        device.state.addDevice("LCK0001", "Front door", 2);
        // what GWPairACActivity leaves: the access point paired locally with anna's account
        DeviceBean ap = new DeviceBean(2, true, "Hall access point", 0, "127.0.0.1", "u1anna@vendor.example");
        ap.setSerialno("SAP0001");
        ap.setUserName("anna");
        ap.setUserPassword(StringUtils.getSHA256StrJava("pw1"));
        ACGatewayDAO.addDevice(ap);
        SharedPreUtil.saveBoolean("isWelcomeIp", true);
    }

    private static View cell(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = cell(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void pairedLockIsListedAndOpened() throws Exception {
        AccessControlActivity grid = sys.start(AccessControlActivity.class, null);
        ((RefreshLayout) grid.findViewById(R.id.srl_layout)).autoRefresh();
        sys.until("the lock is in the grid", () -> sys.texts().contains("Front door - Hall access point"));
        assertTrue(sys.texts().contains("Door\n"));

        View v = cell(grid.findViewById(R.id.ryrVi_access_control), "Front door");
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        sys.pump();
        GWACDeviceTypeDoorActivity lock = (GWACDeviceTypeDoorActivity) sys.top();
        assertEquals("Front door", ((TextView) lock.findViewById(R.id.tv_header_title)).getText().toString());

    }
}
