/*
 * Maps a user-privilege response: a list of users, each with group, lock and login flags, a
 * password field and a list of privilege entries. Privilege entries compare equal by their
 * privilege string alone, so collection lookups such as contains or indexOf match entries by that
 * string regardless of description or device fields.
 */
package com.zenrevo.welcome.cctv.bean;

import java.util.List;

public class CCTVSDKPrivelegeResponse {

    /**
     * Null until set, since no default list is created here.
     */
    private List<UserListBean> user_list;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<UserListBean> user_list) {
        this.user_list = user_list;
    }

    /**
     * One user entry; the int flags and lock_time are stored as received, with no checking or
     * interpretation in this class.
     */
    public static class UserListBean {
        private String desc;
        private String group_name;
        private int lock_flag;
        private int lock_time;
        private int multi_login_flag;
        private String password;
        /**
         * Each element uses the privilege-string equality defined in PrivilegeListBean.
         */
        private List<PrivilegeListBean> privilege_list;
        private String user_name;

        public String getDesc() {
            return desc;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getLock_flag() {
            return lock_flag;
        }

        public int getLock_time() {
            return lock_time;
        }

        public int getMulti_login_flag() {
            return multi_login_flag;
        }

        public String getPassword() {
            return password;
        }

        public List<PrivilegeListBean> getPrivilege_list() {
            return privilege_list;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setLock_flag(int lock_flag) {
            this.lock_flag = lock_flag;
        }

        public void setLock_time(int lock_time) {
            this.lock_time = lock_time;
        }

        public void setMulti_login_flag(int multi_login_flag) {
            this.multi_login_flag = multi_login_flag;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPrivilege_list(List<PrivilegeListBean> privilege_list) {
            this.privilege_list = privilege_list;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public static class PrivilegeListBean {
            private int all_dev_flag;
            private String description;
            /**
             * Element type is left open as a wildcard, so reading an element gives an Object that
             * callers must cast to use.
             */
            private List<?> dev_list;
            private int has_dev_flag;
            private String privilege;

            /**
             * Returns true when the other object is a PrivilegeListBean with an equal privilege
             * string, and otherwise falls back to Object identity. all_dev_flag, description,
             * dev_list and has_dev_flag take no part, so two entries for the same privilege with
             * different device lists are equal.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj instanceof PrivilegeListBean) {
                    PrivilegeListBean other = (PrivilegeListBean) obj;
                    if (other != null && privilege.equals(other.getPrivilege())) {
                        return true;
                    }
                }
                return super.equals(obj);
            }

            /**
             * Hashes only the privilege string, the same value equals compares; a null privilege
             * hashes to 0.
             */
            @Override
            public int hashCode() {
                return privilege == null ? 0 : privilege.hashCode();
            }

            public int getAll_dev_flag() {
                return all_dev_flag;
            }

            public String getDescription() {
                return description;
            }

            public List<?> getDev_list() {
                return dev_list;
            }

            public int getHas_dev_flag() {
                return has_dev_flag;
            }

            public String getPrivilege() {
                return privilege;
            }

            public void setAll_dev_flag(int all_dev_flag) {
                this.all_dev_flag = all_dev_flag;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDev_list(List<?> dev_list) {
                this.dev_list = dev_list;
            }

            public void setHas_dev_flag(int has_dev_flag) {
                this.has_dev_flag = has_dev_flag;
            }

            public void setPrivilege(String privilege) {
                this.privilege = privilege;
            }
        }
    }
}
