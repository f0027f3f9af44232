package com.telrirex.xinghuo.model;

/**
 * User summary; money is in cents.
 */
public class UserInfoBean {

    private String portrait;
    private int money;

    public String getPortrait() { return portrait; }
    public int getMoney() { return money; }
}
