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

    /** Adds the door device of the gateway with this portal uuid and name, online at the cloud server. */
    public static Device add(XmppServer server, String gatewayUuid, String name) {
        Device d = server.addDevice(gatewayUuid.toLowerCase(), name);
        d.resource = RESOURCE;
        d.state.uuid = gatewayUuid;
        d.state.upnpType = "urn:schemas-upnp-org:device:DES:1";
        return d;
    }
}
