/*
 * Host steps for Phone (a Phone.Steps) of the cameras and recorders (times are local, yyyy-MM-dd HH:mm:ss):
 *   onvif-camera <name> <user> <password> <token:source:WxH:fps>...   an ONVIF camera on the LAN with these profiles
 *   recorder <address> <serial> <ipc|nvr> <name> <user> <password>    a recorder the CCTV SDK finds on the LAN
 *   recorder-channel <serial> <chn> <name>                            a channel of it
 *   recorder-record <serial> <chn> <date> <time> <minutes>            a recording of a channel
 *   recorder-alarm <serial> <chn> <date> <time> <main> <sub> <seconds>  an alarm of a channel (and its recording)
 *   recorder-offline <serial> | recorder-online <serial>              it leaves the LAN or comes back
 *   cctv <serial> <ipc|nvr> <name> <licence days>                     a camera or recorder reached through the cloud
 *                                                                     (before the login: the roster is read then)
 *   cctv-channel <serial> <id> <name>                                 a channel of it
 *   cctv-record <serial> <id> <date> <time> <minutes>                 a recording of its channel
 *   cctv-alarm <serial> <id> <date> <time> <main> <sub> <seconds>     an alarm of its channel
 *   cctv-offline <serial> | cctv-online <serial>                      it leaves the cloud or comes back
 * The ONVIF cameras answer WS-Discovery probes sent to the LAN's multicast group, which here is one UDP port on
 * 127.0.0.1 (the app's discovery address points at it) that hands each probe to every camera and their answers back.
 */
package standin.cctv;

import android.content.Context;

import com.zenrevo.welcome.sdk.model.OnvifCameraOperationModel;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Phone;
import standin.onvif.OnvifCamera;
import standin.xmpp.Cctv;
import standin.xmpp.XmppHost;

public class CameraSteps implements Phone.Steps {
    private static final List<OnvifCamera> CAMERAS = new CopyOnWriteArrayList<>();
    private static DatagramSocket group;

    @Override
    public void start() throws Exception {
        Recorder.reset();
        for (OnvifCamera c : CAMERAS) {
            c.stop();
        }
        CAMERAS.clear();
        synchronized (CameraSteps.class) {
            if (group == null) {
                group = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
                Thread t = new Thread(CameraSteps::relayProbes, "onvif-multicast");
                t.setDaemon(true);
                t.start();
            }
        }
    }

    @Override
    public void pointApp(Context app) {
        OnvifCameraOperationModel.sDiscoveryAddress = "127.0.0.1";
        OnvifCameraOperationModel.sDiscoveryPort = group.getLocalPort();
    }

    @Override
    public void add(Map<String, Phone.Step> steps) {
        steps.put("onvif-camera", a -> onvifCamera(a[0], a[1], a[2], Arrays.copyOfRange(a, 3, a.length)));
        steps.put("recorder", a -> Recorder.add(a[0], a[1], "nvr".equals(a[2]) ? Recorder.TYPE_NVR : Recorder.TYPE_IPC, a[3])
                .account(a[4], a[5]));
        steps.put("recorder-channel", a -> recorder(a[0]).channel(Integer.parseInt(a[1]), a[2]));
        steps.put("recorder-record", a -> recorder(a[0]).record(Integer.parseInt(a[1]), a[2] + " " + a[3],
                Integer.parseInt(a[4]), false));
        steps.put("recorder-alarm", a -> recorder(a[0]).alarm(Integer.parseInt(a[1]), a[2] + " " + a[3],
                Integer.parseInt(a[4]), Integer.parseInt(a[5]), Integer.parseInt(a[6])));
        steps.put("recorder-offline", a -> recorder(a[0]).setOnline(false));
        steps.put("recorder-online", a -> recorder(a[0]).setOnline(true));
        steps.put("cctv", a -> Cctv.add(XmppHost.server(), a[0], a[1], a[2], Integer.parseInt(a[3])));
        steps.put("cctv-channel", a -> cctv(a[0]).channel(a[1], a[2]));
        steps.put("cctv-record", a -> cctv(a[0]).record(a[1], a[2] + " " + a[3], Integer.parseInt(a[4])));
        steps.put("cctv-alarm", a -> cctv(a[0]).alarm(a[1], a[2] + " " + a[3], Integer.parseInt(a[4]),
                Integer.parseInt(a[5]), Integer.parseInt(a[6])));
        steps.put("cctv-offline", a -> cctv(a[0]).setOnline(false));
        steps.put("cctv-online", a -> cctv(a[0]).setOnline(true));
    }

    /** token:source:WxH:fps, e.g. main:src1:1920x1080:25. */
    private static void onvifCamera(String name, String user, String password, String[] profiles) throws Exception {
        OnvifCamera camera = new OnvifCamera().name(name).account(user, password);
        for (String p : profiles) {
            String[] f = p.split(":");
            String[] size = f[2].split("x");
            camera.profile(f[0], f[1], Integer.parseInt(size[0]), Integer.parseInt(size[1]), Integer.parseInt(f[3]));
        }
        camera.start();
        CAMERAS.add(camera);
    }

    private static Recorder recorder(String serial) {
        for (Recorder r : Recorder.all()) {
            if (r.serial.equals(serial)) {
                return r;
            }
        }
        throw new IllegalArgumentException("no recorder " + serial);
    }

    private static Cctv cctv(String serial) {
        Cctv c = Cctv.find(serial);
        if (c == null) {
            throw new IllegalArgumentException("no cctv " + serial);
        }
        return c;
    }

    /** The multicast group: each probe to every camera, each answer back to the prober. */
    private static void relayProbes() {
        byte[] buffer = new byte[8192];
        while (!group.isClosed()) {
            try {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                group.receive(probe);
                byte[] message = Arrays.copyOf(probe.getData(), probe.getLength());
                for (OnvifCamera camera : CAMERAS) {
                    try (DatagramSocket hop = new DatagramSocket()) {
                        hop.setSoTimeout(1000);
                        hop.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(),
                                camera.discoveryPort()));
                        DatagramPacket match = new DatagramPacket(new byte[8192], 8192);
                        hop.receive(match);
                        group.send(new DatagramPacket(match.getData(), match.getLength(), probe.getSocketAddress()));
                    } catch (SocketTimeoutException e) {
                        // that camera did not answer
                    }
                }
            } catch (Exception e) {
                // closed: the loop ends; else the next probe
            }
        }
    }
}
