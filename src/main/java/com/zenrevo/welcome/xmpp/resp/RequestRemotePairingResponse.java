/*
 * Plain holder for the reply to a remote pairing request. It carries status codes (result,
 * commstateCode, succeed), the identity of the answering device, and a list of ClientsBean
 * entries. Each entry has a smaller set of the same identity fields plus iconId. There is no logic
 * beyond getters and setters, and unlike the message payload beans nothing here implements
 * Serializable.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

public class RequestRemotePairingResponse {

	/** 当前请求为发送密码、申请配对、申请管理员 请求的响应 */
	private String act;
	/** 0：该req中包含的密码通过；1：该req中包含的密码不通过；2：不需要当前阶段的配对操作（不需要密码认证或配对操作） */
	private int result;
	/** 设备jid */
	private String jid;
	/** 配对模式 */
	private int mode;

	private int uid;
	/** 设备名称 */
	private String username;
	/** 绑定的wipap序列号 */
	private String wipapsn;
	/** 设备uuid号 */
	private String uuid;
	/** wipap 绑定用户账号(被配对设备绑定的账号) 【暂时没有值】 */
	private String localaccount;
	/** 用户WPC账号(被配对设备绑定的账号) 【暂时没有值】 */
	private String cloudaccount;
	/** wipap 通信状态 ,0失败,1成功 */
	private int commstateCode;
	private String password;
	/**
	 * Stays null until set; the class never creates an empty list.
	 */
	private List<ClientsBean> clients;
	/** 建立通道是否成功,1表示成功 */
	private int succeed;
	/** 手机端用户登陆到微信端的token（如不用微信对接的功能可以忽略）【暂时没有值】 */
	private String accesstoken;
	/** 设备上端口号 【暂时没有值】 */
	private String localip;
	private String tojid;
	
	public String getAccesstoken() {
		return accesstoken;
	}

	public String getAct() {
		return act;
	}

	public List<ClientsBean> getClients() {
		return clients;
	}

	public String getCloudaccount() {
		return cloudaccount;
	}

	/**
	 * Reads 0 until set, which the field comment documents as the failure code.
	 */
	public int getCommstateCode() {
		return commstateCode;
	}

	public String getJid() {
		return jid;
	}

	public String getLocalaccount() {
		return localaccount;
	}

	public String getLocalip() {
		return localip;
	}

	public int getMode() {
		return mode;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * An int field reads 0 when never set, and 0 is also the documented code for a passing
	 * password, so 0 alone does not show that the field was sent.
	 */
	public int getResult() {
		return result;
	}

	/**
	 * Only 1 is documented as success; the unset value 0 is not.
	 */
	public int getSucceed() {
		return succeed;
	}

	public String getTojid() {
		return tojid;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getUuid() {
		return uuid;
	}

	public String getWipapsn() {
		return wipapsn;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setClients(List<ClientsBean> clients) {
		this.clients = clients;
	}

	public void setCloudaccount(String cloudaccount) {
		this.cloudaccount = cloudaccount;
	}

	public void setCommstateCode(int commstateCode) {
		this.commstateCode = commstateCode;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setLocalaccount(String localaccount) {
		this.localaccount = localaccount;
	}

	public void setLocalip(String localip) {
		this.localip = localip;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSucceed(int succeed) {
		this.succeed = succeed;
	}

	public void setTojid(String tojid) {
		this.tojid = tojid;
	}


	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setWipapsn(String wipapsn) {
		this.wipapsn = wipapsn;
	}

	/**
	 * One entry of clients. Its uid and commstateCode default to 0, and its strings to null, just
	 * as the outer fields do.
	 */
	public static class ClientsBean {

		private String iconId;
		/** 设备jid */
		private String jid;
		/** 用户名 */
		private String username;
		private int uid;
		/** 设备uuid */
		private String uuid;
		private int commstateCode;

		public int getCommstateCode() {
			return commstateCode;
		}

		public String getIconId() {
			return iconId;
		}

		public String getJid() {
			return jid;
		}

		public int getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public String getUuid() {
			return uuid;
		}

		public void setCommstateCode(int commstateCode) {
			this.commstateCode = commstateCode;
		}

		public void setIconId(String iconId) {
			this.iconId = iconId;
		}

		public void setJid(String jid) {
			this.jid = jid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}
	}
}
