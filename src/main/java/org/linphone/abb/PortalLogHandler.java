/*
 * Receives log messages tagged with a domain and level, with an optional throwable.
 */
package org.linphone.abb;

public interface PortalLogHandler {
    void log(String domain, int level, String message, Throwable ex);
}
