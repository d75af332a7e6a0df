/*
 * Stand-in for the Getui push SDK's GTCmdMessage: the result of a command, by action number.
 */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
