/*
 * View callback receiving an alarm count, or the serial number that failed.
 */
package com.zenrevo.welcome.sdk.interfaceView;

public interface CCTVHomeAlarmCountView extends IBaseView {
    void onGetAlarmCount(int count);
    void onError(String cctvSerialNo);
}
