/*
 * Holds one user record with a serial number, a favorite flag, a name, a code and from and to
 * strings. It is filled either by the six-argument constructor or by the no-argument constructor
 * followed by setters, and it has no logic beyond its getters and setters.
 */
package com.zenrevo.welcome.sdk.bean;

public class ACOneTimeUserEntity
{
  private String serialNumber;
  /**
   * This is a boxed Boolean, so it stays null until it is set. A caller that unboxes getIsFavorite
   * in a condition on a record built with the no-argument constructor gets a NullPointerException.
   */
  private Boolean isFavorite;
  private String userName;
  private String userFrom;
  private String userTo;
  private String userCode;

  public ACOneTimeUserEntity(String serialNumber, Boolean isFavorite, String userName, String userFrom, String userTo, String userCode)
  {
    this.serialNumber = serialNumber;
    this.isFavorite = isFavorite;
    this.userName = userName;
    this.userFrom = userFrom;
    this.userTo = userTo;
    this.userCode = userCode;
  }

  public ACOneTimeUserEntity()
  {
  }

  public Boolean getIsFavorite()
  {
    return this.isFavorite;
  }

  public String getSerialNumber()
  {
    return this.serialNumber;
  }

  public String getUserCode()
  {
    return this.userCode;
  }

  public String getUserFrom()
  {
    return this.userFrom;
  }

  public String getUserName()
  {
    return this.userName;
  }

  public String getUserTo()
  {
    return this.userTo;
  }


  public void setIsFavorite(Boolean isFavorite)
  {
    this.isFavorite = isFavorite;
  }

  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public void setUserCode(String userCode)
  {
    this.userCode = userCode;
  }

  public void setUserFrom(String userFrom)
  {
    this.userFrom = userFrom;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public void setUserTo(String userTo)
  {
    this.userTo = userTo;
  }
}
