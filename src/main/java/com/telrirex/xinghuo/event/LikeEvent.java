/*
 * Holds a like flag, an int position and a notify-only flag in a mutable holder whose accessors
 * read or replace each field on its own.
 */
package com.telrirex.xinghuo.event;

public class LikeEvent {

    private boolean isLike;
    private int pos;
    private boolean isNotifyOnly;

    /**
     * The two-argument form delegates with isNotifyOnly set to false, so any caller that omits it
     * gets false.
     */
    public LikeEvent(boolean isLike, int pos) {
        this(isLike, pos, false);
    }

    public LikeEvent(boolean isLike, int pos, boolean isNotifyOnly) {
        this.isLike = isLike;
        this.pos = pos;
        this.isNotifyOnly = isNotifyOnly;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isNotifyOnly() {
        return isNotifyOnly;
    }

    public void setNotifyOnly(boolean notifyOnly) {
        isNotifyOnly = notifyOnly;
    }
}
