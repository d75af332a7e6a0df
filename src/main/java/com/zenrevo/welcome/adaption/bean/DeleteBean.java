package com.zenrevo.welcome.adaption.bean;

/**
 * One QR password to delete, by its index (JSON {"i":index}).
 */
public class DeleteBean {
    private int i;

    public DeleteBean(int index) {
        this.i = index;
    }
}
