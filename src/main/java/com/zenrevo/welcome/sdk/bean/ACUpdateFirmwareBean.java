/*
 * Carries the serial number, software id, session id and status of one firmware update. It can be
 * passed wherever an IACRequestQueryUpdateProgressData is expected, and getSerialNumber and
 * getSoftwareId are the overridden interface methods.
 */
package com.zenrevo.welcome.sdk.bean;

import com.zenrevo.welcome.xmpp.request.IACRequestQueryUpdateProgressData;

public class ACUpdateFirmwareBean implements IACRequestQueryUpdateProgressData {
  /**
   * Stays null until setSerialNumber is called, so the interface getter can return null.
   */
  private String serialNumber;
  private int sessionId;
  private int softwareId;
  private int status;

  @Override
  public String getSerialNumber() {
    return this.serialNumber;
  }

  public int getSessionId() {
    return this.sessionId;
  }

  @Override
  public int getSoftwareId() {
    return this.softwareId;
  }

  public int getStatus() {
    return this.status;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setSessionId(int sessionId) {
    this.sessionId = sessionId;
  }

  public void setSoftwareId(int softwareId) {
    this.softwareId = softwareId;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
