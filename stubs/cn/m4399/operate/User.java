/*
 * Stand-in for the channel's operate SDK, which can't be had here: the signed-in account that
 * OperateCenter hands on. uid and state are null before any login.
 */
package cn.m4399.operate;

public class User {
    private final String uid;
    private final String state;

    User(String uid, String state) {
        this.uid = uid;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }
}
