/*
 * Sign-in state for one user: the consecutive day count, the last sign-in day as a string, and
 * cumulative and latest coin and money rewards, each behind a getter and setter; the class is not
 * Serializable.
 */
package com.telrirex.xinghuo.model;

public class SignInBean {


    /**
     * The consecutive day count is an int, while the matching last sign-in day stays an unparsed
     * string.
     */
    private int continueDay;
    private String lastSignInDay;
    private int signInInfoId;
    /**
     * The total fields sit beside the last-reward fields below; each is set independently, so
     * nothing here keeps the totals in step with the latest rewards.
     */
    private int totalRewardCoin;
    private int totalRewardMoney;
    private int lastRewardCoin;
    private int lastRewardMoney;
    /**
     * The user id is an int here, while AddressBean keeps it as a long and ProfileBean as a
     * string.
     */
    private int userId;

    public int getSignInInfoId() {
        return signInInfoId;
    }

    public void setSignInInfoId(int signInInfoId) {
        this.signInInfoId = signInInfoId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getContinueDay() {
        return continueDay;
    }

    public void setContinueDay(int continueDay) {
        this.continueDay = continueDay;
    }

    public String getLastSignInDay() {
        return lastSignInDay;
    }

    public void setLastSignInDay(String lastSignInDay) {
        this.lastSignInDay = lastSignInDay;
    }

    public int getTotalRewardCoin() {
        return totalRewardCoin;
    }

    public void setTotalRewardCoin(int totalRewardCoin) {
        this.totalRewardCoin = totalRewardCoin;
    }

    public int getTotalRewardMoney() {
        return totalRewardMoney;
    }

    public void setTotalRewardMoney(int totalRewardMoney) {
        this.totalRewardMoney = totalRewardMoney;
    }

    public int getLastRewardCoin() {
        return lastRewardCoin;
    }

    public void setLastRewardCoin(int lastRewardCoin) {
        this.lastRewardCoin = lastRewardCoin;
    }

    public int getLastRewardMoney() {
        return lastRewardMoney;
    }

    public void setLastRewardMoney(int lastRewardMoney) {
        this.lastRewardMoney = lastRewardMoney;
    }

}
