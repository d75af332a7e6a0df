/*
 * Callbacks for a CCTV SDK detail screen: alarm count, connect errors, and start and stop
 * outcomes, each as a success and error pair.
 */
package com.zenrevo.welcome.sdk.interfaceView;

public interface SurveillanceDetailCCTVSDKAlarmCountView {

    //获取报警数量
    void onSdkGetAlarmCount(int sumCount);
    void onSdkGetAlarmCountError(String error);

    void onSdkConnectError(String error);

    /**
     * A successful start reports an int value, and a successful stop reports an int status.
     */
    void onSdkStartSuccess(int mBackRecord);
    void onSdkStartError(String error);

    void onSdkStopSuccess(int status);
    void onSdkStopError(String error);
}
