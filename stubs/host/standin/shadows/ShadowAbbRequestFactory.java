/*
 * Stand-in for the native side of org.linphone.abb.AbbRequestFactory (the portal client library): builds the
 * requests the stand-in portal (standin.portal.Portal) answers. A renewal makes a new key pair in the folder the
 * app gives (rsa_priv.pem, rsa_pub.pem, where the app then copies them from) and carries a CSR for it.
 */
package standin.shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.concurrent.atomic.AtomicLong;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.PortalManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.portal.Pki;
import standin.portal.Portal;

@Implements(AbbRequestFactory.class)
public class ShadowAbbRequestFactory {
    private static final AtomicLong NEXT = new AtomicLong();

    @Implementation
    protected static AbbRequest createRevokeRequest() {
        return request(new Portal.Request(Portal.REVOKE));
    }

    /** Declared (portalAddress, csr, username); every caller passes (csr, clientName, clientType). */
    @Implementation
    protected static AbbRequest createPortalPairingWithCSR(String csr, String clientName, String clientType) {
        return request(new Portal.Request(Portal.PAIRING_WITH_CSR, csr, clientName, clientType));
    }

    /** The gateway (its portal uuid) the app asks to pair with; the gateway confirms with the app's validation code. */
    @Implementation
    protected static AbbRequest createGatewayPairing(String gatewayUuid) {
        return request(new Portal.Request(Portal.GATEWAY_PAIRING, gatewayUuid));
    }

    /** Declared (existingCertificate, csr); every caller passes (user + "@portal", folder for the new key pair). */
    @Implementation
    protected static AbbRequest createRenewCertificationRequest(String identity, String renewDir) {
        Portal.Request r = new Portal.Request(Portal.RENEW, identity);
        try {
            KeyPair keys = Pki.newKeyPair();
            File dir = new File(renewDir);
            Files.write(new File(PortalManager.getClientKeyFilename(dir)).toPath(), Pki.pem(keys.getPrivate()).getBytes(StandardCharsets.US_ASCII));
            Files.write(new File(PortalManager.getClientPubFilename(dir)).toPath(), Pki.pem(keys.getPublic()).getBytes(StandardCharsets.US_ASCII));
            r.csr = Pki.csr(keys, identity, null);
        } catch (Exception e) {
            // no CSR: the portal refuses the request
        }
        return request(r);
    }

    @Implementation
    protected static AbbRequest createPolling(String since, String applicableTypes, String extra) {
        return request(new Portal.Request(Portal.POLLING, since, applicableTypes, extra));
    }

    @Implementation
    protected static AbbRequest createGenericRequest(String eventType, String destination, String queryWhat) {
        return request(new Portal.Request(Portal.GENERIC, eventType, destination, queryWhat));
    }

    private static AbbRequest request(Portal.Request r) {
        AbbRequest req = ReflectionHelpers.callConstructor(AbbRequest.class, ClassParameter.from(long.class, NEXT.incrementAndGet()));
        ((ShadowAbbRequest) Shadow.extract(req)).request = r;
        return req;
    }
}
