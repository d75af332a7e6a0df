package com.zenrevo.welcome.adaption.bean;

/**
 * One entry of the "deleteInterimAuthorization" answer: {"i":index,"result":0 when deleted}.
 */
public class QRDeletePwdResponse {
    private int i;
    private int result;

    public int getI() {
        return i;
    }

    public int getResult() {
        return result;
    }
}
