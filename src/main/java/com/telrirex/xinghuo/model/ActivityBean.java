package com.telrirex.xinghuo.model;

/**
 * Promotion shown on the earn-coins page; url opens in the web view.
 */
public class ActivityBean {

    private String name;
    private String image;
    private String url;

    public String getName() { return name; }
    public String getImage() { return image; }
    public String getUrl() { return url; }
}
