/*
 * Builds an outgoing XMPP IQ whose child is a "query" element in the jabber:iq:rpc namespace,
 * holding an XML-RPC style methodCall. The method name, an optional session and the string
 * parameters sit in fields and are written out only when Smack asks for the child element.
 */
package com.zenrevo.welcome.xmpp;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

public class JabberRPCIQ extends IQ {

    public static final String ELEMENT = "query";
    public static final String NAMESPACE = "jabber:iq:rpc";

    private String methodName;
    private String session;
    private String[] params;

    /**
     * Creates a new IQ JabberRPC message.
     *
     * @param methodName
     * @param params
     */
    public JabberRPCIQ(String methodName, String[] params) {
        super(ELEMENT, NAMESPACE);
        this.methodName = methodName;
        this.params = params;
    }

    public JabberRPCIQ(String methodName, String session, String[] params) {
        super(ELEMENT, NAMESPACE);
        this.methodName = methodName;
        this.session = session;
        this.params = params;
    }

    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        // Closes the opening query tag so the elements that follow become its content.
        xml.rightAngleBracket();
        xml.openElement("methodCall");
        // A null or empty method name or session is left out entirely rather than written as an
        // empty element.
        if(!TextUtils.isEmpty(methodName))
            xml.element("methodName", methodName);
        if(!TextUtils.isEmpty(session))
            xml.element("session",session);
        xml.openElement("params");
        // A null array still yields an empty params element. A null or empty entry yields a param
        // with an empty value, so the other entries keep their positions: {"a", ""} gives two
        // param elements, and the second has no string child.
        if(params != null)
            for(String par : params) {
                xml.openElement("param");
                xml.openElement("value");
                if(!TextUtils.isEmpty(par))
                xml.element("string", par);
                xml.closeElement("value");
                xml.closeElement("param");
            }
        xml.closeElement("params");
        xml.closeElement("methodCall");
        return xml;
    }

    public String getMethodName() {
        return methodName;
    }

    public String[] getParams() {
        return params;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParams(String[] params) {
        this.params = params;
    }
}
