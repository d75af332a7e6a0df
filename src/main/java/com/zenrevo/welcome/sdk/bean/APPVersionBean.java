/*
 * Models a version listing for one device: a device string, an update date kept as an unparsed
 * string, and a list of version entries. Each entry has a version string, descriptions in three
 * languages and a download link object. All nested types are plain getters and setters. Reading a
 * description means walking getVersions, then getDecription, then getCn, getDe or getEn, and any
 * of these can return null if it was never set.
 */
package com.zenrevo.welcome.sdk.bean;

import java.util.List;

public class APPVersionBean
{
  private String device;
  private String updatedate;
  /**
   * Null until setVersions is called. The same list reference is stored and returned, so changes
   * made through either side are shared.
   */
  private List<VersionsBean> versions;

  public String getDevice()
  {
    return this.device;
  }

  public String getUpdatedate()
  {
    return this.updatedate;
  }

  public List<VersionsBean> getVersions()
  {
    return this.versions;
  }

  public void setDevice(String device)
  {
    this.device = device;
  }

  public void setUpdatedate(String updatedate)
  {
    this.updatedate = updatedate;
  }

  public void setVersions(List<VersionsBean> versions)
  {
    this.versions = versions;
  }

  public static class VersionsBean
  {
    private DecriptionBean decription;
    private DownloadurlBean downloadurl;
    private String version;

    public DecriptionBean getDecription()
    {
      return this.decription;
    }

    public DownloadurlBean getDownloadurl()
    {
      return this.downloadurl;
    }

    public String getVersion()
    {
      return this.version;
    }

    public void setDecription(DecriptionBean decription)
    {
      this.decription = decription;
    }

    public void setDownloadurl(DownloadurlBean downloadurl)
    {
      this.downloadurl = downloadurl;
    }

    public void setVersion(String version)
    {
      this.version = version;
    }

    public static class DecriptionBean
    {
      private String cn;
      private String de;
      private String en;

      public String getCn()
      {
        return this.cn;
      }

      public String getDe()
      {
        return this.de;
      }

      public String getEn()
      {
        return this.en;
      }

      public void setCn(String cn)
      {
        this.cn = cn;
      }

      public void setDe(String de)
      {
        this.de = de;
      }

      public void setEn(String en)
      {
        this.en = en;
      }
    }

    public static class DownloadurlBean
    {
      /**
       * The only link field. An entry with no downloadurl set returns null from getDownloadurl
       * before this value can be reached.
       */
      private String googleplay;

      public String getGoogleplay()
      {
        return this.googleplay;
      }

      public void setGoogleplay(String googleplay)
      {
        this.googleplay = googleplay;
      }
    }
  }
}
