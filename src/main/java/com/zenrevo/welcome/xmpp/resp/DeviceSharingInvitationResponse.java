/*
 * Holds the reply to a device sharing invitation as plain fields with getters and setters and no
 * logic of its own. The outer object carries a result code and a login status value, and wraps the
 * invitation details in the nested DeviceShareData, which has a result field of its own.
 */
package com.zenrevo.welcome.xmpp.resp;

public class DeviceSharingInvitationResponse {

    private DeviceShareData data;
    private int myABBLoginStatus;
    private int result;

    public DeviceShareData getData() {
        return data;
    }

    public int getMyABBLoginStatus() {
        return myABBLoginStatus;
    }

    public int getResult() {
        return result;
    }

    public void setData(DeviceShareData data) {
        this.data = data;
    }

    public void setMyABBLoginStatus(int myABBLoginStatus) {
        this.myABBLoginStatus = myABBLoginStatus;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * The result here is a separate field from the outer result; the two are set independently, so
     * a caller checking success has to pick which one it reads.
     */
    public static class DeviceShareData {

        private String identity;
        private int invitation;
        private String localaccount;
        private int result;
        private String second_factor;
        /**
         * An int holds at most 2147483647, so this field can carry an epoch time counted in
         * seconds but not one counted in milliseconds.
         */
        private int timestamp;

        public String getIdentity() {
            return identity;
        }

        public int getInvitation() {
            return invitation;
        }

        public String getLocalaccount() {
            return localaccount;
        }

        public int getResult() {
            return result;
        }

        public String getSecond_factor() {
            return second_factor;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setInvitation(int invitation) {
            this.invitation = invitation;
        }

        public void setLocalaccount(String localaccount) {
            this.localaccount = localaccount;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setSecond_factor(String second_factor) {
            this.second_factor = second_factor;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }
    }
}
