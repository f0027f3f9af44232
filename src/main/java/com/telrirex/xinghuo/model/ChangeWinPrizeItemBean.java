/*
 * Serializable summary of one prize item in a round, with its prices, ids and winner's name.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class ChangeWinPrizeItemBean implements Serializable {

    public String cover;
    public int money;
    public String name;
    public int oriPrice;
    public int winPrizeInfoId;
    public int winPrizeItemId;
    public String winnerName;
}
