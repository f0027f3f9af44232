/*
 * Channel with numeric id and category name; both fields are writable, and it is Serializable, so
 * it can go into an Intent or Bundle.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class ChannelBean implements Serializable {

    private int id;
    private String categoryName;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
}
