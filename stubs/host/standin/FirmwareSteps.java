/*
 * Phone's host steps for firmware (what a maker publishes, what a device has installed, an upgrade that goes wrong):
 *   firmware <gateway name> <version>                        a new release of an IP gateway's own firmware
 *   firmware <gateway name> <bcdid> <version> [notes...]      a new release for a device behind a GlobalIP system
 *   firmware-fault <gateway name>                            the gateway's next upgrade (its own or a device's) fails
 *   ap-firmware <ap serial> <device type> <version> [notes...] a smart access point offers a release for a device type
 *   ap-installed <ap serial> <device serial> <version>       the firmware a device behind the access point has (the
 *                                                            access point's own serial: its own firmware)
 * Gateways come from the "gateway" step (DoorSteps) or a test, access points from "smartap" (AcSteps). An IP gateway
 * takes the upgrade commands as user 100000001 of its domain: its stations need other numbers ("Front_door:100000002").
 * (gateways: standin.sip.GatewayFirmware; access points: standin.xmpp.FirmwareMethods)
 */
package standin;

import java.util.Arrays;
import java.util.Map;

import standin.sip.GatewayFirmware;
import standin.xmpp.FirmwareMethods;
import standin.xmpp.XmppHost;

public class FirmwareSteps implements Phone.Steps {
    @Override
    public void add(Map<String, Phone.Step> steps) {
        steps.put("firmware", a -> {
            if (a.length == 2) {
                gateway(a[0]).release(a[1]);
            } else {
                gateway(a[0]).release(a[1], a[2], notes(a, 3));
            }
        });
        steps.put("firmware-fault", a -> gateway(a[0]).failNext());
        steps.put("ap-firmware", a -> FirmwareMethods.offer(XmppHost.server().device(a[0]).state, Integer.parseInt(a[1]),
                a[2], 1, notes(a, 3)));
        steps.put("ap-installed", a -> FirmwareMethods.install(XmppHost.server().device(a[0]).state, a[1], a[2]));
    }

    private static GatewayFirmware gateway(String name) {
        GatewayFirmware f = GatewayFirmware.named(name);
        if (f == null) {
            throw new IllegalArgumentException("no gateway " + name);
        }
        return f;
    }

    private static String notes(String[] a, int from) {
        return String.join(" ", Arrays.copyOfRange(a, Math.min(from, a.length), a.length));
    }
}
