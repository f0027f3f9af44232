/*
 * Holds content and audience counters as ints and returns most of them as display strings through
 * formatNumber; getView, getCommentsNum and getFollowNum return the raw int instead. Setters store
 * ints unchanged, so formatting runs on every read.
 */
package com.telrirex.xinghuo.model;

import java.text.DecimalFormat;

public class StatusBean{
    private int articleCount;
    private int collect;
    private int comment;
    private int follow;
    private int like;
    private int play;
    private int playing;
    private int purchase;
    private int subscribe;
    private int videoCount;
    private int view;

    /**
     * Returns a String rather than the stored int; articleCount has no raw getter, so callers
     * needing the number cannot get it here.
     */
    public String getArticleCount() {
        return formatNumber(articleCount);
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public String getCollect() {
        return formatNumber(collect);
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getComment() {
        return formatNumber(comment);
    }

    /**
     * Raw counterpart to getComment for callers that need the number, e.g. 12000 here versus
     * "1.2万" there.
     */
    public int getCommentsNum(){
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getFollow() {
        return formatNumber(follow);
    }

    /**
     * Raw follow count, unlike getFollow, which may return a shortened string.
     */
    public int getFollowNum(){
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getLike() {
        return formatNumber(like);
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getPlay() {
        return formatNumber(play);
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public String getPlaying() {
        return formatNumber(playing);
    }

    public void setPlaying(int playing) {
        this.playing = playing;
    }

    public String getPurchase() {
        return formatNumber(purchase);
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public String getSubscribe() {
        return formatNumber(subscribe);
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public String getVideoCount() {
        return formatNumber(videoCount);
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Unlike the other counters, view is returned as a plain int with no formatting.
     */
    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    // numbers from 10000 up are shown in units of ten thousand with one decimal
    private String formatNumber(int number){
        // Below the threshold the digits are returned as is, so 9999 gives "9999", and negative
        // values also pass through unchanged.
        if(number<10000){
            return String.valueOf(number);
        }else{
            // Divides by 10000.0 in floating point and keeps one decimal: 12345 becomes 1.2345 and
            // formats as "1.2", and 10000 gives "1.0"; the pattern always shows at least one
            // integer digit.
            DecimalFormat df = new DecimalFormat("##0.0");
            return df.format(number/10000.0)+"万";
        }
    }

    /**
     * Prints the raw stored ints, not the formatted strings the getters return.
     */
    @Override
    public String toString() {
        return "StatusBean{" +
                "articleCount=" + articleCount +
                ", collect=" + collect +
                ", comment=" + comment +
                ", follow=" + follow +
                ", like=" + like +
                ", play=" + play +
                ", playing=" + playing +
                ", purchase=" + purchase +
                ", subscribe=" + subscribe +
                ", videoCount=" + videoCount +
                ", view=" + view +
                '}';
    }
}
