/*
 * Holds a bound device record: serial number, user name, friendly name, model and uuid. It also
 * holds a list of attached clients, each with its own friendly name and uuid. Every member is a
 * plain getter or setter with no checks, and the client list stays null until set.
 */
package com.zenrevo.welcome.wifipanelBean;

import java.util.List;

public class BindAppBean {
    private String serialno;
    private String username;
    private String friendlyName;
    private String model;
    private List<ClientsBean> clients;
    private String uuid;

    public List<ClientsBean> getClients() {
        return clients;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModel() {
        return model;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setClients(List<ClientsBean> clients) {
        this.clients = clients;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Static nested class, so a client entry can be created without an enclosing BindAppBean.
     */
    public static class ClientsBean {
        private String friendlyName;
        private String uuid;
        public String getFriendlyName() {
            return friendlyName;
        }
        public String getUuid() {
            return uuid;
        }

        public void setFriendlyName(String friendlyName) {
            this.friendlyName = friendlyName;
        }
        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
