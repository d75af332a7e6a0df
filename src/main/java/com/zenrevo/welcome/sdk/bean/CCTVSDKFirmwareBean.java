/*
 * Plain holder for a firmware listing: an application string plus a list of UpdatesBean entries.
 * Each entry carries HardwareModle, SoftWareVer and ProtocolVer strings, a file name, an int file
 * size and a ReleaseNotesBean.
 */
package com.zenrevo.welcome.sdk.bean;

import java.util.List;

public class CCTVSDKFirmwareBean {

    private String application;
    /**
     * Null until setUpdates is called, so callers must check it before iterating.
     */
    private List<UpdatesBean> updates;

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public List<UpdatesBean> getUpdates() {
        return updates;
    }

    public void setUpdates(List<UpdatesBean> updates) {
        this.updates = updates;
    }

    public static class UpdatesBean {

        /**
         * Capitalised field names are kept as spelled; their accessors are getHardwareModle,
         * getSoftWareVer and getProtocolVer.
         */
        private String HardwareModle;
        private String SoftWareVer;
        private String ProtocolVer;
        private String fileName;
        /**
         * Stored as an int, so sizes above Integer.MAX_VALUE (2147483647) cannot be held.
         */
        private int fileSize;
        private ReleaseNotesBean releaseNotes;

        public String getHardwareModle() {
            return HardwareModle;
        }

        public void setHardwareModle(String HardwareModle) {
            this.HardwareModle = HardwareModle;
        }

        public String getSoftWareVer() {
            return SoftWareVer;
        }

        public void setSoftWareVer(String SoftWareVer) {
            this.SoftWareVer = SoftWareVer;
        }

        public String getProtocolVer() {
            return ProtocolVer;
        }

        public void setProtocolVer(String ProtocolVer) {
            this.ProtocolVer = ProtocolVer;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public ReleaseNotesBean getReleaseNotes() {
            return releaseNotes;
        }

        public void setReleaseNotes(ReleaseNotesBean releaseNotes) {
            this.releaseNotes = releaseNotes;
        }

        /**
         * Holds a single string field, en, and nothing else.
         */
        public static class ReleaseNotesBean {

            private String en;

            public String getEn() {
                return en;
            }

            public void setEn(String en) {
                this.en = en;
            }
        }
    }
}
