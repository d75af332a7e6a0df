/*
 * Stand-in for the maker's app-update host (update.example, which the test runs' hosts file maps to 127.0.0.2): HTTPS
 * on 127.0.0.2:443 with a certificate for that name from the stand-in CA. It serves the release file that the main
 * screen's daily update check reads (GET /updates/GlobalIP/App/welcome_android_upgrade.json) from its own state: the
 * app version the maker has published, none at first (404, as a host with no file). Phone's host step:
 *   app-release <version> [notes...]     the maker publishes this version of the app, with its release notes
 */
package standin;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import standin.portal.Pki;

public class UpdateHost implements Phone.Steps {
    static final String NAME = "update.example";
    private static HttpsServer server;
    /** The published version and its notes; null: nothing published. */
    private static volatile String[] release;

    @Override
    public void start() throws Exception {
        release = null;
        synchronized (UpdateHost.class) {
            if (server == null) {
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(keys(), null, null);
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(NAME), 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ctx));
                server.createContext("/updates/GlobalIP/App/welcome_android_upgrade.json", UpdateHost::releaseFile);
                server.start();
            }
        }
    }

    @Override
    public void add(Map<String, Phone.Step> steps) {
        steps.put("app-release", a -> release = new String[] {a[0], String.join(" ", Arrays.copyOfRange(a, 1, a.length))});
    }

    private static void releaseFile(HttpExchange ex) throws java.io.IOException {
        String[] r = release;
        if (r == null || !"GET".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        JsonObject notes = new JsonObject();
        for (String lang : new String[] {"en", "de", "cn"}) {
            notes.addProperty(lang, r[1]);
        }
        JsonObject url = new JsonObject();
        url.addProperty("googleplay", "https://" + NAME + "/updates/GlobalIP/App/" + r[0]);
        JsonObject version = new JsonObject();
        version.addProperty("version", r[0]);
        version.add("decription", notes);
        version.add("downloadurl", url);
        JsonArray versions = new JsonArray();
        versions.add(version);
        JsonObject file = new JsonObject();
        file.addProperty("device", "Android app");
        file.addProperty("updatedate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        file.add("versions", versions);
        byte[] body = file.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    /** A key pair with a certificate for the host's name, issued by the stand-in CA. */
    private static javax.net.ssl.KeyManager[] keys() throws Exception {
        KeyPair pair = Pki.newKeyPair();
        X509Certificate ca = StandInCa.cert(StandInCa.CA_CERT);
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(ca, BigInteger.valueOf(System.currentTimeMillis()),
                new Date(System.currentTimeMillis() - 60_000L), new Date(System.currentTimeMillis() + 86_400_000L * 365),
                new X500Name("CN=" + NAME), pair.getPublic());
        b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, NAME)));
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                b.build(new JcaContentSignerBuilder("SHA256withRSA").build(StandInCa.key(StandInCa.CA_KEY))));
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setKeyEntry("server", pair.getPrivate(), new char[0], new Certificate[] {cert, ca});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        return kmf.getKeyManagers();
    }
}
