package com.zenrevo.welcome.sdk.util;

import android.text.TextUtils;

import com.zenrevo.welcome.sdk.exception.CCTVConnectException;
import com.zenrevo.welcome.sdk.exception.ErrorStateException;
import com.zenrevo.welcome.sdk.exception.LogicErrorException;
import com.zenrevo.welcome.sdk.exception.UpgradeBusyException;

import org.jivesoftware.smack.XMPPException;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Text to show for a failed request.
 */
public class ExceptionUtil {

    /**
     * @return the app's own message for the app's exceptions; for an XMPP error answer the
     * fallback with the XMPP condition ("... (service-unavailable)"); else the fallback
     */
    public static String parse(Throwable e, String fallback) {
        if (e instanceof LogicErrorException || e instanceof ErrorStateException
                || e instanceof CCTVConnectException || e instanceof UpgradeBusyException) {
            return TextUtils.isEmpty(e.getMessage()) ? fallback : e.getMessage();
        }
        if (e instanceof XMPPException.XMPPErrorException) {
            XMPPException.XMPPErrorException xmppError = (XMPPException.XMPPErrorException) e;
            if (xmppError.getStanzaError() != null && xmppError.getStanzaError().getCondition() != null) {
                return fallback + " (" + xmppError.getStanzaError().getCondition() + ")";
            }
        }
        return fallback;
    }

    /**
     * @return the texts of all failures, one per line and each once; "" when there is none
     */
    public static String parse(Map<String, ? extends Throwable> errors, String fallback) {
        if (errors == null || errors.isEmpty()) {
            return "";
        }
        Set<String> texts = new LinkedHashSet<>();
        for (Throwable e : errors.values()) {
            texts.add(parse(e, fallback));
        }
        return TextUtils.join("\n", texts);
    }
}
