package com.zenrevo.welcome.config;

import android.content.Context;

import org.linphone.abb.AbbGatewayItem;

/**
 * One row of the gateway lists: a paired gateway (from its config), a discovered one (from the
 * portal discovery), or a section title (viewType 1, no state).
 */
public class GatewayItem {

    /**
     * Declared in rising order: the lists sort descending, so PAIRED rows come first, then
     * REQUESTED, then PAIRABLE.
     */
    public enum GatewayState {
        PAIRABLE, REQUESTED, PAIRED
    }

    /** 0 gateway row, 1 section title */
    public int viewType = 0;
    public GatewayState state;
    public String title;
    public String name;
    public String uuid;
    public String localIPAddress;
    public String subType;
    public String clientType = "";

    public GatewayItem(String title) {
        this.title = title;
        this.viewType = 1;
    }

    public GatewayItem(ConfigParser config, Context context) {
        this.state = GatewayState.PAIRED;
        this.name = config.getGatewayName();
        this.uuid = config.getGatewayUuid();
        this.localIPAddress = config.getLocalIPAddress();
        this.subType = config.getSubType();
    }

    public GatewayItem(AbbGatewayItem item, GatewayState state, Context context) {
        this.state = state;
        this.name = item.name;
        this.uuid = item.uuid;
        this.clientType = item.clienttype;
    }

    /**
     * @return the first group of the uuid ("1a2b3c4d" of "1a2b3c4d-..."), at most 8 characters
     */
    public String shortUUID() {
        if (uuid == null) {
            return "";
        }
        int dash = uuid.indexOf('-');
        int end = dash > 0 ? dash : uuid.length();
        return uuid.substring(0, Math.min(end, 8));
    }

    /**
     * @return the panel model (PanelConfigNewActivity.Model_*) that the gateway's name or sub type
     * names, the same names the set-up QR code uses; 0 (Model_22) otherwise
     */
    public int getModule() {
        String text = ((subType == null ? "" : subType) + " " + (name == null ? "" : name)).toLowerCase();
        if (text.contains("smarttouch10") || text.contains("smarttouch_10")) {
            return 1;
        } else if (text.contains("ipvideoindoorstation7")) {
            return 2;
        } else if (text.contains("iptouch7_10")) {
            return 3;
        } else if (text.contains("onetouch7")) {
            return 4;
        }
        return 0;
    }
}
