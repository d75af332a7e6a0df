/*
 * Plain holder for one user's detail record: name fields, jid, cloud account, roleId and five
 * lists. Only clients has a concrete element type, ClientsBean, which describes a client with its
 * own jid, uid, uuid, display name and client type. devices, devicegroups, usergroups and
 * credentials are List<?>, so code reading them gets each element only as Object and must check or
 * cast it. Every list stays null until its setter is called; the class never creates empty lists.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

public class UserDetailInfo {
  
  /**
   * firstName :
   * lastName :
   * devices : []
   * clients : []
   * devicegroups : []
   * usergroups : []
   * credentials : []
   */
  
  private String                 username;
  private String                 firstName;
  private String                 lastName;
  private String                 jid;
  private String                 cloudaccount;
  /**
   * Reads 0 when never set.
   */
  private int                    roleId;
  /**
   * Through a List<?> reference nothing except null can be added, so a caller that needs different
   * contents must build a new list and pass it to the setter.
   */
  private List<?>               devices;
  private List<ClientsBean>      clients;
  private List<?>               devicegroups;
  private List<?>               usergroups;
  private List<?>               credentials;
  
  public String getUsername() {
    return username;
  }
  
  public String getFirstName() {
    return firstName;
  }
  
  public String getLastName() {
    return lastName;
  }
  
  public String getJid() {
    return jid;
  }
  
  public String getCloudaccount() {
    return cloudaccount;
  }
  
  public int getRoleId() {return roleId;}
  
  public List<?> getDevices() {
    return devices;
  }
  
  public List<ClientsBean> getClients() {
    return clients;
  }
  
  public List<?> getDevicegroups() {
    return devicegroups;
  }
  
  public List<?> getUsergroups() {
    return usergroups;
  }
  
  public List<?> getCredentials() {
    return credentials;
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
  
  public void setJid(String jid) {
    this.jid = jid;
  }
  
  public void setCloudaccount(String cloudaccount) {this.cloudaccount = cloudaccount;}
  
  public void setRoleId(int roleId) {this.roleId = roleId;}
  
  public void setDevices(List<?> devices) {
    this.devices = devices;
  }
  
  public void setClients(List<ClientsBean> clients) {
    this.clients = clients;
  }
  
  public void setDevicegroups(List<?> devicegroups) {
    this.devicegroups = devicegroups;
  }
  
  public void setUsergroups(List<?> usergroups) {
    this.usergroups = usergroups;
  }
  
  public void setCredentials(List<?> credentials) {
    this.credentials = credentials;
  }
  
  /**
   * Compared with RequestRemotePairingResponse.ClientsBean, it adds displayName and clientType.
   * clientType is free text, not an enum, so comparisons must use String equals.
   */
  public static class ClientsBean {
    
    /**
     * iconId :
     * uid : 1
     * uuid : 0
     * commstateCode : 0
     * clientType : MOBILE
     */
    
    private String iconId;
    private String jid;
    private String username;
    private int    uid;
    private String uuid;
    private int    commstateCode;
    private String displayName;
    private String clientType;
    
    public String getIconId() {
      return iconId;
    }
    
    public String getJid() {
      return jid;
    }
    
    public String getUsername() {
      return username;
    }
    
    public int getUid() {
      return uid;
    }
    
    public String getUuid() {
      return uuid;
    }
    
    public int getCommstateCode() {
      return commstateCode;
    }
    
    public String getDisplayName() {
      return displayName;
    }
    
    public String getClientType() {
      return clientType;
    }
    
    public void setIconId(String iconId) {
      this.iconId = iconId;
    }
    
    public void setJid(String jid) {
      this.jid = jid;
    }
    
    public void setUsername(String username) {
      this.username = username;
    }
    
    public void setUid(int uid) {
      this.uid = uid;
    }
    
    public void setUuid(String uuid) {
      this.uuid = uuid;
    }
    
    public void setCommstateCode(int commstateCode) {
      this.commstateCode = commstateCode;
    }
    
    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }
    
    public void setClientType(String clientType) {
      this.clientType = clientType;
    }
  }
}
