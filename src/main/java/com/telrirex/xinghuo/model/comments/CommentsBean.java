package com.telrirex.xinghuo.model.comments;

import java.io.Serializable;

/**
 * Video comment or reply from the cursor-paged /v1 comment lists; like is 1 when the user liked it,
 * createdAt is in epoch seconds.
 */
public class CommentsBean implements Serializable {

    private int id;
    private User user;
    private String content;
    private long createdAt;
    private int like;
    private int likeCount;
    private int replyCount;

    public int getId() { return id; }
    public User getUser() { return user; }
    public String getContent() { return content; }
    public long getCreatedAt() { return createdAt; }
    public int getLike() { return like; }
    public int getLikeCount() { return likeCount; }
    public int getReplyCount() { return replyCount; }
    public void setReplyCount(int replyCount) { this.replyCount = replyCount; }

    public static class User implements Serializable {
        private String name;
        private String avatar;

        public String getName() { return name; }
        public String getAvatar() { return avatar; }
    }
}
