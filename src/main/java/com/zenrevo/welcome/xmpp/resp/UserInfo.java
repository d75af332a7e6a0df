/*
 * Plain holder for one user's profile: name and contact fields, role, creation time, a password
 * string and a list of timers. Each TimersBean has an int mode and a list of DatesBean ranges, and
 * the meaning of their from and to depends on type, as the DatesBean comment describes. toString
 * builds a one-line text of the user fields.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

public class UserInfo {
  
  /**
   * head : icon_admin_default_selector
   * roleId : 0
   * createtime : 1519379877000
   * timers : [{"mode":3,"dates":[]}]
   */
  
  private String username;
  private String firstName;
  private String lastName;
  private String shortName;
  private String head;
  private String jid;
  private String email;
  private String mobile;
  private String cloudaccount;
  private int    roleId;
  /**
   * Stored as a long because values like the sample exceed Integer.MAX_VALUE (2147483647); reads 0
   * when unset.
   */
  private long   createtime;
  private String password;
  private List<TimersBean> timers;
  
  public String getUsername() {
    return username;
  }
  
  public String getFirstName() {
    return firstName;
  }
  
  public String getLastName() {
    return lastName;
  }
  
  public String getShortName() {
    return shortName;
  }
  
  public String getHead() {
    return head;
  }
  
  public String getJid() {
    return jid;
  }
  
  public String getEmail() {
    return email;
  }
  
  public String getMobile() {
    return mobile;
  }
  
  public String getCloudaccount() {
    return cloudaccount;
  }
  
  public int getRoleId() {
    return roleId;
  }
  
  public long getCreatetime() {
    return createtime;
  }
  
  public String getPassword() {
    return password;
  }
  
  public List<TimersBean> getTimers() {
    return timers;
  }
  
  public void setUsername(String username) {
    this.username = username;
  }
  
  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }
  
  public void setLastName(String lastName) {
    this.lastName = lastName;
  }
  
  public void setShortName(String shortName) {
    this.shortName = shortName;
  }
  
  public void setHead(String head) {
    this.head = head;
  }
  
  public void setJid(String jid) {
    this.jid = jid;
  }
  
  public void setEmail(String email) {
    this.email = email;
  }
  
  public void setMobile(String mobile) {
    this.mobile = mobile;
  }
  
  public void setCloudaccount(String cloudaccount) {
    this.cloudaccount = cloudaccount;
  }
  
  public void setRoleId(int roleId) {
    this.roleId = roleId;
  }
  
  public void setCreatetime(long createtime) {
    this.createtime = createtime;
  }
  
  public void setPassword(String password) {
    this.password = password;
  }
  
  public void setTimers(List<TimersBean> timers) {
    this.timers = timers;
  }
  
  /**
   * mode is a bare int with no constants defined here; dates stays null until set.
   */
  public static class TimersBean {
    /**
     * mode : 3
     * dates : []
     */
    
    private int           mode;
    private List<DatesBean> dates;
    
    public int getMode() {
      return mode;
    }
    
    public List<DatesBean> getDates() {
      return dates;
    }
    
    public void setMode(int mode) {
      this.mode = mode;
    }
    
    public void setDates(List<DatesBean> dates) {
      this.dates = dates;
    }
    
    public static class DatesBean {
      
      /**
       * "type":"1",//0表示一次性定时，1表示以周为周期的定时
       * 
       * //这里，如果type是0，表示从从1970年1月1日00：00：00开始到现在的总事件数，如果type是1，表示一周里面的第几分钟（每天总共1440分钟，共7天，总共10080分钟，所以现在from和to的取值范围是0到10080）
       * "from":"0",
       * "to":"10000",
       */
      
      private String type;
      /**
       * Worked example for type "1": from = 1500 gives 1500 / 1440 = 1 whole day plus 60 minutes,
       * so minute 60 of the week's second day.
       */
      private long from;
      private long to;
      
      /**
       * type is a String, so compare it with "0".equals(type) rather than ==; an unset type is
       * null.
       */
      public String getType() {
        return type;
      }
      
      public long getFrom() {
        return from;
      }
      
      public long getTo() {
        return to;
      }
      
      public void setType(String type) {
        this.type = type;
      }
      
      public void setFrom(long from) {
        this.from = from;
      }
      
      public void setTo(long to) {
        this.to = to;
      }
    }
  }

  /**
   * Lists every field except createtime. timers prints through List.toString, and since TimersBean
   * has no toString of its own, each element shows as the default class name and hash code.
   */
  @Override
  public String toString() {
    return "UserInfo{" +
      "username='" + username + '\'' +
      ", firstName='" + firstName + '\'' +
      ", lastName='" + lastName + '\'' +
      ", shortName='" + shortName + '\'' +
      ", head='" + head + '\'' +
      ", jid='" + jid + '\'' +
      ", email='" + email + '\'' +
      ", mobile='" + mobile + '\'' +
      ", cloudaccount='" + cloudaccount + '\'' +
      ", roleId=" + roleId +
      ", password='" + password + '\'' +
      ", timers=" + timers +
      '}';
  }
}
