/*
 * Holds a comment count, readable only through its single getter.
 */
package com.telrirex.xinghuo.video.bean;

public class CommentsCategory {

    private int commentsCount;

    public int getCommentsCount() { return commentsCount; }
}
