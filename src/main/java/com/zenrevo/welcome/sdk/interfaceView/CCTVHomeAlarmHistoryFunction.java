/*
 * Contract for fetching home alarm lists and alarm counts through an XMPP service stub, with
 * results delivered to callbacks.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.bean.IAlarm;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;

import java.util.List;
import java.util.Map;

public interface CCTVHomeAlarmHistoryFunction {
    void getHomeAlarmList(RoosterConnectionService.IService xmppStub, OnGetHomeAlarmListCallback callback);
    void getHomeAlarmCount(RoosterConnectionService.IService xmppStub, OnGetHomeAlarmCountCallback callback);
    interface OnGetHomeAlarmListCallback {
        /**
         * Successes and failures arrive together: alarms in the list and exceptions in a
         * string-keyed map.
         */
        void onResponse(List<IAlarm>response, Map<String, Exception>exceptionMap);
    }
    interface OnGetHomeAlarmCountCallback {
        /**
         * Counts and errors come as two maps in one call, so partial success is reported alongside
         * failures.
         */
        void onResponse(Map<String, Integer>sumMap, Map<String, Exception>errorMap);
    }
}
