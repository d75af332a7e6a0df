/*
 * Stand-in for upnpbrowser's UPnPDevice: one SSDP search reply (its LOCATION, SERVER, ST and USN headers);
 * downloadSpecs() fetches the device description at LOCATION and reads the root device's friendlyName, deviceType
 * and serialNumber. The host is LOCATION's.
 */
package com.dgmltn.upnpbrowser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads each reply line that has a colon past its first character as a header, keyed in upper case
 * with later duplicates winning, and keeps LOCATION as a URL; fromReply gives null when that URL
 * cannot be built. downloadSpecs fetches LOCATION with 5-second timeouts and takes friendlyName,
 * deviceType and serialNumber only from direct children of the first device element. Until then
 * those getters give null, except getDeviceType, which falls back to ST.
 */
public class UPnPDevice {
    private final Map<String, String> mHeaders;
    private final URL mLocation;
    private String mFriendlyName;
    private String mDeviceType;
    private String mSerialNumber;

    /** null if the reply has no usable LOCATION. */
    static UPnPDevice fromReply(String reply) {
        Map<String, String> headers = new HashMap<>();
        for (String line : reply.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toUpperCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        try {
            return new UPnPDevice(headers, new URL(headers.get("LOCATION")));
        } catch (IOException e) {
            return null;
        }
    }

    private UPnPDevice(Map<String, String> headers, URL location) {
        mHeaders = headers;
        mLocation = location;
    }

    String getLocation() {
        return mLocation.toString();
    }

    public String getHost() {
        return mLocation.getHost();
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    /** The description's deviceType; before downloadSpecs, the search target the device answered. */
    public String getDeviceType() {
        return mDeviceType != null ? mDeviceType : mHeaders.get("ST");
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void downloadSpecs() throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) mLocation.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            int deviceDepth = -1;   // depth of the first (root) <device>; nested devices are skipped
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("device".equals(name) && deviceDepth < 0) {
                    deviceDepth = parser.getDepth();
                } else if (deviceDepth > 0 && parser.getDepth() == deviceDepth + 1) {
                    if ("friendlyName".equals(name)) {
                        mFriendlyName = parser.nextText().trim();
                    } else if ("deviceType".equals(name)) {
                        mDeviceType = parser.nextText().trim();
                    } else if ("serialNumber".equals(name)) {
                        mSerialNumber = parser.nextText().trim();
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public String toString() {
        return "UPnPDevice{location=" + mLocation + ", server=" + mHeaders.get("SERVER") + ", usn=" + mHeaders.get("USN")
                + ", friendlyName=" + mFriendlyName + ", deviceType=" + getDeviceType()
                + ", serialNumber=" + mSerialNumber + "}";
    }
}
