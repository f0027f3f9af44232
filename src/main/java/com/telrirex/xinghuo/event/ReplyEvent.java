/*
 * Pairs a like flag with an int position in a mutable holder; the constructor sets both, and the
 * accessors change either one.
 */
package com.telrirex.xinghuo.event;

public class ReplyEvent {

    private boolean isLike;
    private int pos;

    public ReplyEvent(boolean isLike, int pos) {
        this.isLike = isLike;
        this.pos = pos;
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
}
