/*
 * Callbacks that deliver a CCTV SDK alarm list, or report that loading it failed, to a view; both
 * carry the first-load flag and the next target ID.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.bean.CCTVSDKAlarmBean;

import java.util.List;

public interface SurveillanceDetailCCTVSDKAlarmHistoryView {

    void onSdkGetAlarmList(boolean firstLoad, List<CCTVSDKAlarmBean> dataBeen, String nextTargetID);
    void onSdkGetAlarmListError(boolean firstLoad, String nextTargetID);

}
