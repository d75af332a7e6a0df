/*
 * Stand-in for the native side of org.linphone.abb.PortalManager (the maker's portal client library): keeps the
 * client's keys and certificate, sends requests to the stand-in portal (standin.portal.Portal) when the portal URL
 * is where it answers (else the request fails as an unreachable host would), and hands the answers to the
 * listeners from sleep(), which the app's timer calls every 20 ms. Also the client-side certificate work:
 * fingerprint, validation code, decryption of ACL passwords.
 */
package standin.shadows;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.PortalManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import standin.StandInCa;
import standin.portal.Pki;
import standin.portal.Portal;

@Implements(PortalManager.class)
public class ShadowPortalManager {
    private static final AtomicLong NEXT = new AtomicLong();
    private static volatile String portalUrl;
    private String privateKey;
    private String certificate;
    private final List<Runnable> inFlight = new ArrayList<>();

    /** Forgets the portal URL (static native state outlives a test in Robolectric). */
    public static void reset() {
        portalUrl = null;
    }

    @Implementation
    protected static String getPortalURL() {
        return portalUrl;
    }

    @Implementation
    protected static void setPortalURL(String url) {
        portalUrl = url;
    }

    /** Called (privateKey, publicKey) by the app. */
    @Implementation
    protected void setTlsKeys(String clientKey, String clientPub) {
        privateKey = clientKey;
    }

    @Implementation
    protected void setCertificate(String clientCert) {
        certificate = clientCert;
    }

    @Implementation
    protected void sendRequest(AbbRequest req, PortalManager.AbbResponseListener listener) {
        Portal.Request r = ((ShadowAbbRequest) Shadow.extract(req)).request;
        r.certificate = certificate;
        String url = portalUrl;
        synchronized (inFlight) {
            inFlight.add(() -> {
                if (!Portal.get().isReachableAt(url)) {
                    listener.onError(req);
                    return;
                }
                listener.onResponse(ShadowAbbResponse.of(NEXT.incrementAndGet(), Portal.get().handle(r)));
            });
        }
    }

    @Implementation
    protected void sleep(int maxMillis) {
        List<Runnable> due;
        synchronized (inFlight) {
            due = new ArrayList<>(inFlight);
            inFlight.clear();
        }
        for (Runnable r : due) {
            try {
                r.run();
            } catch (RuntimeException e) {
                // a listener that throws must not stop the app's timer that pumps this loop
                e.printStackTrace();
            }
        }
    }

    @Implementation
    protected void forceStopAllChannels() {
        synchronized (inFlight) {
            inFlight.clear();
        }
    }

    @Implementation
    protected String generateValidationCode() {
        X509Certificate cert = cert();
        return cert == null ? "" : Pki.validationCode(cert);
    }

    @Implementation
    protected String getFingerprint() {
        X509Certificate cert = cert();
        return cert == null ? null : Pki.fingerprint(cert);
    }

    /** The ACL password the gateway encrypted with this client's key; null when it does not decrypt. */
    @Implementation
    protected String decryptb64(String cipherText) {
        try {
            return Pki.decryptB64(cipherText, Pki.privateKey(privateKey));
        } catch (Exception e) {
            return null;
        }
    }

    private X509Certificate cert() {
        try {
            return certificate == null || certificate.isEmpty() ? null : StandInCa.cert(certificate);
        } catch (Exception e) {
            return null;
        }
    }
}
