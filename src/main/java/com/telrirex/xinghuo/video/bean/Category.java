/*
 * Holds one category name, readable only through its getter.
 */
package com.telrirex.xinghuo.video.bean;

public class Category {

    private String name;

    public String getName() { return name; }
}
