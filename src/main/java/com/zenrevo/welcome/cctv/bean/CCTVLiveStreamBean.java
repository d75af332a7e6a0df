/*
 * Plain data holder for a live stream: identifiers for the stream, its channel, the device uuid
 * and serial, a token, and a nested StreamBean with further stream details. It has no logic; every
 * field is read and written through its getter and setter, and each starts null or 0 until set.
 */
package com.zenrevo.welcome.cctv.bean;

public class CCTVLiveStreamBean {
    private String streamid;
    private String channelid;
    /**
     * Null until setStream is called, so callers reading getStream must handle that.
     */
    private StreamBean stream;
    private String uuid;
    private String serialno;
    private String token;

    public String getChannelid() {
        return channelid;
    }

    public String getSerialno() {
        return serialno;
    }

    public StreamBean getStream() {
        return stream;
    }

    public String getStreamid() {
        return streamid;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setStream(StreamBean stream) {
        this.stream = stream;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Static nested class, so it can be created without an outer CCTVLiveStreamBean instance.
     */
    public static class StreamBean {
        private int id;
        private String name;
        private int status;
        private String application;
        private int type;
        /**
         * host and port are stored separately, with port a primitive that reads 0 when unset.
         */
        private String host;
        private int port;
        /**
         * Timestamps are kept as raw strings; nothing here parses or checks their format.
         */
        private String created;
        private String lastConnected;
        private String lastDisconnected;
        private String modified;
        private String sourceIpAddress;

        public String getApplication() {
            return application;
        }


        public String getCreated() {
            return created;
        }

        public String getHost() {
            return host;
        }

        public int getId() {
            return id;
        }

        /**
         * Declared to return Object though the field is a String, so callers must cast it to use
         * it as text; getLastDisconnected and getSourceIpAddress work the same way.
         */
        public Object getLastConnected() {
            return lastConnected;
        }

        public Object getLastDisconnected() {
            return lastDisconnected;
        }


        public String getModified() {
            return modified;
        }

        public String getName() {
            return name;
        }

        public int getPort() {
            return port;
        }

        public Object getSourceIpAddress() {
            return sourceIpAddress;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The setter takes a String while the getter returns Object; both refer to the same stored
         * value.
         */
        public void setLastConnected(String lastConnected) {
            this.lastConnected = lastConnected;
        }

        public void setLastDisconnected(String lastDisconnected) {
            this.lastDisconnected = lastDisconnected;
        }

        public void setModified(String modified) {
            this.modified = modified;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setSourceIpAddress(String sourceIpAddress) {
            this.sourceIpAddress = sourceIpAddress;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
