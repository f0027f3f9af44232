/*
 * Read-only, serializable row naming one red-packet winner by nickname and portrait string,
 * together with the amount they won.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

/**
 * One red-packet winner; amount in cents.
 */
public class RedPaperWinnerInfo implements Serializable {

    private String nickname;
    private String portrait;
    private int amount;

    public String getNickname() { return nickname; }
    public String getPortrait() { return portrait; }
    public int getAmount() { return amount; }
}
