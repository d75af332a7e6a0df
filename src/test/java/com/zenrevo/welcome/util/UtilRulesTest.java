/*
 * Pins the behaviour of small helpers with fixed examples: device sorting by name, firmware
 * version comparison, XML escaping, error message text, a numeric input filter and a main-looper
 * timer. Each test feeds literal inputs and compares literal outputs. The timer test moves
 * Robolectric's main-looper clock instead of waiting in real time.
 */
package com.zenrevo.welcome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.SpannableString;

import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.sdk.exception.ErrorStateException;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.ExceptionUtil;
import com.zenrevo.welcome.sdk.util.VersionUtils;
import com.zenrevo.welcome.util.adaptionUtil.InputFilterMinMax;
import com.zenrevo.welcome.utils.XmlUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StanzaError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of the small helpers the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    @Test
    public void devicesAreListedByNameAsPeopleReadThem() {
        List<IDevice> devices = new ArrayList<>();
        for (String name : new String[]{"door 10", "Door 2", "Camera", "door 1"}) {
            AdapterDev dev = new AdapterDev();
            dev.setName(name);
            devices.add(dev);
        }
        // The result is ascending, ignores case and compares numbers by value: "door 1", "Door 2",
        // "door 10"; plain character order would put 10 before 2.
        CommonUtils.getInstance().sortDESDevices(devices);
        List<String> names = new ArrayList<>();
        for (IDevice d : devices) {
            names.add(d.getName());
        }
        assertEquals("[Camera, door 1, Door 2, door 10]", names.toString());
    }

    @Test
    public void firmwareIsNewerOnlyWhenAPartIsHigher() {
        // compareVersion(a, b) is true when b is newer; parts compare as numbers, so 1 is less
        // than 10 and 2.1.9 is older than 2.10.0.
        assertTrue(VersionUtils.compareVersion("2.1.9", "2.10.0"));
        // A missing part counts as lower, so 2.1.1 is newer than 2.1.
        assertTrue(VersionUtils.compareVersion("2.1", "2.1.1"));
        // A missing part against a zero is equal, so 2.3 is not newer than 2.3.0.
        assertFalse(VersionUtils.compareVersion("2.3.0", "2.3"));
        // An underscore suffix on the first version does not make the plain second version newer.
        assertFalse(VersionUtils.compareVersion("3.10.6_20241120", "3.10.6"));
        assertFalse(VersionUtils.compareVersion("2.10.0", "2.9.9"));
    }

    @Test
    public void namesSurviveTheXmlEscapeBothWays() {
        String name = "Tom & Jerry's <door> \"A\"";
        String escaped = XmlUtils.escape(name);
        // Only < and " are checked for absence; & and ' are covered by the round trip.
        assertFalse(escaped.contains("<") || escaped.contains("\""));
        assertEquals(name, XmlUtils.unescape(escaped));
        // unescape also reads numeric entities: &#60; becomes <.
        assertEquals("a<b&c", XmlUtils.unescape("a&#60;b&amp;c"));
        // An ampersand run that is not a known entity is left untouched.
        assertEquals("AT&T; x", XmlUtils.unescape("AT&T; x"));
    }

    @Test
    public void requestFailuresNameTheXmppCondition() {
        XMPPException.XMPPErrorException unavailable = new XMPPException.XMPPErrorException(null,
                StanzaError.getBuilder(StanzaError.Condition.service_unavailable).build());
        // The Smack condition is added in parentheses in its XML spelling with a hyphen, after the
        // given text.
        assertEquals("Pairing failed (service-unavailable)", ExceptionUtil.parse(unavailable, "Pairing failed"));
        // An ErrorStateException gives its code, a space and its message, and the fallback text is
        // not used.
        assertEquals("5 busy", ExceptionUtil.parse(new ErrorStateException(5, "busy"), "failed"));
        // Any other exception gives the fallback text, not its own message.
        assertEquals("failed", ExceptionUtil.parse(new RuntimeException("x"), "failed"));

        Map<String, Exception> errors = new HashMap<>();
        // An empty map gives an empty string, not the fallback.
        assertEquals("", ExceptionUtil.parse(errors, "failed"));
        errors.put("sn1", new RuntimeException());
        errors.put("sn2", new RuntimeException());
        // With two failures, the result is the fallback text.
        assertEquals("failed", ExceptionUtil.parse(errors, "failed"));
    }

    @Test
    public void maxUsesFieldTakesOnlyOneTo999() {
        // Following the InputFilter contract, null accepts the typed text and "" rejects it.
        InputFilterMinMax filter = new InputFilterMinMax(1, 999);
        // Typing 9 after "99" gives 999, which is the upper bound and is accepted.
        assertNull(filter.filter("9", 0, 1, new SpannableString("99"), 2, 2));
        // Typing 9 after "999" would give 9999, which is above 999 and rejected.
        assertEquals("", filter.filter("9", 0, 1, new SpannableString("999"), 3, 3));
        // A lone 0 is below the minimum of 1 and is rejected.
        assertEquals("", filter.filter("0", 0, 1, new SpannableString(""), 0, 0));
        // A non-digit is rejected.
        assertEquals("", filter.filter("x", 0, 1, new SpannableString("1"), 1, 1));
        // deleting down to an empty field is allowed
        assertNull(filter.filter("", 0, 0, new SpannableString("5"), 0, 1));
    }

    @Test
    public void panelKeepAliveRepeatsUntilKilled() {
        AtomicInteger beats = new AtomicInteger();
        WifiTimerUtil timer = new WifiTimerUtil();
        timer.startInterval(10000, beats::incrementAndGet);
        // At a 10 s interval, 35 s gives beats at 10, 20 and 30 s: three beats, with none at the
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals(3, beats.get());
        timer.killTimer();
        // After killTimer, 30 more seconds add no beats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(3, beats.get());

        AtomicInteger timeouts = new AtomicInteger();
        timer.startTimer(15000, timeouts::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // startTimer fires once: 60 s at 15 s gives one call, and it works on the same object
        // after killTimer.
        assertEquals(1, timeouts.get());
    }
}
