/*
 * Pairs a follow flag with a lecturer id string in a mutable holder; the constructor sets both,
 * and the accessors read or replace each one on its own.
 */
package com.telrirex.xinghuo.event;

public class FollowEvent {

    private boolean isFollow;
    private String lecturerId;

    public FollowEvent(boolean isFollow, String lecturerId) {
        this.isFollow = isFollow;
        this.lecturerId = lecturerId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }
}
