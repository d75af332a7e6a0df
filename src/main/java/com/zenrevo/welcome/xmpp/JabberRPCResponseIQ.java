/*
 * Holds one string, the JSON text from an rpc query. When serialized, it wraps that text as
 * methodResponse/params/param/value/string. The response provider creates it from the text it
 * finds in the string element.
 */
package com.zenrevo.welcome.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class JabberRPCResponseIQ extends IQ {

    public static final String ELEMENT = "query";
    public static final String NAMESPACE = "jabber:iq:rpc";

    private String mJson;

    protected JabberRPCResponseIQ(String json) {
        super(ELEMENT, NAMESPACE);
        mJson = json;
    }

    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.openElement("methodResponse");
        xml.openElement("params");
        xml.openElement("param");
        xml.openElement("value");
        // Smack's optElement writes nothing for null, so a null JSON leaves the value element
        // empty.
        xml.optElement("string", mJson);
        xml.closeElement("value");
        xml.closeElement("param");
        xml.closeElement("params");
        xml.closeElement("methodResponse");
        return xml;
    }

    public String getJSON() {
        return mJson;
    }
}
