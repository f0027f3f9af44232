/*
 * Article or video item behind getters. Only the collect count and the praise and collect flags
 * have setters, so just those three can be changed on the client after the item is loaded. Being
 * Serializable, the item can travel whole in an Intent, and every field, including the picture
 * array, goes with it.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

/**
 * Article or video item of the /v1/content lists; passed to VideoDetailActivity as an Intent extra.
 */
public class ContentBean implements Serializable {

    private int articleId;
    private int type;
    private int showType;
    private String title;
    private String author;
    private String summary;
    private String description;
    private String content;
    private String videoUrl;
    /**
     * Stays null unless it is filled in, so check for null and for length before reading a
     * picture.
     */
    private String[] picArr;
    private int duration;
    private int isTop;
    private String publishTime;
    private String publishTimeDesc;
    private int praiseNum;
    /**
     * A String, unlike the int praise and collect counts, so it is shown as given and must be
     * parsed before any arithmetic.
     */
    private String commentNum;
    private int collectNum;
    private boolean isPraise;
    private boolean isCollect;

    public int getArticleId() { return articleId; }
    public int getType() { return type; }
    public int getShowType() { return showType; }
    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public String getSummary() { return summary; }
    public String getDescription() { return description; }
    public String getContent() { return content; }
    public String getVideoUrl() { return videoUrl; }
    public String[] getPicArr() { return picArr; }
    public int getDuration() { return duration; }
    public int getIsTop() { return isTop; }
    public String getPublishTime() { return publishTime; }
    public String getPublishTimeDesc() { return publishTimeDesc; }
    public int getPraiseNum() { return praiseNum; }
    public String getCommentNum() { return commentNum; }
    public int getCollectNum() { return collectNum; }
    /**
     * The only count with a setter, so a favourite toggle can adjust it in place; praiseNum
     * changes only when the item is loaded again.
     */
    public void setCollectNum(int collectNum) { this.collectNum = collectNum; }
    public boolean isPraise() { return isPraise; }
    public void setPraise(boolean praise) { isPraise = praise; }
    public boolean isCollect() { return isCollect; }
    public void setCollect(boolean collect) { isCollect = collect; }
}
