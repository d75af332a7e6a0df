/*
 * Message object pairing an integer code with text, both set in the single constructor.
 */
package com.zenrevo.welcome.wifipanelBean;

public class EvenbusBean {
    /**
     * Code 1 marks a timeout; no other code values are defined here.
     */
    public static final int TIME_OUT_CODE = 0x01;

    private int evenbusCode;
    private String evenbusMsg;
    public EvenbusBean(int evenbusCode,String evenbusMsg){
        this.evenbusCode = evenbusCode;
        this.evenbusMsg = evenbusMsg;
    }

    public int getEvenbusCode() {
        return evenbusCode;
    }

    public String getEvenbusMsg() {
        return evenbusMsg;
    }

    public void setEvenbusCode(int evenbusCode) {
        this.evenbusCode = evenbusCode;
    }

    public void setEvenbusMsg(String evenbusMsg) {
        this.evenbusMsg = evenbusMsg;
    }
}
