/*
 * Plain holder for one release entry: a build number, a version string, a description and a device
 * type id, read and written only through its getters and setters.
 */
package com.zenrevo.welcome.sdk.bean;

public class ACReleaseNodesBean
{

  /**
   * A primitive int, so an unset build reads as 0 rather than null.
   */
  private int build;
  private String description;
  private int deviceTypeId;
  private String version;

  public int getBuild()
  {
    return this.build;
  }

  public String getDescription()
  {
    return this.description;
  }

  public int getDeviceTypeId()
  {
    return this.deviceTypeId;
  }

  public String getVersion()
  {
    return this.version;
  }

  public void setBuild(int build)
  {
    this.build = build;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setDeviceTypeId(int deviceTypeId)
  {
    this.deviceTypeId = deviceTypeId;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }
}
