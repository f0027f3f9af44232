/*
 * Read-only lecturer statistics: article, video, purchase and follow counts, plus a details text.
 * Each field has only a getter.
 */
package com.telrirex.xinghuo.video.bean;

public class LecturerSingleDetailedInfo {

    private int articleNum;
    private int videoNum;
    private int purchaseNum;
    private int followNum;
    private String details;

    public int getArticleNum() { return articleNum; }
    public int getVideoNum() { return videoNum; }
    public int getPurchaseNum() { return purchaseNum; }
    public int getFollowNum() { return followNum; }
    public String getDetails() { return details; }
}
