/*
 * Checks the order the gateway screens give GatewayItems, which sort by state with the comparison
 * reversed, and the short form of a uuid. It builds four items in mixed states, sorts them with
 * the same comparator and asserts each position.
 */
package com.zenrevo.welcome.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.abb.AbbGatewayItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gateway lists sort descending by state: paired gateways first, then requested, then pairable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayListOrderTest {

    private static GatewayItem item(String uuid, GatewayItem.GatewayState state) {
        // The uuid is passed for both of the first two arguments, so the items differ only by uuid
        // and state.
        return new GatewayItem(new AbbGatewayItem(uuid, uuid, "?", "com.zenrevo.ispf.client.welcome.gateway"),
                state, RuntimeEnvironment.getApplication());
    }

    @Test
    public void pairedComeFirstThenRequestedThenPairable() {
        List<GatewayItem> list = new ArrayList<>();
        list.add(item("a", GatewayItem.GatewayState.PAIRABLE));
        list.add(item("b", GatewayItem.GatewayState.PAIRED));
        list.add(item("c", GatewayItem.GatewayState.REQUESTED));
        list.add(item("d", GatewayItem.GatewayState.PAIRED));
        // as NetworkSettingsActivity and PanelPanelListActivity sort
        Collections.sort(list, (o1, o2) -> o2.state.compareTo(o1.state));

        // b and d are both PAIRED and take positions 0 and 1; their order relative to each other
        // is not asserted.
        assertEquals(GatewayItem.GatewayState.PAIRED, list.get(0).state);
        assertEquals(GatewayItem.GatewayState.PAIRED, list.get(1).state);
        assertEquals("c", list.get(2).uuid);
        assertEquals("a", list.get(3).uuid);
        // Example: "1a2b3c4d-0000-1111" shortens to the part before its first dash, "1a2b3c4d".
        assertEquals("1a2b3c4d", item("1a2b3c4d-0000-1111", GatewayItem.GatewayState.PAIRED).shortUUID());
    }
}
