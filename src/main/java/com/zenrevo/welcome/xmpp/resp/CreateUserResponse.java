package com.zenrevo.welcome.xmpp.resp;

/**
 * Data of the "createUser" answer: the new user's uid (above 0 when created) or err_no
 * (312: the user exists already).
 */
public class CreateUserResponse {
    private int uid;
    private int err_no;

    public int getUid() {
        return uid;
    }

    public int getErr_no() {
        return err_no;
    }
}
