/*
 * Holds the list of device groups from one reply. Each DevicegroupsBean gives a group's id, name,
 * icon and device type id, plus the devices it contains as a list of strings. The class only
 * stores and returns these values.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

public class GetDeviceGroupResponse {

    private List<DevicegroupsBean> devicegroups;

    public List<DevicegroupsBean> getDevicegroups() {
        return devicegroups;
    }

    public void setDevicegroups(List<DevicegroupsBean> devicegroups) {
        this.devicegroups = devicegroups;
    }

    public static class DevicegroupsBean {

        /**
         * Member devices are kept as plain strings; a list that is never set stays null rather
         * than empty.
         */
        private List<String> devices;
        private int devicetypeid;
        private int groupid;
        private String icon;
        private String name;

        public List<String> getDevices() {
            return devices;
        }

        public int getDevicetypeid() {
            return devicetypeid;
        }

        public int getGroupid() {
            return groupid;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public void setDevices(List<String> devices) {
            this.devices = devices;
        }

        public void setDevicetypeid(int devicetypeid) {
            this.devicetypeid = devicetypeid;
        }

        public void setGroupid(int groupid) {
            this.groupid = groupid;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
