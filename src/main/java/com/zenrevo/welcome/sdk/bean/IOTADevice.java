/*
 * Contract for a comparable, updatable device that reports download and upgrade states, name,
 * versions, icon status and progress.
 */
package com.zenrevo.welcome.sdk.bean;

public interface IOTADevice<T> extends Comparable<T>{

    /**
     * Icon status values for getIconStatus and setIconStatus, from 0 to 2.
     */
    int ICON_STATUS_NONE = 0;
    int ICON_STATUS_DOWNLOAD = 1;
    int ICON_STATUS_UPGRADE = 2;

    boolean isDownloading();
    boolean isUpgrading();
    boolean isUpgradeSuccess();
    boolean isUpgradeFailed();
    boolean isProgressEnable();

    String getName();
    String getSw_ver();
    int getIconStatus();
    int getProgress();

    void setStateDownloading();
    void setStateUpgrading();
    void setStateUpgradeSuccess();
    void setStateUpgradeFailed();

    void setNew_ver(String ver);
    void setProgress(int progress);
    void setIconStatus(int status);

    void setSw_ver(String swVer);
}
