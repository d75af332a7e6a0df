/*
 * Holds a user's attribute record tied to a device. The top level has a jid, a username, a device
 * serial number and two int settings, format and mode. A nested AttributesBean carries account and
 * profile data plus a list of timers. Each TimersBean wraps a list of TypeBean entries, and each
 * entry pairs a type string with from and to long values, read by walking getAttributes,
 * getTimers, getType and then getFrom and getTo. No type validates or converts anything, so unset
 * objects and lists are null.
 */
package com.zenrevo.welcome.sdk.bean;

import java.util.List;

public class Attributes {

    /**
     * Both this object and AttributesBean have their own jid and username. These are separate
     * fields, and no code here keeps them in step.
     */
    private String jid;
    private String username;
    /**
     * format and mode are primitive ints, so they read 0 when never set, while the object fields
     * read null.
     */
    private int format;
    private String deviceSerialNumber;
    private AttributesBean attributes;
    private int mode;



    public AttributesBean getAttributes() {
        return attributes;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public int getFormat() {
        return format;
    }

    public String getJid() {
        return jid;
    }

    public int getMode() {
        return mode;
    }

    public String getUsername() {
        return username;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public static class AttributesBean {

        /**
         * Account and profile values, set independently of the outer Attributes fields.
         */
        private String cloudaccount;
        private int roleId;
        private String username;
        private String email;
        private String mobile;
        private String firstName;
        private String lastName;
        private String jid;
        private String head;
        private String password;
        private String shortName;
        /**
         * Null until setTimers is called. The getter returns the stored list itself, not a copy.
         */
        private List<TimersBean> timers;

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

        public String getPassword() {
            return password;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getShortName() {
            return shortName;
        }

        public List<TimersBean> getTimers() {
            return timers;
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

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setTimers(List<TimersBean> timers) {
            this.timers = timers;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public static class TimersBean {
            /**
             * The list is held in a field named dates, but it is read and written only through
             * getType and setType; there is no getDates or setDates.
             */
            private List<TypeBean> dates;

            public List<TypeBean> getType() {
                return dates;
            }

            public void setType(List<TypeBean> dates) {
                this.dates = dates;
            }

            public static class TypeBean {

                /**
                 * from and to are stored as given and default to 0. The code imposes no relation
                 * between them and no rule on type.
                 */
                private String type;
                private long from;
                private long to;

                public long getFrom() {
                    return from;
                }

                public long getTo() {
                    return to;
                }

                public String getType() {
                    return type;
                }

                public void setFrom(long from) {
                    this.from = from;
                }

                public void setTo(long to) {
                    this.to = to;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
