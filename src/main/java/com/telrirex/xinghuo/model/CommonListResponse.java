/*
 * Items plus a next value, which, being an Integer, may be null.
 */
package com.telrirex.xinghuo.model;

import java.util.List;

public class CommonListResponse<T> {
    private List<T> data;
    private Integer next;

    public List<T> getData() {
        return data;
    }

    public Integer getNext() {
        return next;
    }
}
