/*
 * Builds a keepalive call to CommonInterface.sendStringRequest. The session goes out both as the
 * session element and as the second string parameter, after "keepalive".
 */
package com.zenrevo.welcome.xmpp;

public class JabberRPCPCManagementPingIQ extends JabberRPCIQ {

    private JabberRPCPCManagementPingIQ(String session, String[] params){
        super("CommonInterface.sendStringRequest", session, params );
    }

    public static JabberRPCPCManagementPingIQ createJabberRPCPCManagementPingIQ(String session) {
        String[] params = {"keepalive",session};
        return new JabberRPCPCManagementPingIQ(session, params);
    }

}
