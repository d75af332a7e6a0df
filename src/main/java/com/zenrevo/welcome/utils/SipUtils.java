/*
 * Compares two SIP address strings by domain only, using the Linphone factory to parse each one.
 */
package com.zenrevo.welcome.utils;

import com.zenrevo.welcome.sdk.util.LogUtil;

import org.linphone.core.Address;
import org.linphone.core.Factory;

public class SipUtils {
    public static final String TAG = "SipUtils";

    public static boolean sameServerAddress(String addr1, String addr2) {
        Address address1 = Factory.instance().createAddress(addr1);
        Address address2 = Factory.instance().createAddress(addr2);
        if (address1.getDomain() != null && address2.getDomain() != null) {
            LogUtil.d(TAG, "domain1 " + address1.getDomain() + " domain2:" + address2.getDomain());
            return address1.getDomain().equalsIgnoreCase(address2.getDomain());
        }
        else {
            return false;
        }
    }
}
