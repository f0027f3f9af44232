/*
 * Serializable gold coin amount paired with a text string describing it.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class PutGoldCoinBean implements Serializable{

    public int goldCoin;
    public String goldCoinText;
}
