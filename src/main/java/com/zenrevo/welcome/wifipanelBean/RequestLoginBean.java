/*
 * Login request body holding client type, client name and client CSR strings.
 */
package com.zenrevo.welcome.wifipanelBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestLoginBean implements Serializable {
    /**
     * Gson reads and writes these under the hyphenated keys client-type, client-name and
     * client-csr, which cannot be Java field names, so the annotations carry the mapping.
     */
    @SerializedName("client-type")
    private String clienttype;
    @SerializedName("client-name")
    private String clientname;
    @SerializedName("client-csr")
    private String clientcsr;

    public String getClientcsr() {
        return clientcsr;
    }

    public String getClientname() {
        return clientname;
    }

    public String getClienttype() {
        return clienttype;
    }

    public void setClientcsr(String clientcsr) {
        this.clientcsr = clientcsr;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }
}
