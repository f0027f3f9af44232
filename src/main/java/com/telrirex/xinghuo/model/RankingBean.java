/*
 * Read-only, serializable ranking row of three ints: a user id, that user's friend count and total
 * coins.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class RankingBean implements Serializable {

    private int userId;
    private int friendNum;
    private int totalCoin;

    public int getUserId() { return userId; }
    public int getFriendNum() { return friendNum; }
    public int getTotalCoin() { return totalCoin; }
}
