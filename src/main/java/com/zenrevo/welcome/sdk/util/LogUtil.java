package com.zenrevo.welcome.sdk.util;

import android.util.Log;

import com.zenrevo.welcome.sdk.encrypt.AESEncryption;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide log. Every line goes to logcat; while the file switch is on it is also appended to a
 * per-day file under "<dir>/log" (dir given to init), each line encrypted with the key given to
 * init (AESEncryption, one hex line per log line). LoggingActivity zips getLogFiles() together with
 * the key, itself encrypted with the built-in RSA public key.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    private static final String LOG_SUB_DIR = "log";
    private static final String LOG_FILE_PREFIX = "welcome_";
    private static final String LOG_FILE_SUFFIX = ".log";

    private static final Object sLock = new Object();
    private static String sLogDir;
    private static IEncryption sEncryption;
    private static boolean sFileSwitch = false;
    private static BufferedWriter sWriter;
    private static String sWriterFileName;

    /**
     * @param key key of the log file encryption
     * @param dir root dir; the log files are kept in its "log" sub dir
     */
    public static void init(String key, String dir) {
        synchronized (sLock) {
            _closeWriter();
            sLogDir = dir + File.separator + LOG_SUB_DIR;
            sEncryption = new AESEncryption();
            sEncryption.setEncryptKey(key);
        }
    }

    /**
     * Turns writing to the log files on or off; lines logged while off reach logcat only.
     */
    public static void setLoggingFileSwitch(boolean on) {
        synchronized (sLock) {
            sFileSwitch = on;
            if (!on) {
                _closeWriter();
            }
        }
    }

    /**
     * Flushes what is buffered to the current log file.
     */
    public static void syncLogs() {
        synchronized (sLock) {
            if (sWriter != null) {
                try {
                    sWriter.flush();
                } catch (IOException e) {
                    Log.e(TAG, "syncLogs " + e.getMessage());
                }
            }
        }
    }

    /**
     * @return the log files written so far, oldest first (empty when there are none)
     */
    public static List<File> getLogFiles() {
        List<File> files = new ArrayList<>();
        syncLogs();
        if (sLogDir == null) {
            Log.e(TAG, "getLogFiles, dir == null");
            return files;
        }
        File[] found = new File(sLogDir).listFiles((d, name) -> name.startsWith(LOG_FILE_PREFIX) && name.endsWith(LOG_FILE_SUFFIX));
        if (found != null) {
            Collections.addAll(files, found);
            Collections.sort(files);
        }
        return files;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object... msg) {
        String text = _join(msg);
        Log.d(tag, text);
        _writeFile("D", tag, text);
    }

    public static void i(String tag, Object... msg) {
        String text = _join(msg);
        Log.i(tag, text);
        _writeFile("I", tag, text);
    }

    public static void w(String tag, Object... msg) {
        String text = _join(msg);
        Log.w(tag, text);
        _writeFile("W", tag, text);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object... msg) {
        String text = _join(msg);
        Log.e(tag, text);
        _writeFile("E", tag, text);
    }

    public static void e(String tag, String msg, Throwable tr) {
        e(tag, msg + "\n" + _stackTrace(tr));
    }

    public static void printException(Throwable tr) {
        e(TAG, _stackTrace(tr));
    }

    private static String _stackTrace(Throwable tr) {
        if (tr == null) {
            return "null";
        }
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private static String _join(Object... msg) {
        if (msg == null) {
            return "null";
        }
        if (msg.length == 1) {
            return String.valueOf(msg[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        return sb.toString();
    }

    private static void _writeFile(String level, String tag, String text) {
        synchronized (sLock) {
            if (!sFileSwitch || sLogDir == null || sEncryption == null) {
                return;
            }
            Date now = new Date();
            String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + android.os.Process.myPid() + " " + Thread.currentThread().getId()
                    + " " + level + " " + tag + ": " + text;
            try {
                String fileName = LOG_FILE_PREFIX + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + LOG_FILE_SUFFIX;
                if (sWriter == null || !fileName.equals(sWriterFileName)) {
                    _closeWriter();
                    File dir = new File(sLogDir);
                    if (!dir.exists() && !dir.mkdirs()) {
                        return;
                    }
                    sWriter = new BufferedWriter(new FileWriter(new File(dir, fileName), true));
                    sWriterFileName = fileName;
                }
                sWriter.write(sEncryption.encrypt(line));
                sWriter.newLine();
            } catch (Exception e) {
                Log.e(TAG, "write log file failed: " + e.getMessage());
                _closeWriter();
            }
        }
    }

    private static void _closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException e) {
                Log.e(TAG, "close log file failed: " + e.getMessage());
            }
            sWriter = null;
            sWriterFileName = null;
        }
    }
}
