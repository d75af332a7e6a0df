/*
 * Describes firmware versions per device type. devices holds DevicesBean entries, and each entry
 * carries a device type id, a serial mask, a type, a description file name and its own list of
 * VersionsBean. Each VersionsBean pairs a version string with a build number and a software id.
 * All accessors store and return values as given, with no sorting, lookup or matching, so both
 * lists stay null until set and callers must check them before iterating.
 */
package com.zenrevo.welcome.sdk.bean;

import java.util.List;

public class ACFirmwareVersionBean {

    private List<DevicesBean> devices;

    /**
     * Returns the list that was set, not a copy.
     */
    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public static class DevicesBean {

        private String descriptionfile;
        private int deviceTypeId;
        /**
         * Kept as a plain string; nothing here applies it to a serial number.
         */
        private String serialMask;
        /**
         * type and deviceTypeId are separate ints, each set and read on its own.
         */
        private int type;
        private List<VersionsBean> versions;

        public String getDescriptionfile() {
            return descriptionfile;
        }

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public String getSerialMask() {
            return serialMask;
        }

        public int getType() {
            return type;
        }

        public List<VersionsBean> getVersions() {
            return versions;
        }

        public void setDescriptionfile(String descriptionfile) {
            this.descriptionfile = descriptionfile;
        }

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public void setSerialMask(String serialMask) {
            this.serialMask = serialMask;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVersions(List<VersionsBean> versions) {
            this.versions = versions;
        }

        public static class VersionsBean {

            private int build;
            private int i;
            private int softwareId;
            /**
             * The version text and the int build are stored side by side and never checked against
             * each other.
             */
            private String version;

            public int getBuild() {
                return build;
            }

            public int getI() {
                return i;
            }

            public int getSoftwareId() {
                return softwareId;
            }

            public String getVersion() {
                return version;
            }

            public void setBuild(int build) {
                this.build = build;
            }

            public void setI(int i) {
                this.i = i;
            }

            public void setSoftwareId(int softwareId) {
                this.softwareId = softwareId;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }
    }
}
