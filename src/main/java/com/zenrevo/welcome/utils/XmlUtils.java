/*
 * escape turns the five XML special characters into named entities; unescape turns named and
 * numeric references back and copies anything it cannot read as written. Null passes through both
 * unchanged.
 */
package com.zenrevo.welcome.utils;

/**
 * XML character references for names that travel inside XML (XMPP stanzas, gateway configs).
 */
public class XmlUtils {

    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reverses escape, and also reads numeric references (&#60; &#x3C;).
     */
    public static String unescape(String text) {
        // Text without '&' has nothing to decode and is returned as it is.
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int semi = c == '&' ? text.indexOf(';', i) : -1;
            // A reference needs at least one character between '&' and the first ';' after it, and
            // that ';' no more than 10 characters on, so "&;" or a lone '&' is copied literally;
            // "&amp;" passes with a distance of 4.
            if (semi > i + 1 && semi - i <= 10) {
                String ref = text.substring(i + 1, semi);
                String value = _reference(ref);
                if (value != null) {
                    sb.append(value);
                    i = semi + 1;
                    continue;
                }
            }
            // For an unreadable reference only the '&' is copied here; scanning resumes at the
            // next character, so the rest is copied as plain text.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private static String _reference(String ref) {
        switch (ref) {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
        }
        // "#x3C" parses as hex 0x3C and "#60" as decimal 60, both giving "<"; toChars makes a
        // surrogate pair above 0xFFFF. A bad number or an invalid code point throws an
        // IllegalArgumentException, which is caught so the reference gives null.
        try {
            if (ref.startsWith("#x") || ref.startsWith("#X")) {
                return new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
            }
            if (ref.startsWith("#")) {
                return new String(Character.toChars(Integer.parseInt(ref.substring(1))));
            }
        } catch (IllegalArgumentException ignored) {
        }
        return null;
    }
}
