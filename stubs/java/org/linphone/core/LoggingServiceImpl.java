/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the library's log,
 * handed to the app's listeners (and to logcat when enabled) under the domain "liblinphone".
 */
package org.linphone.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class LoggingServiceImpl implements LoggingService {
    private static final LoggingServiceImpl INSTANCE = new LoggingServiceImpl();
    private static final String DOMAIN = "liblinphone";

    private final List<LoggingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LogLevel level = LogLevel.Message;
    volatile boolean logcat;

    static LoggingServiceImpl get() {
        return INSTANCE;
    }

    @Override
    public void setLogLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public void addListener(LoggingServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(LoggingServiceListener listener) {
        listeners.remove(listener);
    }

    void log(LogLevel messageLevel, String message) {
        if (messageLevel.ordinal() < level.ordinal()) {
            return;
        }
        if (logcat) {
            Log.println(messageLevel.ordinal() >= LogLevel.Error.ordinal() ? Log.ERROR
                    : messageLevel == LogLevel.Warning ? Log.WARN : Log.INFO, DOMAIN, message);
        }
        for (LoggingServiceListener l : listeners) {
            l.onLogMessageWritten(this, DOMAIN, messageLevel, message);
        }
    }
}
