/*
 * Callbacks that deliver a CCTV SDK recording list to a view, or report either a load failure or a
 * lack of privilege for a target.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.bean.CCTVSDKRecordBean;

import java.util.List;

public interface SurveillanceDetailCCTVSDKRecordHistoryView {

    /**
     * Unlike the error callback, success passes back no next target ID.
     */
    void onSdkGetRecordList(boolean firstLoad, List<CCTVSDKRecordBean> dataBeen);
    void onSdkGetRecordListError(boolean firstLoad, String nextTargetId);
    void onNotPrivilege(String targetID );
}
