/*
 * Feeds jabber:iq:rpc query fragments to JabberRPCResponseIQProvider and checks that getJSON
 * returns the text of the nested string element, or null when there is none.
 */
package com.zenrevo.welcome.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JabberRPCResponseIQProviderTest {

    private static JabberRPCResponseIQ parse(String query) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(query));
        // The provider is handed a parser that sits on the query start tag; next moves there from
        // the document start, where getDepth is 1.
        parser.next();
        return new JabberRPCResponseIQProvider().parse(parser, parser.getDepth());
    }

    @Test
    public void readsTheStringOfANestedMethodResponse() throws Exception {
        JabberRPCResponseIQ iq = parse("<query xmlns='jabber:iq:rpc'><methodResponse><params><param><value>"
                + "<string>{\"result\":\"0\"}</string></value></param></params></methodResponse></query>");
        // The string content comes back verbatim as JSON text, without being parsed.
        assertEquals("{\"result\":\"0\"}", iq.getJSON());
    }

    @Test
    public void aReplyWithoutStringHasNoJson() throws Exception {
        assertNull(parse("<query xmlns='jabber:iq:rpc'><methodResponse><fault/></methodResponse></query>").getJSON());
    }
}
