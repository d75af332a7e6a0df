/*
 * Holds an int result code, 0 when unset, and a username; only getters and setters.
 */
package com.zenrevo.welcome.xmpp.resp;

public class SetOrRemoveUserResponse {
  /** result : 3 */
  
  private int result;
  
  private String username;
  
  public int getResult() {return result;}
  
  public String getUsername() {return username;}
  
  public void setResult(int result) {this.result = result;}
  
  public void setUsername(String username) {this.username = username;}
}
