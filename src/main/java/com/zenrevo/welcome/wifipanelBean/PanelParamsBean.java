package com.zenrevo.welcome.wifipanelBean;

import java.io.Serializable;

/**
 * Parameters of a programmable button: the shown name and, for calls and switch actuators, the
 * address.
 */
public class PanelParamsBean implements Serializable {
    private String name;
    private String addr;

    public PanelParamsBean(String name) {
        this.name = name;
    }

    public PanelParamsBean(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
