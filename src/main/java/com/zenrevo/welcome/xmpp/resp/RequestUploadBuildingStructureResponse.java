package com.zenrevo.welcome.xmpp.resp;

/**
 * An absent auth reads as 0, meaning no upload permission.
 */
public class RequestUploadBuildingStructureResponse {
  
  /**
   * auth : 当前登陆账号是否拥有上传建筑拓扑文档的权限，0表示否，1表示是
   */
  
  private int auth;
  /**
   * maxdevicenum : 最多上传的设备个数
   */
  
  private int maxdevicenum;
  /**
   * projectid : 此游客 id 对应的projectid 。可以通过 该 projectid 和 设备的地址 来判断该 设备是否可被设置 ，是否可单独控制或跳过该设备遍历
   */
  
  private int projectid;
  
  public int getAuth() { return auth;}
  
  public int getMaxdevicenum() {return maxdevicenum;}
  
  public int getProjectid() {return projectid;}
  
  public void setAuth(int auth) {this.auth = auth;}
  
  public void setMaxdevicenum(int maxdevicenum) {this.maxdevicenum = maxdevicenum;}
  
  public void setProjectid(int projectid) {this.projectid = projectid;}
}
