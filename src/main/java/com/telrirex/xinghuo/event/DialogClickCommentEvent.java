package com.telrirex.xinghuo.event;

/**
 * The comment at position pos of the comment dialog list was tapped.
 */
public class DialogClickCommentEvent {

    private int pos;

    public DialogClickCommentEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
