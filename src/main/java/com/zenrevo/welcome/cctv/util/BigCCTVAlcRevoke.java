/*
 * Holds a JID and its response as static fields, shared process-wide by any code using them.
 */
package com.zenrevo.welcome.cctv.util;

import com.zenrevo.welcome.cctv.bean.AclRevokeDeviceBean;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

/**反向撤防
 *
 */
public class BigCCTVAlcRevoke {
    public static String jid;
    public static CCTVBaseIQResponse<AclRevokeDeviceBean> resp;
}
