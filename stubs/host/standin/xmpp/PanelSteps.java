/*
 * Phone's host steps for indoor panels and the Wi-Fi around the handset (see Panel, WifiAir):
 *   panel add <serial> <model> <ap|client> <ssid> <password> [qr-version]   a panel in range (AP mode: its access point)
 *   panel login <serial> <user> <password> [name]   the panel logs in to the portal with the account
 *   panel station <serial> <os|is> <id> <cameras>   a station behind it whose cameras a search finds
 *   panel scan <serial>                             the camera is held over the panel's set-up QR code
 *   panel pair-app <serial> <name>                  another app of the panel's account (a tablet of that name) logs
 *                                                  in to the portal and pairs with the panel
 *   wifi ap <ssid> <password>                       a Wi-Fi access point in range (the home router)
 *   wifi join <ssid>                                the user joins the handset to it in the system's settings
 *   wifi connect | wifi cancel                      the user answers the system's prompt for the app's Wi-Fi request
 * (The app's token id is typed on a panel with the portal's "gateway-code <name> <code>".)
 */
package standin.xmpp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CaptureHelper;

import standin.Phone;

public final class PanelSteps implements Phone.Steps {
    @Override
    public void pointApp(Context app) {
        WifiAir.reset();
    }

    @Override
    public void add(Map<String, Phone.Step> steps) {
        steps.put("panel", PanelSteps::panel);
        steps.put("wifi", PanelSteps::wifi);
    }

    private static void panel(String[] a) throws Exception {
        Panel p = a[0].equals("add") ? null : Panel.find(a[1]);
        if (p == null && !a[0].equals("add")) {
            throw new IllegalArgumentException("no panel " + a[1]);
        }
        switch (a[0]) {
            case "add":
                p = Panel.add(XmppHost.server(), a[1], a[2], a[3], a[4], a[5]);
                if (a.length > 6) {
                    p.version = Integer.parseInt(a[6]);
                }
                break;
            case "login":
                int code = p.login(a[2], a[3], a.length > 4 ? a[4] : p.model, null, null);
                if (code != 201) {
                    throw new IllegalStateException("portal refused the panel's login: " + code);
                }
                break;
            case "station":
                p.addStation(a[2], Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                break;
            case "scan":
                if (!showQrCode(p.qrCode())) {
                    throw new IllegalStateException("no scanner is open");
                }
                break;
            case "pair-app":
                p.pairApp(String.join(" ", java.util.Arrays.copyOfRange(a, 2, a.length)));
                break;
            default:
                throw new IllegalArgumentException("panel " + a[0] + "?");
        }
    }

    private static void wifi(String[] a) {
        switch (a[0]) {
            case "ap":
                WifiAir.add(a[1], a.length > 2 ? a[2] : "");
                break;
            case "join":
                if (!WifiAir.join(a[1])) {
                    throw new IllegalStateException("no access point " + a[1] + " in range");
                }
                break;
            case "connect":
            case "cancel":
                WifiAir.answerRequests(a[0].equals("connect"));
                break;
            default:
                throw new IllegalArgumentException("wifi " + a[0] + "?");
        }
    }

    /** Holds a QR code with this text in front of the app's open scanner; false when none is open. */
    public static boolean showQrCode(String text) throws Exception {
        CaptureHelper scanner = CaptureHelper.getActive();
        if (scanner == null) {
            return false;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 4);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hints);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap picture = Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        return scanner.decodeBitmap(picture);
    }
}
