package com.zenrevo.welcome.cctv.bean;

/**
 * Play definition interface
 */
public interface IResolution {
    /**
     * Implemented by StreamsBean and CCTVSDKStreamTypeBean as the label shown for a stream.
     */
    String getDisplayName();
}
