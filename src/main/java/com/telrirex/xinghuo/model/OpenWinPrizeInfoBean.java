/*
 * Serializable prize round header with the same round fields as ChangeWinPrizeBean, but no items.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class OpenWinPrizeInfoBean implements Serializable {
    public String endTime;
    public int isOpen;
    public String issue;
    public String openTime;
    public String startTime;
    public int winPrizeInfoId;
}
