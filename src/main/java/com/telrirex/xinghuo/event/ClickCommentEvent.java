package com.telrirex.xinghuo.event;

/**
 * The comment at list position pos was tapped.
 */
public class ClickCommentEvent {

    private int pos;

    public ClickCommentEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
