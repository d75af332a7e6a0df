/*
 * Static holder for one CCTV discovery response and the jid that goes with it.
 */
package com.zenrevo.welcome.sdk.util;

import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

public class BigCCTVDiscoveryData {

    public static CCTVBaseIQResponse<DiscoveryDeviceEntity> resp;

    public static String jid;

}
