/*
 * Serializable camera record with an id fixed at construction, name, address, gateway UUID, a
 * restricted type and two permission flags.
 */
package com.zenrevo.welcome.config;

import java.io.Serializable;

/**
 * 摄像头
 */
public class AdapterCamera implements Serializable {
    private static final long serialVersionUID = -8428532400999260444L;

    private int id;
    private String name;
    private String address;
    private String type;
    private String gatewayUuid;
    private boolean screenshot;
    private boolean surveillance;

    public AdapterCamera(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public String getGatewayUuid() {
        return gatewayUuid;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isScreenshotAuthorized() {
        return screenshot;
    }

    public boolean isSurveillanceAuthorized() {
        return surveillance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGatewayUuid(String gatewayUuid) {
        this.gatewayUuid = gatewayUuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreenshot(boolean screenshot) {
        this.screenshot = screenshot;
    }

    public void setSurveillance(boolean surveillance) {
        this.surveillance = surveillance;
    }

    /**
     * Keeps the value only if it is door, guardunit or apartment; anything else is stored as door.
     * A null argument throws NullPointerException because equals is called on it, and type stays
     * null until this runs.
     */
    public void setType(String type) {
        if (type.equals("door") || type.equals("guardunit") || type.equals("apartment")) {
            this.type = type;
        } else {
            this.type = "door";
        }
    }
}
