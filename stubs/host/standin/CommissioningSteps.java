/*
 * Host steps for Phone (a Phone.Steps) of the commissioning screens and the box their projects are uploaded to:
 *   camera-qr <text>     the camera sees a QR code of <text> (a device's label is a link whose DE parameter is its
 *                        serial number in Base64), handed to the scanner that is on screen
 *   pcbox <serial> <name>  a PC management box (standin.xmpp.UploadMethods) comes on the handset's LAN: it answers
 *                        the UPnP search as PCMgr at 127.0.0.1, and the handset gets that LAN address if it has none
 *   pcbox-account <serial> <user> <password> [no-upload]   a web account of the box (no-upload: without the right
 *                        to upload a building structure)
 *   pcbox-import <serial> on|off   the upload entry of the box's web page opened or closed
 *   pcbox-batch <serial> <n>       the devices the box takes in one uploadDevices
 *   pcbox-show <serial>  prints what the box holds: each upload's project, buildings, devices and batches
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CaptureHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.xmpp.Device;
import standin.xmpp.UploadMethods;
import standin.xmpp.XmppHost;

public class CommissioningSteps implements Phone.Steps {
    @Override
    public void add(Map<String, Phone.Step> steps) {
        steps.put("camera-qr", a -> cameraQr(String.join(" ", a)));
        steps.put("pcbox", a -> pcBox(a[0], String.join(" ", java.util.Arrays.copyOfRange(a, 1, a.length))));
        steps.put("pcbox-account", a -> box(a[0]).account(a[1], a[2], !(a.length > 3 && "no-upload".equals(a[3]))));
        steps.put("pcbox-import", a -> box(a[0]).importOpen = "on".equals(a[1]));
        steps.put("pcbox-batch", a -> box(a[0]).batchSize = Integer.parseInt(a[1]));
        steps.put("pcbox-show", a -> System.out.println(show(box(a[0]))));
    }

    /** Hands the scanner on screen a picture of a QR code of text. */
    public static void cameraQr(String text) throws Exception {
        CaptureHelper scanner = CaptureHelper.getActive();
        if (scanner == null) {
            throw new IllegalStateException("no scanner on screen");
        }
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap picture = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                picture.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        if (!scanner.decodeBitmap(picture)) {
            System.out.println("the scanner read nothing");
        }
    }

    public static Device pcBox(String serial, String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null || info.getIpAddress() == 0) {
            info = info == null ? ShadowWifiInfo.newInstance() : info;
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            shadowOf(wifi).setConnectionInfo(info);
        }
        return UploadMethods.addPcManagementBox(XmppHost.server(), serial, name);
    }

    private static UploadMethods.Box box(String serial) {
        Device d = XmppHost.server().device(serial);
        if (d == null) {
            throw new IllegalStateException("no box " + serial);
        }
        return UploadMethods.box(d);
    }

    private static String show(UploadMethods.Box box) {
        StringBuilder s = new StringBuilder();
        synchronized (box) {
            for (UploadMethods.Project p : box.projects) {
                List<String> buildings = new ArrayList<>();
                for (JsonObject b : p.buildings) {
                    buildings.add(b.get("buildingno").getAsInt() + " " + b.get("name").getAsString());
                }
                s.append("box project ").append(p.id).append(' ').append(p.name())
                        .append(p.finished ? " (finished)" : " (not finished)").append(": buildings ").append(buildings)
                        .append(", ").append(p.devices.size()).append(" devices in batches ").append(p.batches).append('\n');
            }
        }
        return s.length() == 0 ? "box holds no project" : s.toString().trim();
    }
}
