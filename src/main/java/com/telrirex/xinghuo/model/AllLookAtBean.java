/*
 * Article id and title, with getters and no setters.
 */
package com.telrirex.xinghuo.model;

public class AllLookAtBean {

    private int articleId;
    private String title;

    public int getArticleId() { return articleId; }
    public String getTitle() { return title; }
}
