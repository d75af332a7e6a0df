/*
 * View callback for a loaded home alarm list or an error message.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.cctv.bean.IAlarm;

import java.util.List;

public interface CCTVHomeAlarmHistoryView extends IBaseView {
    void onGetHomeAlarmList(List<IAlarm> list);
    void onError(String error);
}
