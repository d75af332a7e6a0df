/*
 * Holds the user list for one device: each entry carries account, contact and naming fields, a
 * head string, a JID, a role id and an int pwLastModify. The three permission constants give codes
 * 0 for failure, 1 for success and 2 for denied; no field in this class is compared with them.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

/**
 * 某个设备下所有用户信息
 */
public class DedicateUserResponse {

    public static final int USER_PERMISSION_FAILURE = 0; // 失败
    public static final int USER_PERMISSION_SUCCESS = 1; // 成功
    public static final int USER_PERMISSION_DENIED = 2;

    /**
     * Null until set, so a reply without userinfos differs from one with an empty list.
     */
    private List<UserinfosBean> userinfos;

    public List<UserinfosBean> getUserinfos() {
        return userinfos;
    }

    public void setUserinfos(List<UserinfosBean> userinfos) {
        this.userinfos = userinfos;
    }

    /**
     * One user per entry; fields start null or 0, and there are no validation or equality methods.
     */
    public static class UserinfosBean {
        private String cloudaccount;
        private String email;
        private String firstName;
        private String head;
        /**
         * The jid is a plain string; nothing here checks its form.
         */
        private String jid;
        private String lastName;
        private String mobile;
        /**
         * An int, so values above 2147483647 do not fit.
         */
        private int pwLastModify;
        /**
         * Defaults to 0 when never set, so a missing role cannot be told apart from a role id of
         * 0.
         */
        private int roleId;
        private String shortName;
        private String username;

        public String getCloudaccount() {
            return cloudaccount;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getHead() {
            return head;
        }

        public String getJid() {
            return jid;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMobile() {
            return mobile;
        }

        public int getPwLastModify() {
            return pwLastModify;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getShortName() {
            return shortName;
        }

        public String getUsername() {
            return username;
        }

        public void setCloudaccount(String cloudaccount) {
            this.cloudaccount = cloudaccount;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPwLastModify(int pwLastModify) {
            this.pwLastModify = pwLastModify;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
