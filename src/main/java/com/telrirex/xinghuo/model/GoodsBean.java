/*
 * Serializable goods entry; categoryId is a string, goodsId and price are longs, and money and
 * oriPrice are ints.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class GoodsBean implements Serializable{

    public String categoryId;
    public String cover;
    public long goodsId;
    public int money;
    public String name;
    public int oriPrice;
    public long price;
}
