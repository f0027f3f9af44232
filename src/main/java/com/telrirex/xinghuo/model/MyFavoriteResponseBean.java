/*
 * Wraps a list of favorited content records in one serializable response.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class MyFavoriteResponseBean implements Serializable {
    public List<ContentBean> list;
}
