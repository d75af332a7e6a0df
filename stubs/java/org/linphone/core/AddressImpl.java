/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): a SIP address
 * parsed from and printed as text.
 */
package org.linphone.core;

import java.util.LinkedHashMap;
import java.util.Map;

final class AddressImpl implements Address {
    private String displayName;
    private String scheme = "sip";
    private String username;
    private String domain;
    private int port = -1;
    private final Map<String, String> params = new LinkedHashMap<>();

    private AddressImpl() {
    }

    /** Parses "[\"name\"] <sip:user@host:port;params>" or "sip:user@host..." or "user@host"; null if no host. */
    static AddressImpl parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        AddressImpl a = new AddressImpl();
        String s = text.trim();
        int lt = s.indexOf('<');
        int gt = s.lastIndexOf('>');
        if (lt >= 0 && gt > lt) {
            String name = s.substring(0, lt).trim();
            if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2) {
                name = name.substring(1, name.length() - 1);
            }
            a.displayName = name.isEmpty() ? null : name;
            s = s.substring(lt + 1, gt).trim();
        }
        String lower = s.toLowerCase();
        if (lower.startsWith("sip:") || lower.startsWith("sips:")) {
            int colon = s.indexOf(':');
            a.scheme = lower.substring(0, colon);
            s = s.substring(colon + 1);
        }
        // Text after '?' (the URI headers) is dropped, so those headers are also missing from
        // asString(). liblinphone keeps URI headers as part of the address.
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        String[] parts = s.split(";");
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq < 0) {
                a.params.put(parts[i], null);
            } else {
                a.params.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
        }
        String hostPart = parts[0];
        int at = hostPart.lastIndexOf('@');
        if (at >= 0) {
            a.username = hostPart.substring(0, at);
            hostPart = hostPart.substring(at + 1);
        }
        int colon = hostPart.lastIndexOf(':');
        if (colon >= 0) {
            try {
                a.port = Integer.parseInt(hostPart.substring(colon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
            hostPart = hostPart.substring(0, colon);
        }
        if (hostPart.isEmpty()) {
            return null;
        }
        a.domain = hostPart;
        return a;
    }

    @Override
    public String asString() {
        String uri = asStringUriOnly();
        return displayName == null ? uri : "\"" + displayName + "\" <" + uri + ">";
    }

    @Override
    public String asStringUriOnly() {
        StringBuilder sb = new StringBuilder(scheme).append(':');
        if (username != null) {
            sb.append(username).append('@');
        }
        sb.append(domain);
        if (port > 0) {
            sb.append(':').append(port);
        }
        for (Map.Entry<String, String> p : params.entrySet()) {
            sb.append(';').append(p.getKey());
            if (p.getValue() != null) {
                sb.append('=').append(p.getValue());
            }
        }
        return sb.toString();
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public String getUriParam(String name) {
        return params.get(name);
    }

    @Override
    public String toString() {
        return asString();
    }
}
