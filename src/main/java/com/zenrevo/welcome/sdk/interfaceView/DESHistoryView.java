/*
 * View for a history list: it receives refreshed data and timeout errors, shows and hides delete
 * progress, confirms deletion of one event and shows toasts.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.config.HistoryEvents;

import java.util.List;

public interface DESHistoryView extends IBaseView{
    void onNotifyDataSetChanged(List<HistoryEvents> list, boolean isRefresh);
    void onGetHistoryTimeout(String error);
    void deleteHistorySuccess(HistoryEvents event);
    void dismissDeleteProgress();
    void showDeleteProgress();
    void toast(String message);
}
