/*
 * Holds serialno, channelid and uuid strings plus a nested PramasBean whose only value is an int
 * focus; nothing is initialized, so params is null until setParams is called.
 */
package com.zenrevo.welcome.cctv.bean;

public class CCTVReqStreamCtr {

    private String serialno;
    private String channelid;
    private String uuid;
    private PramasBean params;

    public String getChannelid() {
        return channelid;
    }

    public PramasBean getParams() {
        return params;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setParams(PramasBean params) {
        this.params = params;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Holds only focus, which defaults to 0 until setFocus runs.
     */
    public static class PramasBean {

        private int focus;

        public int getFocus() {
            return focus;
        }

        public void setFocus(int focus) {
            this.focus = focus;
        }
    }
}
