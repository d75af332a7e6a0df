/*
 * Stand-in for the door device ("DES") of an IP gateway as the QR-password screens reach it: the roster contact
 * <gateway portal uuid>@<domain>/DES at the cloud server. It answers discovery with the gateway's uuid (the app keeps
 * it when a gateway configuration of that uuid is paired) and the interim passwords and QR codes of its locks
 * (createInterimAuthorization, queryInterimAuthorizationList, deleteInterimAuthorization in AcMethods), all from its
 * own DeviceState. Its remote calls need a "remote" licence in that state, as a smart access point's do.
 */
package standin.xmpp;

public final class DesDevice {
    public static final String RESOURCE = "DES";

    private DesDevice() {
    }

    /**
     * Adds the door device of the gateway with this portal uuid and name, online at the cloud server: the apps
     * logged in there get it in their roster (a roster push) and its presence.
     */
    public static Device add(XmppServer server, String gatewayUuid, String name) {
        Device d = server.addDevice(gatewayUuid.toLowerCase(), name);
        d.resource = RESOURCE;
        d.state.uuid = gatewayUuid;
        d.state.upnpType = "urn:schemas-upnp-org:device:DES:1";
        // no smart access point: its discovery answer names no device type (the app's DES discovery bean has none)
        d.state.deviceTypeId = 0;
        for (Session s : server.sessions()) {
            if (s.remote && s.available) {
                Xml push = new Xml("iq", null).attr("type", "set").attr("id", server.nextId("roster")).attr("to", s.fullJid);
                push.child("query", "jabber:iq:roster").child("item", null).attr("jid", d.bareJid()).attr("name", name)
                        .attr("subscription", "both");
                s.send(push.toString());
                s.send(server.presence(d, s, true));
            }
        }
        return d;
    }
}
