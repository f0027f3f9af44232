/*
 * Serializable detail of one prize item, holding its prices, stock and rule text, plus an array of
 * detail cover strings beside the single cover.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class ChangeWinPrizeDetailBean implements Serializable {

    public String cover;
    public String detailName;
    public int money;
    public String name;
    public int oriPrice;
    public String rule;
    public int stock;
    public int winPrizeInfoId;
    public int winPrizeItemId;
    public String[] detailCover;
}
