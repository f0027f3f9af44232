package com.telrirex.xinghuo.model;

/**
 * Logged-in user as the login calls return it.
 */
public class UserInfo {

    private int id;
    private String token;

    public int getId() { return id; }
    public String getToken() { return token; }
}
