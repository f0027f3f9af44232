/*
 * Paged list reply: status code, message, the page's items and the total page count, all behind
 * getters only.
 */
package com.telrirex.xinghuo.model;

import java.util.List;

public class BaseListResponse<T> {
    private int code;
    private String message;
    private List<T> data;
    private int totalPage;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
