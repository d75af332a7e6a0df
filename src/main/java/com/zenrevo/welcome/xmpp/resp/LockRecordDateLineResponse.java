/*
 * Payload of a getRecordDateRange response: a serial number and a list of record strings, parsed
 * by Gson and delivered to subscribers inside LockRecordDateLineEvent.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

public class LockRecordDateLineResponse {

    private String serialno;
    private List<String> records;

    public List<String> getRecords() {
        return records;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setRecords(List<String> records) {
        this.records = records;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
