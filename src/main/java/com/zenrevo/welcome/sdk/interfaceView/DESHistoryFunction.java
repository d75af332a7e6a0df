/*
 * Contract for loading history events, either for one device by monId or overall, locally or
 * remotely. Each result is a list delivered through an ActionCallbackListener; the device form and
 * the overall form both take a HistoryEvents argument.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.config.HistoryEvents;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;

import java.util.List;

public interface DESHistoryFunction {
    void getDeviceHistory(String monId, boolean isLocal, HistoryEvents history, final ActionCallbackListener<List<HistoryEvents>> actionListener);
    void getLocalDeviceHistory(String monId, final ActionCallbackListener<List<HistoryEvents>> actionListener);
    void getHistory( boolean isLocal, HistoryEvents history, ActionCallbackListener<List<HistoryEvents>> actionListener);
}
