/*
 * Serializable subscription record holding a discount, an expiry value, an id, PriceBean tiers and
 * a type string, each behind a getter and setter.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class SubscribeInfo implements Serializable {


    private DiscountBean discount;
    /**
     * Stored as a plain int with no unit handling or conversion in this class.
     */
    private int expiredAt;
    private int id;
    private PriceBean price;
    private String type;

    public void setDiscount(DiscountBean discount) {
        this.discount = discount;
    }

    public void setExpiredAt(int expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DiscountBean getDiscount() {
        return discount;
    }

    public int getExpiredAt() {
        return expiredAt;
    }

    public int getId() {
        return id;
    }

    public PriceBean getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    /**
     * Appends discount and price through their own toString, so price appears as PriceBean{...}
     * text; only type is quoted.
     */
    @Override
    public String toString() {
        return "SubscribeInfo{" +
                "discount=" + discount +
                ", expiredAt=" + expiredAt +
                ", id=" + id +
                ", price=" + price +
                ", type='" + type + '\'' +
                '}';
    }
}
