/*
 * Pairs a numeric stream type with a name and offers that name as the display name through
 * IResolution, so getDisplayName and getName return the same value.
 */
package com.zenrevo.welcome.cctv.bean;

public class CCTVSDKStreamTypeBean implements IResolution {

    private int streamType;
    private String name;

    @Override
    public String getDisplayName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
