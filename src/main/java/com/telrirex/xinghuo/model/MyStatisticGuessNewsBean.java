/*
 * Serializable totals of guessing results: win and loss counts, plus coins staked and won.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class MyStatisticGuessNewsBean implements Serializable{

    public int loseNum;
    public int participateCoin;
    public int winCoin;
    public int winNum;
}
