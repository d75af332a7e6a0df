/*
 * Static holder for one CCTV response and the jid that goes with it.
 */
package com.zenrevo.welcome.sdk.util;

import com.zenrevo.welcome.cctv.bean.DataBean;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

public class BigCCTVData {

    public static CCTVBaseIQResponse<DataBean> resp;
    public static String jid;

}
