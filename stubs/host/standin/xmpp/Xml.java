/*
 * Part of the stand-in XMPP server (see XmppServer): a small element tree for the stanzas it reads and writes, read
 * from a pull parser positioned on a start tag, written back with the text escaped.
 */
package standin.xmpp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Xml {
    public final String name;
    public final String ns;
    public final Map<String, String> attrs = new LinkedHashMap<>();
    /** Child elements and text, in order. */
    public final List<Object> content = new ArrayList<>();

    public Xml(String name, String ns) {
        this.name = name;
        this.ns = ns;
    }

    public Xml attr(String key, String value) {
        if (value != null) {
            attrs.put(key, value);
        }
        return this;
    }

    public String attr(String key) {
        return attrs.get(key);
    }

    public Xml add(Xml child) {
        content.add(child);
        return this;
    }

    /** Adds a child element and returns the child. */
    public Xml child(String childName, String childNs) {
        Xml c = new Xml(childName, childNs);
        content.add(c);
        return c;
    }

    public Xml text(String text) {
        if (text != null) {
            content.add(text);
        }
        return this;
    }

    /** The first child element with this name, or null. */
    public Xml first(String childName) {
        for (Object o : content) {
            if (o instanceof Xml && ((Xml) o).name.equals(childName)) {
                return (Xml) o;
            }
        }
        return null;
    }

    public List<Xml> all(String childName) {
        List<Xml> list = new ArrayList<>();
        for (Object o : content) {
            if (o instanceof Xml && ((Xml) o).name.equals(childName)) {
                list.add((Xml) o);
            }
        }
        return list;
    }

    /** The first child element of any name, or null. */
    public Xml firstElement() {
        for (Object o : content) {
            if (o instanceof Xml) {
                return (Xml) o;
            }
        }
        return null;
    }

    public String text() {
        StringBuilder sb = new StringBuilder();
        for (Object o : content) {
            if (o instanceof String) {
                sb.append((String) o);
            }
        }
        return sb.toString();
    }

    /** Reads the element whose start tag the parser is on, up to and including its end tag. */
    public static Xml read(XmlPullParser p) throws XmlPullParserException, IOException {
        Xml e = new Xml(p.getName(), p.getNamespace());
        for (int i = 0; i < p.getAttributeCount(); i++) {
            String prefix = p.getAttributePrefix(i);
            e.attrs.put(prefix == null || prefix.isEmpty() ? p.getAttributeName(i) : prefix + ":" + p.getAttributeName(i),
                    p.getAttributeValue(i));
        }
        while (true) {
            int event = p.next();
            if (event == XmlPullParser.START_TAG) {
                e.content.add(read(p));
            } else if (event == XmlPullParser.TEXT) {
                e.content.add(p.getText());
            } else if (event == XmlPullParser.END_TAG) {
                return e;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new IOException("stream ended inside <" + e.name + ">");
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb, null);
        return sb.toString();
    }

    private void write(StringBuilder sb, String parentNs) {
        sb.append('<').append(name);
        if (ns != null && !ns.isEmpty() && !ns.equals(parentNs)) {
            sb.append(" xmlns='").append(escape(ns)).append('\'');
        }
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("='").append(escape(a.getValue())).append('\'');
        }
        if (content.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (Object o : content) {
            if (o instanceof Xml) {
                ((Xml) o).write(sb, ns);
            } else {
                sb.append(escape((String) o));
            }
        }
        sb.append("</").append(name).append('>');
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }
}
