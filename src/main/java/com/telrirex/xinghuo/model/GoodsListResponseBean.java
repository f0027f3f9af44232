/*
 * Wraps a list of goods entries in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class GoodsListResponseBean implements Serializable {
    public List<GoodsBean> list;
}
