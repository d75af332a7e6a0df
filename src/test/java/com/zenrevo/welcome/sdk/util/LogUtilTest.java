/*
 * Checks that LogUtil writes lines to a log file only while its file switch is on, and that each
 * stored line is encrypted with the key given to init so that AESEncryption with the same key
 * reads it back. Each test calls init on its own temporary folder, sets the switch, logs, and then
 * inspects the files getLogFiles returns. Because LogUtil is called statically, the switch
 * outlives a test, so the @After method turns it off again.
 */
package com.zenrevo.welcome.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenrevo.welcome.sdk.encrypt.AESEncryption;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The log file switch that LoggingActivity turns and whose files it zips with the key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUtilTest {
    /**
     * The same key goes to LogUtil.init and to AESEncryption.setEncryptKey, and the first test can
     * decrypt only because both sides share it.
     */
    private static final String KEY = "k3y&@0123456789a";

    /**
     * TemporaryFolder gives every test a new empty directory, so getLogFiles sees only what that
     * test wrote; the switch-off test relies on this when it expects an empty list.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void switchOff() {
        // The switch lives in static state shared by all tests in the JVM, so a test that fails
        // while logging is on would otherwise leave it on for the next test.
        LogUtil.setLoggingFileSwitch(false);
    }

    @Test
    public void switchOnWritesEncryptedLinesThatTheKeyReads() throws Exception {
        LogUtil.init(KEY, dir.getRoot().getAbsolutePath());
        LogUtil.setLoggingFileSwitch(true);
        // The varargs pieces are joined with no separator: "door ", 2 and " opened" become "door 2
        // opened", which is what the decrypted line must end with.
        LogUtil.d("Tag", "door ", 2, " opened");
        // Called before the file is read so that pending lines have reached it.
        LogUtil.syncLogs();

        List<File> files = LogUtil.getLogFiles();
        assertEquals(1, files.size());
        List<String> lines = Files.readAllLines(files.get(0).toPath());
        assertEquals(1, lines.size());
        // The plain word must not appear in the stored line, which shows that the line is not
        // written in clear text.
        assertFalse(lines.get(0).contains("opened"));
        AESEncryption aes = new AESEncryption();
        aes.setEncryptKey(KEY);
        // The decrypted form is level letter D (from d), then the tag, a colon and the message;
        // whatever precedes " D " is not checked.
        assertTrue(aes.decrypt(lines.get(0)).endsWith(" D Tag: door 2 opened"));
    }

    @Test
    public void switchOffWritesNothing() {
        LogUtil.init(KEY, dir.getRoot().getAbsolutePath());
        LogUtil.setLoggingFileSwitch(false);
        LogUtil.e("Tag", "not kept");
        LogUtil.syncLogs();

        // With the switch off, no file is created at all, not even an empty one.
        assertTrue(LogUtil.getLogFiles().isEmpty());
    }

    @Test
    public void switchingOffStopsFurtherLines() throws Exception {
        LogUtil.init(KEY, dir.getRoot().getAbsolutePath());
        LogUtil.setLoggingFileSwitch(true);
        LogUtil.w("Tag", "kept");
        LogUtil.setLoggingFileSwitch(false);
        LogUtil.w("Tag", "dropped");

        List<File> files = LogUtil.getLogFiles();
        // Only "kept" is in the file: after the switch goes off, the "dropped" line is not
        // written, so the file has exactly one line.
        assertEquals(1, Files.readAllLines(files.get(0).toPath()).size());
    }
}
