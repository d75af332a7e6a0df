/*
 * Handles ONVIF cameras in four ways: discovery, pairing, snapshots and the list of paired
 * cameras. Discovery sends one WS-Discovery probe over UDP on a JobExecutor worker, then gathers
 * ProbeMatch replies for a fixed window and turns each into a CameraDevice. Pairing passes the
 * credentials to SoapSender and stores the answered device through OnvifCameraDAO.
 * mDiscoverySocket is set only while a discovery run is open, so stopDiscoveryCameras can close it
 * and end the wait early. Results are posted through onMain.
 */
package com.zenrevo.welcome.sdk.model;

import android.util.Xml;

import com.zenrevo.welcome.cctv.api.ApiResponse;
import com.zenrevo.welcome.cctv.api.CCTVApiImpl;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.cctv.onvif.OnSoapDoneListener;
import com.zenrevo.welcome.cctv.onvif.SoapSender;
import com.zenrevo.welcome.db.OnvifCameraDAO;
import com.zenrevo.welcome.sdk.interfaceView.OnvifCameraOperationFunction;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

/**
 * ONVIF cameras: finds them on the network (WS-Discovery probe), logs in to one and stores its
 * channels and profiles (SoapSender), takes a snapshot (CCTVApiImpl), and lists the paired ones.
 * Every answer reaches the listener on the main thread.
 */
public class OnvifCameraOperationModel implements OnvifCameraOperationFunction {
    private static final String TAG = "OnvifCameraOperationModel";
    /**
     * Where the probe goes: the WS-Discovery multicast group. A run on a host without that network
     * sets these to where its cameras answer.
     */
    public static String sDiscoveryAddress = "239.255.255.250";
    public static int sDiscoveryPort = 3702;
    /** How long the answers to one probe are gathered. */
    private static final int DISCOVERY_WINDOW_MS = 3000;

    /**
     * Volatile so that the socket written by the worker thread is seen by whichever thread calls
     * stopDiscoveryCameras; null when no run is open.
     */
    private volatile DatagramSocket mDiscoverySocket;

    @Override
    public void getRtspUrl(CameraDevice cameraDevice, String account, String password, final ActionCallbackListener<Void> listener) {
        // The credentials reach SoapSender only on the device object, so they must be set before
        // start is called.
        cameraDevice.setUsername(account);
        cameraDevice.setPassword(password);
        SoapSender.getInstance().start(cameraDevice, new OnSoapDoneListener() {
            @Override
            public void onSoapDone(CameraDevice device, String uri, boolean success, final Exception e) {
                if (success) {
                    // Marked paired before the DAO call, so the stored camera and profiles carry
                    // that flag.
                    device.setPair(true);
                    new OnvifCameraDAO().addCameraListAndProfiles(device);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(null);
                        }
                    });
                } else {
                    LogUtil.e(TAG, "getRtspUrl failed " + e);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            // The exception's simple class name serves as the failure code; both
                            // strings are empty when no exception is given.
                            listener.onFailure(e == null ? "" : e.getClass().getSimpleName(), e == null ? "" : e.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void startDiscoveryCameras(final ActionCallbackListener<List<CameraDevice>> actionCallbackListener) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<CameraDevice> found = new ArrayList<>();
                // Try-with-resources closes the socket however the loop ends, including after
                // stopDiscoveryCameras has already closed it.
                try (DatagramSocket socket = new DatagramSocket()) {
                    mDiscoverySocket = socket;
                    byte[] probe = probeMessage().getBytes(StandardCharsets.UTF_8);
                    // A single probe is sent; every camera answering within the window is
                    // collected from this one socket.
                    socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(sDiscoveryAddress), sDiscoveryPort));
                    // The deadline is fixed once. Each receive waits only for the time left: a
                    // reply at 1200 ms leaves 1800 ms for the next wait.
                    long end = System.currentTimeMillis() + DISCOVERY_WINDOW_MS;
                    // The buffer is reused for each packet. Decoding stops at the packet's length,
                    // so bytes left over from a longer earlier reply are not read.
                    byte[] buffer = new byte[8192];
                    while (true) {
                        long left = end - System.currentTimeMillis();
                        if (left <= 0) {
                            break;
                        }
                        // Reached only with left above zero, which matters because a timeout of 0
                        // would make receive wait with no limit.
                        socket.setSoTimeout((int) left);
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        try {
                            socket.receive(packet);
                        } catch (SocketTimeoutException e) {
                            // A timeout means the window is over; the cameras found so far are
                            // reported.
                            break;
                        }
                        CameraDevice device = parseProbeMatch(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                        // Repeat replies from one camera are dropped as far as CameraDevice.equals
                        // treats them as equal.
                        if (device != null && !found.contains(device)) {
                            found.add(device);
                        }
                    }
                } catch (IOException e) {
                    // stopDiscoveryCameras closes the socket: what was found so far is handed on
                    LogUtil.d(TAG, "discovery ended " + e);
                } finally {
                    // Cleared so that a later stopDiscoveryCameras call finds nothing to close.
                    mDiscoverySocket = null;
                }
                LogUtil.d(TAG, "discovery found " + found.size());
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        actionCallbackListener.onSuccess(found);
                    }
                });
            }
        });
    }

    @Override
    public void stopDiscoveryCameras() {
        // Read once into a local, because the worker may set the field to null between the check
        // and the close.
        DatagramSocket socket = mDiscoverySocket;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void snapshot(final CameraList device, final ActionCallbackListener<String> actionListener) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<String> response = new CCTVApiImpl().snapshot(device);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only code "0" counts as success and hands over the response object; any
                        // other code goes to onFailure with the response message.
                        if ("0".equals(response.getCode())) {
                            actionListener.onSuccess(response.getObj());
                        } else {
                            actionListener.onFailure(response.getCode(), response.getMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getAllPairedDevice(final ActionCallbackListener<List<CameraDevice>> actionListener) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The database read runs on the worker; only the callback is posted back.
                final List<CameraDevice> devices = new OnvifCameraDAO().getPairedDeviceList();
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        actionListener.onSuccess(devices);
                    }
                });
            }
        });
    }

    private static String probeMessage() {
        // Each probe gets a fresh random MessageID and asks only for devices of type
        // NetworkVideoTransmitter.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
                + " xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\""
                + " xmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\">"
                + "<s:Header>"
                + "<a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</a:Action>"
                + "<a:MessageID>uuid:" + UUID.randomUUID() + "</a:MessageID>"
                + "<a:To s:mustUnderstand=\"1\">urn:schemas-xmlsoap-org:ws:2005:04:discovery</a:To>"
                + "</s:Header>"
                + "<s:Body><d:Probe><d:Types>dn:NetworkVideoTransmitter</d:Types></d:Probe></s:Body>"
                + "</s:Envelope>";
    }

    /**
     * A ProbeMatch gives the camera's endpoint address (its uuid), its service addresses (the
     * first is the device service) and its scopes (the name scope names it).
     */
    private static CameraDevice parseProbeMatch(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces processed, getName returns local names. "ProbeMatch" and the other
            // tags therefore match whatever prefix a camera uses.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(xml));
            String address = null;
            String xAddrs = null;
            String scopes = null;
            boolean inMatch = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Address, XAddrs and Scopes are read only after a ProbeMatch tag has opened.
                    // If a reply holds several matches, later values overwrite earlier ones.
                    if ("ProbeMatch".equals(name)) {
                        inMatch = true;
                    } else if (inMatch && "Address".equals(name)) {
                        address = parser.nextText().trim();
                    } else if (inMatch && "XAddrs".equals(name)) {
                        xAddrs = parser.nextText().trim();
                    } else if (inMatch && "Scopes".equals(name)) {
                        scopes = parser.nextText().trim();
                    }
                }
            }
            // A reply without an endpoint address or a service address yields null, and the caller
            // skips it.
            if (address == null || xAddrs == null || xAddrs.isEmpty()) {
                return null;
            }
            CameraDevice device = new CameraDevice();
            // A "urn:uuid:" prefix is stripped: "urn:uuid:1a2b" becomes "1a2b". Other address
            // forms are kept whole.
            device.setDevUuid(address.startsWith("urn:uuid:") ? address.substring("urn:uuid:".length()) : address);
            // XAddrs is a whitespace-separated list; two URLs separated by a space yield only the
            // first.
            device.setServiceURL(xAddrs.split("\\s+")[0]);
            if (scopes != null) {
                for (String scope : scopes.split("\\s+")) {
                    if (scope.startsWith("onvif://www.onvif.org/name/")) {
                        // Only %20 is decoded here, so "Front%20Door" becomes "Front Door". If
                        // several name scopes appear, the last one wins.
                        device.setName(scope.substring("onvif://www.onvif.org/name/".length()).replace("%20", " "));
                    }
                }
            }
            return device;
        } catch (Exception e) {
            LogUtil.e(TAG, "parseProbeMatch " + e);
            return null;
        }
    }

    private static void onMain(Runnable runnable) {
        JobExecutor.getInstance().mainThread().execute(runnable);
    }
}
