package com.telrirex.xinghuo.video.bean;

/**
 * Video header data; updateTime in epoch seconds, price as text like the other price fields.
 */
public class VideoInstruction {

    private String name;
    private int purchasedCount;
    private long updateTime;
    private String price;

    public String getName() { return name; }
    public int getPurchasedCount() { return purchasedCount; }
    public long getUpdateTime() { return updateTime; }
    public String getPrice() { return price; }
}
