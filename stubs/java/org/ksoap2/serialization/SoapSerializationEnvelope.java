/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the SoapObject set with setOutputSoapObject as the body
 * (a property without a namespace takes its parent's when dotNet is set; no xsi:type attributes are written, i.e.
 * types are implicit) and reads the reply body into a SoapObject tree (elements with child elements become
 * SoapObjects, text-only ones SoapPrimitives, attributes kept). getResponse() gives the reply element's only child,
 * a Vector of its children if there are several, or null if none.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response.getPropertyCount() == 0) {
            return null;
        }
        if (response.getPropertyCount() == 1) {
            return response.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < response.getPropertyCount(); i++) {
            all.add(response.getProperty(i));
        }
        return all;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof SoapObject) {
            writeObject(writer, (SoapObject) bodyOut);
        }
    }

    private void writeObject(XmlSerializer writer, SoapObject object) throws IOException {
        String ns = object.getNamespace() == null ? "" : object.getNamespace();
        writer.startTag(ns, object.getName());
        for (java.util.Map.Entry<String, String> attribute : object.attributes.entrySet()) {
            writer.attribute(null, attribute.getKey(), attribute.getValue());
        }
        for (SoapObject.Property property : object.properties) {
            if (property.value instanceof SoapObject) {
                writeObject(writer, (SoapObject) property.value);
                continue;
            }
            String propertyNs = property.namespace != null ? property.namespace : dotNet ? ns : "";
            writer.startTag(propertyNs, property.name);
            if (property.value != null) {
                writer.text(property.value.toString());
            }
            writer.endTag(propertyNs, property.name);
        }
        writer.endTag(ns, object.getName());
    }

    @Override
    protected Object parseBodyElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        Object body = parseElement(parser);
        if (body instanceof SoapPrimitive) {   // a reply element without children
            SoapPrimitive p = (SoapPrimitive) body;
            body = new SoapObject(p.getNamespace(), p.getName());
        }
        return body;
    }

    /** Reads the element at the parser's START_TAG, up to its END_TAG. */
    private static Object parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        while (parser.next() != XmlPullParser.END_TAG) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    hasChildren = true;
                    String childNs = parser.getNamespace();
                    String childName = parser.getName();
                    object.addProperty(childNs, childName, parseElement(parser));
                    break;
                case XmlPullParser.TEXT:
                    text.append(parser.getText());
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("unexpected end of document");
                default:
                    break;
            }
        }
        return hasChildren ? object : new SoapPrimitive(object.getNamespace(), object.getName(), text.toString().trim());
    }
}
