/*
 * Wraps a list of comment records in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class CommentListResponseBean implements Serializable {
    public List<CommentBean> list;
}
