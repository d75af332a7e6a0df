package com.zenrevo.welcome.ijkplayer;

/**
 * Media controller of the live views that shows no controls: live streams cannot be paused or
 * seeked, so there is never anything on screen to hide.
 */
public class NullMediaController {

    public NullMediaController() {
    }

    public void hide() {
    }

    public boolean isShowing() {
        return false;
    }
}
