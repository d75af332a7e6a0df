/*
 * Holds a user detail reply: a count and a list of UserDetailInfo entries, set independently, so
 * the count need not match the list size.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

public class GetUserDetailInfoResponse {

    private int count;
    private List<UserDetailInfo> userinfos;

    public int getCount() {
        return count;
    }

    public List<UserDetailInfo> getUserinfos() {
        return userinfos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserinfos(List<UserDetailInfo> userinfos) {
        this.userinfos = userinfos;
    }

}
