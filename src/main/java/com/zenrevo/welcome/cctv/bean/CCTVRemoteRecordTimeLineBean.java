/*
 * Plain holder for serialno, uuid and a list of record strings, with getters and setters and no
 * logic; the fields have no defaults, so records stays null until setRecords runs.
 */
package com.zenrevo.welcome.cctv.bean;

import java.util.List;

public class CCTVRemoteRecordTimeLineBean {

    private String serialno;
    private String uuid;
    private List<String> records;

    public List<String> getRecords() {
        return records;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getUuid() {
        return uuid;
    }

    public void setRecords(List<String> records) {
        this.records = records;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
