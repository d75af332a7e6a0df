package com.zenrevo.welcome.adaption.bean;

/**
 * EventBus event: whether the QR password entry of the home screen is shown.
 */
public class QRIsShowBean {
    private boolean show;

    public QRIsShowBean(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
