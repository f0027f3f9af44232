package com.telrirex.xinghuo.login;

import java.io.Serializable;

/**
 * Reward granted by an action. rewardCode 0 means granted; rewardType 1 coins, 2 red packet, 3 picture
 * (note is its URL, message its text); amountType 1 coins, 2 money in cents.
 */
public class RewardBean implements Serializable {

    public int rewardCode;
    public int rewardType;
    public int amountType;
    public int amount;
    public String note;
    public String message;

    public int getRewardCode() { return rewardCode; }
    public int getRewardType() { return rewardType; }
    public int getAmount() { return amount; }
}
