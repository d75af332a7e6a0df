/*
 * Holds a user name, a password and a third string named Friend, all set by the constructor and
 * changeable through setters without any checking.
 */
package com.zenrevo.welcome.sdk.bean;

public class LoginBean {
    private   String UserName;
    private   String PassWord;
    private   String Friend;

    /**
     * Stores the three values as given, nulls included.
     */
    public LoginBean(String userName, String passWord, String friend) {
        UserName = userName;
        PassWord = passWord;
        Friend = friend;
    }

    public  String getFriend() {
        return Friend;
    }

    public  String getPassWord() {
        return PassWord;
    }

    public  String getUserName() {
        return UserName;
    }

    public  void setFriend(String friend) {
        Friend = friend;
    }

    public  void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public  void setUserName(String userName) {
        UserName = userName;
    }


}
