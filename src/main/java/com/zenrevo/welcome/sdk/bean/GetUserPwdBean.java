/*
 * Holds the three answer fields read-only: only getters exist, so nothing in this class changes
 * them once they are filled.
 */
package com.zenrevo.welcome.sdk.bean;

/**
 * Data of the "getUserPasswd" answer: {"result":0 ok,"username":...,"password":...}.
 */
public class GetUserPwdBean {
    private int result;
    private String username;
    private String password;

    public int getResult() {
        return result;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
