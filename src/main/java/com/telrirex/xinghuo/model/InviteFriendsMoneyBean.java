/*
 * Pairs a day count with a money amount held as a string; not serializable.
 */
package com.telrirex.xinghuo.model;

public class InviteFriendsMoneyBean {

    public int day;
    public String money;
}
