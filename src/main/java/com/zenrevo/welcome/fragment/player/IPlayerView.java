/*
 * Contract for a player view: play a URL, change resolution and rate, and report the resolution
 * list and current label.
 */
package com.zenrevo.welcome.fragment.player;

import com.zenrevo.welcome.cctv.bean.IResolution;

import java.util.List;

public interface IPlayerView {
    void play(String url);

    void selectResolution(int select);

    void setRate(float rate);

    List<IResolution> getResolutionList();

    String getCurrentResolutionText();
}
