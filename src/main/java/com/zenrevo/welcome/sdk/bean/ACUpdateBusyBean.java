/*
 * Pairs an integer status with a text description, with no logic beyond its getters and setters.
 */
package com.zenrevo.welcome.sdk.bean;

public class ACUpdateBusyBean
{
  private String desciption;
  private int status;

  public String getDesciption()
  {
    return this.desciption;
  }

  public int getStatus()
  {
    return this.status;
  }

  public void setDesciption(String desciption)
  {
    this.desciption = desciption;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }
}
