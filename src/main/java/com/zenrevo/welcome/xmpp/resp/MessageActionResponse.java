/*
 * Holds the payload of an "action" or "upgrade" push. MessageResponseReceiver parses it with Gson
 * from the first message's data and posts it in a ReceiveMessageActionEvent. Gson matches field
 * names directly to JSON keys, since no annotations rename them, so message_id and wipapsn must
 * keep their exact spelling. The nested DataBean is also Serializable, so the whole object can be
 * serialized together.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.io.Serializable;

public class MessageActionResponse implements Serializable{
  
  
  /** message : 用户名称上报异常告警 */
  
  private String message;
  /** data : {"eventid":123456,"from":"admin","content":"","serialNumber":"JJ0000002300","importance":true} */
  
  private DataBean data;
  /** wipapsn : JJ020000032 */
  
  private String wipapsn;
  /** sound : 警告提示   帧示例：230 (设备升级)*/
  
  private String sound;
  /** message_id : 0 */
  
  private int message_id;
  
  public String getMessage() { return message;}
  
  public DataBean getData() {return data;}
  
  public String getWipapsn() {return wipapsn;}
  
  public String getSound() {return sound;}
  
  /**
   * Reads 0 when the key is absent from the JSON.
   */
  public int getMessage_id() {return message_id;}
  
  public void setMessage(String message) { this.message = message;}
  
  public void setData(DataBean data) {this.data = data;}
  
  public void setWipapsn(String wipapsn) {this.wipapsn = wipapsn;}
  
  public void setSound(String sound) {this.sound = sound;}
  
  public void setMessage_id(int message_id) {this.message_id = message_id;}
  
  /**
   * Inner object under the data key. eventid is an int, so a JSON number outside the int range
   * makes Gson fail the whole parse with a JsonSyntaxException.
   */
  public static class DataBean implements Serializable{
    /** eventid : 123456 */
    
    private int eventid;
    /** from : admin */
    
    private String from;
    /** content :  */
    
    private String content;
    /** serialNumber : JJ0000002300 */
    
    private String serialNumber;
    /** 表示告警的单位,有些告警是每通告警,有些告警是灭通告警,只有灭通了才会删除按钮的ui */
    private boolean importance;
    
    public int getEventid() {return eventid;}
    
    public String getFrom() {return from;}
    
    public String getContent() {return content;}
    
    public String getSerialNumber() {return serialNumber;}
    
    public void setEventid(int eventid) {this.eventid = eventid;}
    
    /**
     * Reads false when the key is absent, so only an explicit true sets it.
     */
    public boolean isImportance() {
      return importance;
    }
    
    public void setImportance(boolean importance) {
      this.importance = importance;
    }
    public void setFrom(String from) {this.from = from;}
    
    public void setContent(String content) {this.content = content;}
    
    public void setSerialNumber(String serialNumber) {this.serialNumber = serialNumber;}
  }
}
