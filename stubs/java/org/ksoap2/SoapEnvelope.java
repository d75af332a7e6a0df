/*
 * Stand-in for ksoap2's SoapEnvelope: the SOAP version's namespaces, the header elements to send (headerOut,
 * kxml2 kdom Elements) and the body to send (bodyOut) and received (bodyIn). write() puts the envelope on an
 * XmlSerializer; parseBody() reads a reply envelope, whose SOAP Fault becomes an IOException.
 */
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    /** Envelope namespace. */
    public final String env;
    /** Encoding namespace. */
    public final String enc;
    public Element[] headerOut;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
        if (version == VER12) {
            env = "http://www.w3.org/2003/05/soap-envelope";
            enc = "http://www.w3.org/2003/05/soap-encoding";
        } else {
            env = "http://schemas.xmlsoap.org/soap/envelope/";
            enc = "http://schemas.xmlsoap.org/soap/encoding/";
        }
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        if (headerOut != null) {
            for (Element element : headerOut) {
                element.write(writer);
            }
        }
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    /** Reads a reply envelope up to the first element in its Body and hands that to parseBodyElement. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
            skip(parser);   // Header
        }
        parser.require(XmlPullParser.START_TAG, env, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            bodyIn = null;
            return;
        }
        if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace())) {
            throw new IOException("SOAP fault: " + faultText(parser));
        }
        bodyIn = parseBodyElement(parser);
    }

    protected Object parseBodyElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        skip(parser);
        return null;
    }

    /** The texts inside a Fault (code, subcode, reason), joined. */
    private static String faultText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.TEXT && parser.getText().trim().length() > 0) {
                text.append(text.length() > 0 ? " " : "").append(parser.getText().trim());
            }
        }
        return text.toString();
    }

    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
    }
}
