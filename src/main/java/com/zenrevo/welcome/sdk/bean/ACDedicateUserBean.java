/*
 * Holds a reply that carries a list of user records. The top level keeps jid, method, serialnumber
 * and the int result and status codes, and its data field points to a DataBean that wraps a list
 * of UserinfosBean entries, one per user. Every class is a plain holder whose getters and setters
 * store and return values as given, with no checks, copying or defaults beyond Java's null and
 * zero. So data and userinfos stay null until set, and callers must test both before walking
 * data.getUserinfos().
 */
package com.zenrevo.welcome.sdk.bean;

import java.util.List;

public class ACDedicateUserBean {

    private DataBean data;
    private String jid;
    private String method;
    /**
     * Kept as a raw int with no mapping to meanings in this code; an unset value reads as 0.
     */
    private int result;
    private String serialnumber;
    /**
     * Separate from result and equally unchecked; it also reads 0 until set.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public String getJid() {
        return jid;
    }

    public String getMethod() {
        return method;
    }

    public int getResult() {
        return result;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The only link between the reply and its user list; getUserinfos returns the same list object
     * that was set, so changes made through it are seen by every holder of this bean.
     */
    public static class DataBean {
        private List<UserinfosBean> userinfos;

        public List<UserinfosBean> getUserinfos() {
            return userinfos;
        }

        public void setUserinfos(List<UserinfosBean> userinfos) {
            this.userinfos = userinfos;
        }

        /**
         * One user record with name, contact, login and account fields, all strings except the int
         * roleId.
         */
        public static class UserinfosBean {

            private String head;
            private String username;
            private String password;
            private String jid;
            private String cloudaccount;
            /**
             * As a primitive int, a role that was never set cannot be told apart from role 0.
             */
            private int roleId;
            private String xmpppass;
            private String email;
            private String lastName;
            private String firstName;
            private String shortName;
            private String mobile;
            /**
             * A free string; nothing here limits it to a fixed set of values.
             */
            private String logintype;

            public String getHead() {
                return head;
            }

            public String getUsername() {
                return username;
            }

            public String getPassword() {
                return password;
            }

            public String getJid() {
                return jid;
            }

            public String getCloudaccount() {
                return cloudaccount;
            }

            public int getRoleId() {
                return roleId;
            }

            public String getXmpppass() {
                return xmpppass;
            }

            public String getEmail() {
                return email;
            }

            public String getLastName() {
                return lastName;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getShortName() {
                return shortName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getLogintype() {
                return logintype;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setJid(String jid) {
                this.jid = jid;
            }

            public void setCloudaccount(String cloudaccount) {
                this.cloudaccount = cloudaccount;
            }

            public void setRoleId(int roleId) {
                this.roleId = roleId;
            }

            public void setXmpppass(String xmpppass) {
                this.xmpppass = xmpppass;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public void setShortName(String shortName) {
                this.shortName = shortName;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }
        }
    }
}
