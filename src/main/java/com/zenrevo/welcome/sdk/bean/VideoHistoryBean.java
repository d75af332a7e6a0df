/*
 * Carries a recorded video's file path and thumbnail path as a Parcelable through IVideoHistory,
 * writing and reading the two strings in one fixed order.
 */
package com.zenrevo.welcome.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrevo.welcome.cctv.bean.IVideoHistory;

import java.io.File;

/**
 * A video recorded on the phone: the file and its thumbnail picture.
 */
public class VideoHistoryBean implements IVideoHistory {
    private String path;
    private String thumbnailPath;

    /**
     * Reads path, then thumbnailPath, the same order writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    protected VideoHistoryBean(Parcel in) {
        path = in.readString();
        thumbnailPath = in.readString();
    }

    public static final Creator<VideoHistoryBean> CREATOR = new Creator<VideoHistoryBean>() {
        @Override
        public VideoHistoryBean createFromParcel(Parcel in) {
            return new VideoHistoryBean(in);
        }

        @Override
        public VideoHistoryBean[] newArray(int size) {
            return new VideoHistoryBean[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * @return the file name
     */
    @Override
    public String getDisplayname() {
        // Example: a path ending in /rec/clip1.mp4 gives clip1.mp4, and a null path gives an empty
        // name instead of throwing.
        return path == null ? "" : new File(path).getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumbnailPath);
    }
}
