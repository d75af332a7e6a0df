/*
 * Holds an int state and a String status; state reads 0 and status null when never set.
 */
package com.zenrevo.welcome.xmpp.resp;

public class WithoutLicenseResponse {
  /** state : 1 */
  
  private int state;
  /** status : ok */
  
  private String status;
  
  public int getState() {return state;}
  
  public String getStatus() {return status;}
  
  public void setState(int state) {this.state = state;}
  
  public void setStatus(String status) {this.status = status;}
}
