/*
 * Holds a user list and a separate count; nothing ties count to userinfos.size(), so the two can
 * differ and userinfos can be null.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

public class UserInfoResponse {
  
  /**
   * count : 2
   */
  
  private int count;
  private List<UserInfo> userinfos;
  
  public int getCount() {
    return count;
  }
  
  public List<UserInfo> getUserinfos() {
    return userinfos;
  }
  
  public void setCount(int count) {
    this.count = count;
  }
  
  public void setUserinfos(List<UserInfo> userinfos) {
    this.userinfos = userinfos;
  }
  
}
