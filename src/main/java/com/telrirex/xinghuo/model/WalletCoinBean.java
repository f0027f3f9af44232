package com.telrirex.xinghuo.model;

import java.io.Serializable;

/**
 * One coin or money record: category 1 is coins, otherwise money in cents; inOrOut 2 is outgoing.
 */
public class WalletCoinBean implements Serializable {

    private int type;
    private int category;
    private int inOrOut;
    private String title;
    private String description;
    private String createTime;
    private int coin;
    private int money;

    public int getType() { return type; }
    public int getCategory() { return category; }
    public int getInOrOut() { return inOrOut; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getCreateTime() { return createTime; }
    public int getCoin() { return coin; }
    public int getMoney() { return money; }
}
