/*
 * Comment data behind getters only; Serializable, so a comment can go into an Intent or Bundle
 * along with its replies.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Article comment with its replies; type says what articleId points at (1 article, 2 short video, 3 video).
 */
public class CommentBean implements Serializable {

    private int commentId;
    private int articleId;
    private int type;
    private String nickname;
    private String portrait;
    private String content;
    private String createTime;
    /**
     * Replies are CommentBean too, so each can nest replies of its own; the list stays null unless
     * it is filled in.
     */
    private List<CommentBean> replyList;

    public int getCommentId() { return commentId; }
    public int getArticleId() { return articleId; }
    public int getType() { return type; }
    public String getNickname() { return nickname; }
    public String getPortrait() { return portrait; }
    public String getContent() { return content; }
    public String getCreateTime() { return createTime; }
    public List<CommentBean> getReplyList() { return replyList; }
}
