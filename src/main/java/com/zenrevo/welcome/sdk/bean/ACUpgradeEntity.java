/*
 * Describes one device in an upgrade list: its identity and names, the linked wipap serial number
 * and name, its current and new software versions, and its build and type numbers. It also holds
 * an upgrade status with a progress value. The status is a plain int that the is... predicates
 * compare against fixed codes, so callers can read the upgrade state through those predicates
 * instead of testing numbers themselves. Every field is set through the long constructor or
 * through setters, and toString prints the fields.
 */
package com.zenrevo.welcome.sdk.bean;

public class ACUpgradeEntity
{
  /**
   * Named values for iconStatus. An entity built with the no-argument constructor has iconStatus
   * 0, which equals ICON_STATUS_NONE.
   */
  public static final int ICON_STATUS_DOWNLOAD = 1;
  public static final int ICON_STATUS_NONE = 0;
  private String name;
  private String serialNumber;
  private String wipapSerialNumber;
  private String wipapName;
  private int iconStatus;
  private int softwareId;
  private int deviceTypeId;
  private String softwareVersion;
  private int build;
  private String newVersion;
  private int type;
  private int i;
  /**
   * This status code is tested by the predicates below. The codes -2, -1, 1, 2, 3, 4 and 5 each
   * match exactly one of isUnknown, isUpgradeFailed, isPreparing, isDownloading, isUpgrading,
   * isUpgradeSuccess and isRebooting. The default value 0, and any other value, match none of
   * them.
   */
  private int status;
  private int progress;
  private String hardwareVersion;

  /**
   * Arguments are positional, and hardwareVersion comes right after softwareVersion rather than at
   * the end as in the field list. wipapName is not a parameter, so it stays null until
   * setWipapName is called.
   */
  public ACUpgradeEntity(String name, String serialNumber, String wipapSerialNumber, int iconStatus, int softwareId, int deviceTypeId, String softwareVersion, String hardwareVersion, int build, String newVersion, int type, int i, int status, int progress)
  {
    this.name = name;
    this.serialNumber = serialNumber;
    this.wipapSerialNumber = wipapSerialNumber;
    this.iconStatus = iconStatus;
    this.softwareId = softwareId;
    this.deviceTypeId = deviceTypeId;
    this.softwareVersion = softwareVersion;
    this.hardwareVersion = hardwareVersion;
    this.build = build;
    this.newVersion = newVersion;
    this.type = type;
    this.i = i;
    this.status = status;
    this.progress = progress;
  }

  public ACUpgradeEntity()
  {
  }

  @Override
  public String toString()
  {
    // Prints every field except wipapName and wraps string fields in single quotes, so a null
    // string shows as 'null'.
    return "ACUpgradeEntity{" +
            "name='" + name + '\'' +
            ", serialNumber='" + serialNumber + '\'' +
            ", wipapSerialNumber='" + wipapSerialNumber + '\'' +
            ", iconStatus=" + iconStatus +
            ", softwareId=" + softwareId +
            ", deviceTypeId=" + deviceTypeId +
            ", softwareVersion='" + softwareVersion + '\'' +
            ", build=" + build +
            ", newVersion='" + newVersion + '\'' +
            ", type=" + type +
            ", i=" + i +
            ", status=" + status +
            ", progress=" + progress +
            ", hardwareVersion='" + hardwareVersion + '\'' +
            '}';
  }

  public int getBuild()
  {
    return this.build;
  }

  public int getDeviceTypeId()
  {
    return this.deviceTypeId;
  }

  public String getHardwareVersion()
  {
    return this.hardwareVersion;
  }

  public int getI()
  {
    return this.i;
  }

  public int getIconStatus()
  {
    return this.iconStatus;
  }

  public String getName()
  {
    return this.name;
  }

  public String getNewVersion()
  {
    return this.newVersion;
  }

  public int getProgress()
  {
    return this.progress;
  }

  public String getSerialNumber()
  {
    return this.serialNumber;
  }

  public int getSoftwareId()
  {
    return this.softwareId;
  }

  public String getSoftwareVersion()
  {
    return this.softwareVersion;
  }

  public int getStatus()
  {
    return this.status;
  }

  public int getType()
  {
    return this.type;
  }

  public String getWipapName()
  {
    return this.wipapName;
  }

  public String getWipapSerialNumber()
  {
    return this.wipapSerialNumber;
  }

  public boolean isDownloading()
  {
    return this.status == 2;
  }

  public boolean isPreparing()
  {
    return this.status == 1;
  }

  public boolean isRebooting()
  {
    return this.status == 5;
  }

  /**
   * True for codes 1, 2 and 3, which are exactly the codes that isPreparing, isDownloading and
   * isUpgrading test. Codes 4 and 5, the negative codes and 0 all return false. For example,
   * status 3 gives true and status 5 gives false.
   */
  public boolean isRequestProgress()
  {
    return (this.status == 2) || (this.status == 1) || (this.status == 3);
  }

  public boolean isUnknown()
  {
    return this.status == -2;
  }

  public boolean isUpgradeFailed()
  {
    return this.status == -1;
  }

  public boolean isUpgradeSuccess()
  {
    return this.status == 4;
  }

  public boolean isUpgrading()
  {
    return this.status == 3;
  }

  public void setBuild(int build)
  {
    this.build = build;
  }

  public void setDeviceTypeId(int deviceTypeId)
  {
    this.deviceTypeId = deviceTypeId;
  }

  public void setHardwareVersion(String hardwareVersion)
  {
    this.hardwareVersion = hardwareVersion;
  }

  public void setI(int i)
  {
    this.i = i;
  }

  public void setIconStatus(int iconStatus)
  {
    this.iconStatus = iconStatus;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setNewVersion(String newVersion)
  {
    this.newVersion = newVersion;
  }

  public void setProgress(int progress)
  {
    this.progress = progress;
  }

  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public void setSoftwareId(int softwareId)
  {
    this.softwareId = softwareId;
  }

  public void setSoftwareVersion(String softwareVersion)
  {
    this.softwareVersion = softwareVersion;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public void setWipapName(String wipapName)
  {
    this.wipapName = wipapName;
  }

  public void setWipapSerialNumber(String wipapSerialNumber)
  {
    this.wipapSerialNumber = wipapSerialNumber;
  }
}
