/*
 * Holds one scanned code's payload as plain mutable properties: an access point id, device family
 * and type, an environment value, a public key, a session id, a numeric timestamp and a token.
 * Each getter returns its field as stored, and each setter overwrites it with no checks, so nulls
 * and empty strings are kept as given.
 */
package com.zenrevo.welcome.ac.bean;

public class ScanQrcondeBean {
    private String access_point_id;
    private String device_product_family;
    private String device_type;
    private String env;
    private String public_key;
    private String session_id;
    /**
     * A primitive long, so it reads 0 until set, while the String fields read null until set.
     */
    private long   timestamp;
    private String token;

    public String getAccess_point_id() {
        return access_point_id;
    }

    public String getDevice_product_family() {
        return device_product_family;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getEnv() {
        return env;
    }

    public String getPublic_key() {
        return public_key;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setAccess_point_id(String access_point_id) {
        this.access_point_id = access_point_id;
    }

    public void setDevice_product_family(String device_product_family) {
        this.device_product_family = device_product_family;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
