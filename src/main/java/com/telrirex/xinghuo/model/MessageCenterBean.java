/*
 * Holds one message-center entry as three read-only strings: title, content and creation time;
 * serializable, with no setters.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class MessageCenterBean implements Serializable {

    private String title;
    private String content;
    private String createTime;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCreateTime() { return createTime; }
}
