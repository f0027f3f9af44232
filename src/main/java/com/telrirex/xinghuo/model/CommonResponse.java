/*
 * Generic reply: status code, message, one data object of type T and a page count; the screens
 * shown treat code 0 as success.
 */
package com.telrirex.xinghuo.model;

public class CommonResponse<T> {
    private int code;
    private String message;
    private T data;
    private int totalPage;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
