package com.zenrevo.welcome.service.onvif;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Keeps a video player across screens. The players ask it for one before opening their own;
 * nothing hands it a player in this app, so they always open their own.
 */
public class BaseVideoService {

    private static IMediaPlayer sMediaPlayer;

    /**
     * @return the kept player, or null
     */
    public static IMediaPlayer getMediaPlayer() {
        return sMediaPlayer;
    }
}
