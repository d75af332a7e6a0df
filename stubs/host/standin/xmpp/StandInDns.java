/*
 * Stand-in for the name service the XMPP library asks about the cloud server: the SRV record
 * _xmpp-client._tcp.<domain> names the stand-in server's port on 127.0.0.1, and the server's name resolves to
 * 127.0.0.1. Any other name has no record (nothing leaves the host).
 */
package standin.xmpp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.util.dns.DNSResolver;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.jivesoftware.smack.util.dns.SRVRecord;
import org.minidns.dnsname.DnsName;

final class StandInDns extends DNSResolver {
    private final XmppServer server;

    StandInDns(XmppServer server) {
        super(false);
        this.server = server;
    }

    @Override
    protected List<SRVRecord> lookupSRVRecords0(DnsName name, List<HostAddress> failedAddresses,
                                                ConnectionConfiguration.DnssecMode dnssecMode) {
        if (!is(name, "_xmpp-client._tcp." + server.domain())) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new SRVRecord(DnsName.from(server.domain()), server.port(), 0, 0, loopback()));
    }

    @Override
    protected List<InetAddress> lookupHostAddress0(DnsName name, List<HostAddress> failedAddresses,
                                                   ConnectionConfiguration.DnssecMode dnssecMode) {
        return is(name, server.domain()) ? loopback() : Collections.<InetAddress>emptyList();
    }

    private static boolean is(DnsName name, String expected) {
        String n = name.toString();
        if (n.endsWith(".")) {
            n = n.substring(0, n.length() - 1);
        }
        return n.equalsIgnoreCase(expected);
    }

    private static List<InetAddress> loopback() {
        try {
            return Collections.singletonList(InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1}));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }
}
