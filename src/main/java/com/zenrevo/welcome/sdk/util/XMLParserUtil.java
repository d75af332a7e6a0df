/*
 * Reads a device description XML from a stream with a pull parser and builds one PCManagementBean
 * holding its services. Each start tag either creates the device or a service, or fills a field of
 * the object currently open with the element's text. End tags move a finished service into the
 * list, attach the list to the device, and return the device when the first device element closes.
 * Any exception is printed and null is returned, which also happens if the document ends before a
 * closing device tag.
 */
package com.zenrevo.welcome.sdk.util;

import android.util.Xml;

import com.zenrevo.welcome.sdk.bean.PCManagementBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * handler xml文件
 */
public class XMLParserUtil
{

    /**
     * The stream is read but not closed here, so the caller keeps ownership of it.
     */
    public static PCManagementBean parse(InputStream inp) {
        XmlPullParser parser;
        try {
            parser = Xml.newPullParser();
            // The encoding is passed as "utf-8" instead of being left to the parser to detect.
            parser.setInput(inp, "utf-8");
            int eventType = parser.getEventType();
            // These three locals are the objects currently being built; each stays null until its
            // start tag is seen, and the null checks below skip fields that appear before their
            // parent.
            PCManagementBean device = null;
            PCManagementBean.Service service = null;
            List<PCManagementBean.Service> serviceList = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Tags not named here are ignored, but a known name is matched wherever it
                        // appears, so an element such as deviceType nested deeper still overwrites
                        // the current device's value.
                        switch (name) {

                            case "device":
                                // A second device start tag replaces the current bean, so fields
                                // read before it are dropped.
                                device = new PCManagementBean();
                                break;
                            case "deviceType":
                                if (device != null) {
                                    // nextText returns the element's text and leaves the parser on
                                    // its END_TAG; the next() at the bottom then steps past it, so
                                    // these field tags never reach the END_TAG switch.
                                    device.setDeviceType(parser.nextText());
                                }
                                break;
                            case "friendlyName":
                                if (device != null) {
                                    device.setFriendlyName(parser.nextText());
                                }
                                break;
                            case "manufacturer":
                                if (device != null) {
                                    device.setManufacturer(parser.nextText());
                                }
                                break;
                            case "manufacturerURL":
                                if (device != null) {
                                    device.setManufacturerURL(parser.nextText());
                                }
                                break;
                            case "modelDescription":
                                if (device != null) {
                                    device.setModelDescription(parser.nextText());
                                }
                                break;
                            case "modelName":
                                if (device != null) {
                                    device.setModelName(parser.nextText());
                                }
                                break;
                            case "modelMAC":
                                if (device != null) {
                                    device.setModelMAC(parser.nextText());
                                }
                                break;
                            case "modelNumber":
                                if (device != null) {
                                    device.setModelNumber(parser.nextText());
                                }
                                break;
                            case "modelURL":
                                if (device != null) {
                                    device.setModelURL(parser.nextText());
                                }
                                break;
                            case "serialNumber":
                                if (device != null) {
                                    device.setSerialNumber(parser.nextText());
                                }
                                break;
                            case "UDN":
                                if (device != null) {
                                    device.setUdn(parser.nextText());
                                }
                                break;
                            case "UPC":
                                if (device != null) {
                                    device.setUpc(parser.nextText());
                                }
                                break;
                            case "presentationURL":
                                if (device != null) {
                                    device.setPresentationURL(parser.nextText());
                                }
                                break;
                            case "serviceList":
                                // A new list is made for each serviceList tag, so a later
                                // serviceList starts empty.
                                serviceList = new ArrayList<>();
                                break;
                            case "service":
                                // The service stays current until its end tag adds it to the list;
                                // its fields are filled by the cases below.
                                service = new PCManagementBean.Service();
                                break;
                            case "serviceType":
                                if (service != null) {
                                    service.setServiceType(parser.nextText());
                                }
                                break;
                            case "serviceId":
                                if (service != null) {
                                    service.setServiceId(parser.nextText());
                                }
                                break;
                            case "controlURL":
                                if (service != null) {
                                    service.setControlURL(parser.nextText());
                                }
                                break;
                            case "eventSubURL":
                                if (service != null) {
                                    service.setEventSubURL(parser.nextText());
                                }
                                break;
                            case "SCPDURL":
                                if (service != null) {
                                    service.setScpdURL(parser.nextText());
                                }
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        switch (endTag) {
                            case "service":
                                if (serviceList != null) {
                                    // service is not reset after being added, so it still refers
                                    // to the last service until the next service start tag.
                                    serviceList.add(service);
                                }
                                break;
                            case "serviceList":
                                if (device != null) {
                                    // The same list object is handed to the device, so services
                                    // added after this point still appear in it.
                                    device.setServiceList(serviceList);
                                }
                                break;
                            case "device":
                                // Returning at the first closing device tag means nothing after it
                                // in the document is read.
                                return device;
                        }
                        break;
                }
                // next() advances to the following event; the loop stops at END_DOCUMENT.
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception or when no closing device tag was found.
        return null;
    }
}
