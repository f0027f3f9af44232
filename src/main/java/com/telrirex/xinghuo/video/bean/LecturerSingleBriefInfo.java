/*
 * Read-only lecturer card data: id, name, photo URL, summary text, follower count and a followed
 * flag. Only getters are declared.
 */
package com.telrirex.xinghuo.video.bean;

public class LecturerSingleBriefInfo {

    private int id;
    private String name;
    private String photoUrl;
    private String summary;
    private int followedCount;
    private boolean isFollowed;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getPhotoUrl() { return photoUrl; }
    public String getSummary() { return summary; }
    public int getFollowedCount() { return followedCount; }
    public boolean isFollowed() { return isFollowed; }
}
