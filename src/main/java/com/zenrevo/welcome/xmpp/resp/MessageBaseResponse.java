/*
 * Minimal payload type for MessageResponseReceiver's first parse; only pushID is read, for
 * duplicate suppression.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.io.Serializable;

public class MessageBaseResponse implements Serializable{
  /**
   * 唯一的 push id,用于阻止重复接收上报
   */
  private String pushID;

  public String getPushID() {
    return pushID;
  }

  public void setPushID(String pushID) {
    this.pushID = pushID;
  }
}
