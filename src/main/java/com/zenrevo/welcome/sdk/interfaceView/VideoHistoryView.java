/*
 * History view contract that exposes the connection service, reports isViewAdd, and redraws
 * controls from a begin time and a grouping span.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public interface VideoHistoryView extends GeneralBaseView {
    RoosterConnectionService.IService getService();

    boolean isViewAdd();

    void refreshControl(final long beginTimeMM, final long historyGroupSeconds);
}
