/*
 * Combines four view interfaces (snapshot, recording history, alarm history and alarm count) into
 * one contract that a single screen can implement.
 */
package com.zenrevo.welcome.sdk.interfaceView;

public interface SurveillanceDetailCCTVSDKView extends SurveillanceDetailView, SurveillanceDetailCCTVSDKRecordHistoryView, SurveillanceDetailCCTVSDKAlarmHistoryView, SurveillanceDetailCCTVSDKAlarmCountView {
}
