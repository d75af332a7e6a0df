/*
 * Records one media profile of a camera channel as a greenDAO entity. A CameraList finds its
 * profiles through cameraId. Through chooseProfile, the CameraList copies this profile's token,
 * width, height, rate and uri into itself, and from then on plays that stream. getDisplayName
 * turns the size into the label that IResolution callers show. Beyond that the class only holds
 * fields, with no checks on the values set.
 */
package com.zenrevo.welcome.cctv.onvif;

import com.zenrevo.welcome.cctv.bean.IResolution;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One ONVIF media profile (a stream of one video source): its token, size, frame rate and RTSP URI.
 * devId points at the CameraDevice, cameraId at the CameraList it belongs to.
 */
@Entity
public class CameraProfile implements IResolution {

    @Id(autoincrement = true)
    private Long id;
    private Long devId;
    /**
     * This is the join key of CameraList's profiles relation, so a profile stored with a null or
     * different cameraId is not loaded for that channel.
     */
    private Long cameraId;
    /** Name of the video source configuration the profile uses. */
    private String name;
    /** The profile's own name. */
    private String streamName;
    /**
     * Once chosen, this token is the channel's id through CameraList.getCameraID, so it also keys
     * that channel's favourite.
     */
    private String token;
    private int width;
    private int height;
    /**
     * Copied as-is into CameraList.rate by chooseProfile; nothing here converts or limits it.
     */
    private int rate;
    /**
     * Becomes CameraList.rtspUri when the profile is chosen, so this is the address the channel
     * streams from.
     */
    private String uri;
    /** The source's UseCount, set on the last profile of a source; 0 on the others. */
    private int userCount;

    /**
     * Sets every column at once, including id; pass a null id for a new row so the autoincrement
     * key is assigned on insert.
     */
    public CameraProfile(Long id, Long devId, Long cameraId, String name, String streamName, String token, int width,
                         int height, int rate, String uri, int userCount) {
        this.id = id;
        this.devId = devId;
        this.cameraId = cameraId;
        this.name = name;
        this.streamName = streamName;
        this.token = token;
        this.width = width;
        this.height = height;
        this.rate = rate;
        this.uri = uri;
        this.userCount = userCount;
    }

    public CameraProfile() {
    }

    /**
     * The resolution, e.g. "1920x1080".
     */
    @Override
    public String getDisplayName() {
        // Plain concatenation: width 1280 and height 720 give "1280x720", and a profile whose size
        // was never set shows "0x0".
        return width + "x" + height;
    }

    @Override
    public String toString() {
        return "CameraProfile{" +
                "id=" + id +
                ", devId=" + devId +
                ", cameraId=" + cameraId +
                ", name='" + name + '\'' +
                ", streamName='" + streamName + '\'' +
                ", token='" + token + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", rate=" + rate +
                ", uri='" + uri + '\'' +
                ", userCount=" + userCount +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDevId() {
        return devId;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
    }

    public Long getCameraId() {
        return cameraId;
    }

    public void setCameraId(Long cameraId) {
        this.cameraId = cameraId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
