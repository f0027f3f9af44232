/*
 * Wallet snapshot for one account: current, today's and total amounts for both coin and money,
 * plus an int exchangeRate, all private behind getters and setters; not serializable.
 */
package com.telrirex.xinghuo.model;

public class WalletBean {

    private int accountId;
    private int coin;
    /**
     * Kept as a plain int; this class only stores it and does no coin-to-money conversion.
     */
    private int exchangeRate;
    private int money;
    /**
     * The today figures sit beside the totals below; each is set independently, so the class does
     * not keep them consistent.
     */
    private int todayCoin;
    private int todayMoney;
    private int totalCoin;
    private int totalMoney;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getTodayCoin() {
        return todayCoin;
    }

    public void setTodayCoin(int todayCoin) {
        this.todayCoin = todayCoin;
    }

    public int getTodayMoney() {
        return todayMoney;
    }

    public void setTodayMoney(int todayMoney) {
        this.todayMoney = todayMoney;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        this.totalCoin = totalCoin;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }
}
