/*
 * Serializable option in a news guessing game, holding its coin amount, ids, description,
 * participant count, pool amount and hit flag, each behind a getter and setter.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class GuessNewsItem implements Serializable {


    private int coin;
    /**
     * guessNewsId and guessNewsItemId are two separate int ids kept side by side; nothing here
     * links them.
     */
    private int guessNewsId;
    private int guessNewsItemId;
    private String desc;
    private int participateNum;
    /**
     * Participant count and pool amount are plain ints that are stored as given and never
     * recomputed.
     */
    private int poolAmount;
    /**
     * The hit flag is an int rather than a boolean, so its accessors are getIsHit and setIsHit.
     */
    private int isHit;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getGuessNewsId() {
        return guessNewsId;
    }

    public void setGuessNewsId(int guessNewsId) {
        this.guessNewsId = guessNewsId;
    }

    public int getGuessNewsItemId() {
        return guessNewsItemId;
    }

    public void setGuessNewsItemId(int guessNewsItemId) {
        this.guessNewsItemId = guessNewsItemId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getParticipateNum() {
        return participateNum;
    }

    public void setParticipateNum(int participateNum) {
        this.participateNum = participateNum;
    }

    public int getPoolAmount() {
        return poolAmount;
    }

    public void setPoolAmount(int poolAmount) {
        this.poolAmount = poolAmount;
    }

    public int getIsHit() {
        return isHit;
    }

    public void setIsHit(int isHit) {
        this.isHit = isHit;
    }
}
