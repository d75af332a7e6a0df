/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the core's
 * settings, kept in memory and written to an ini file ("[section]" lines, then "key=value" lines) when a path is
 * given.
 */
package org.linphone.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ConfigImpl implements Config {
    private final File file;
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

    ConfigImpl(String path) {
        file = path == null ? null : new File(path);
        if (file != null && file.isFile()) {
            load();
        }
    }

    private void load() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8))) {
            Map<String, String> current = null;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = section(line.substring(1, line.length() - 1));
                } else if (current != null && line.indexOf('=') > 0 && !line.startsWith("#")) {
                    int eq = line.indexOf('=');
                    current.put(line.substring(0, eq), line.substring(eq + 1));
                }
            }
        } catch (IOException e) {
            LoggingServiceImpl.get().log(LogLevel.Warning, "Could not read " + file + ": " + e);
        }
    }

    private Map<String, String> section(String name) {
        Map<String, String> s = sections.get(name);
        if (s == null) {
            s = new LinkedHashMap<>();
            sections.put(name, s);
        }
        return s;
    }

    @Override
    public synchronized String getString(String section, String key, String defaultValue) {
        Map<String, String> s = sections.get(section);
        String v = s == null ? null : s.get(key);
        return v == null ? defaultValue : v;
    }

    @Override
    public synchronized int getInt(String section, String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(section, key, Integer.toString(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public synchronized boolean getBool(String section, String key, boolean defaultValue) {
        return getInt(section, key, defaultValue ? 1 : 0) != 0;
    }

    @Override
    public synchronized void setString(String section, String key, String value) {
        if (value == null) {
            section(section).remove(key);
        } else {
            section(section).put(key, value);
        }
        // Every set writes the whole file at once in this stub, whereas liblinphone only marks the
        // settings as changed and writes them when sync is called.
        sync();
    }

    @Override
    public void setInt(String section, String key, int value) {
        setString(section, key, Integer.toString(value));
    }

    @Override
    public void setBool(String section, String key, boolean value) {
        setInt(section, key, value ? 1 : 0);
    }

    @Override
    public synchronized void sync() {
        if (file == null) {
            return;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
                out.write("[" + s.getKey() + "]\n");
                for (Map.Entry<String, String> kv : s.getValue().entrySet()) {
                    out.write(kv.getKey() + "=" + kv.getValue() + "\n");
                }
                out.write("\n");
            }
        } catch (IOException e) {
            LoggingServiceImpl.get().log(LogLevel.Warning, "Could not write " + file + ": " + e);
        }
    }
}
