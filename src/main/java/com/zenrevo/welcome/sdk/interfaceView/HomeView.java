/*
 * Home screen contract to open or close a slide panel and show or hide the sort layout.
 */
package com.zenrevo.welcome.sdk.interfaceView;

public interface HomeView {
    void openSlidePanel();
    void closeSlidePanel();
    void onSortLayoutVisible();
    void onSortLayoutGone();
}
