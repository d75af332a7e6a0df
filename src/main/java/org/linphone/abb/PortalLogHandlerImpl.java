/*
 * Implements the log callback as a no-op that discards every message.
 */
package org.linphone.abb;

public class PortalLogHandlerImpl implements PortalLogHandler {
    @Override
    public void log(String domain, int level, String message, Throwable ex) {
    }
}
