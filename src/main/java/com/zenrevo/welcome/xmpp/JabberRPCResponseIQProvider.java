/*
 * Parses an incoming jabber:iq:rpc query by walking its elements until the query closes. It keeps
 * the text of a string element and returns it wrapped in a JabberRPCResponseIQ.
 */
package com.zenrevo.welcome.xmpp;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class JabberRPCResponseIQProvider extends IQProvider<JabberRPCResponseIQ> {

    @Override
    public JabberRPCResponseIQ parse(XmlPullParser parser, int initialDepth) throws Exception {
        String json = null;

        while (true) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    switch (parser.getName()) {
                        // If several string elements occur, the last one wins; if none occur, the
                        // response carries null.
                        case "string":
                            json = parser.nextText();
                            break;
                        default:
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Stops at the end tag found at the starting depth, which is the query's own
                    // closing tag. Deeper end tags are passed over.
                    if (parser.getDepth() == initialDepth) {
                        return new JabberRPCResponseIQ(json);
                    }
                    break;
            }
        }
    }
}
