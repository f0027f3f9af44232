/*
 * Wraps a list of content records in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class ContentListResponseBean implements Serializable {
    public List<ContentBean> list;
}
