/*
 * Wraps a list of message center entries in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class MessageCenterListResponseBean implements Serializable {
    public List<MessageCenterBean> list;
}
