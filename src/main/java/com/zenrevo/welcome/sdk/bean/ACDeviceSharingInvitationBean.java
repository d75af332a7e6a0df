/*
 * Holds the data for one device sharing invitation: localaccount, mail_address, a multiple_grant
 * flag, and a nested UserdeviceBean with a device, a username and a TimersBean. All three classes
 * are plain holders whose accessors store and return values unchanged, and each nested bean stays
 * null until set.
 */
package com.zenrevo.welcome.sdk.bean;

/**
 *   用于生成请求设备共享邀请的实体类
 */

public class ACDeviceSharingInvitationBean {

    private String localaccount;
    /**
     * The accessor names keep the underscores of these fields, as in getMail_address and
     * isMultiple_grant.
     */
    private String mail_address;
    private UserdeviceBean userdevice;
    /**
     * A primitive boolean, so an unset flag reads as false.
     */
    private boolean multiple_grant;

    public String getLocalaccount() {
        return localaccount;
    }

    public String getMail_address() {
        return mail_address;
    }

    public UserdeviceBean getUserdevice() {
        return userdevice;
    }

    public boolean isMultiple_grant() {
        return multiple_grant;
    }

    public void setLocalaccount(String localaccount) {
        this.localaccount = localaccount;
    }

    public void setMail_address(String mail_address) {
        this.mail_address = mail_address;
    }

    public void setUserdevice(UserdeviceBean userdevice) {
        this.userdevice = userdevice;
    }

    public void setMultiple_grant(boolean multiple_grant) {
        this.multiple_grant = multiple_grant;
    }

    public static class UserdeviceBean {
        private String device;
        private TimersBean timers;
        private String username;

        public String getDevice() {
            return device;
        }

        public TimersBean getTimers() {
            return timers;
        }

        public String getUsername() {
            return username;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setTimers(TimersBean timers) {
            this.timers = timers;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Holds only a type string; no timer values are stored here.
         */
        public static class TimersBean {
            private String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
