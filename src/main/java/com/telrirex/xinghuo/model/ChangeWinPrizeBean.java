/*
 * Serializable prize round with its issue, time window, an int open flag and its prize items as an
 * array.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class ChangeWinPrizeBean implements Serializable {

    public String endTime;
    public int isOpen;
    public String issue;
    public String openTime;
    public String startTime;
    public int winPrizeInfoId;
    public ChangeWinPrizeItemBean[] items;
}
