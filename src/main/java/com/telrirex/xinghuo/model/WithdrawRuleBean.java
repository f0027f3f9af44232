package com.telrirex.xinghuo.model;

import java.io.Serializable;

/**
 * One withdrawal option: amount paid out and money it costs, both in cents.
 */
public class WithdrawRuleBean implements Serializable {

    private int amount;
    private int money;
    private String title;
    private String description;

    public int getAmount() { return amount; }
    public int getMoney() { return money; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
}
