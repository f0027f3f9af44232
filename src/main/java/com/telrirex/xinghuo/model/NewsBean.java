/*
 * Serializable news article record with text, counters, style names, source and picture data;
 * flags such as isTop and isZanEd are strings, while isOpen is a boolean.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class NewsBean implements Serializable{

    public String categoryName;
    public int commentNum;
    public String content;
    public String createTime;
    public String createTimeDesc;
    public String dateDesc;
    public String detailStyle;
    public String fetchCommentNum;
    public String fetchZanNum;
    public String id;
    public String isCangEd;
    public boolean isOpen;
    public String isTop;
    public String isZanEd;
    public String keyWorks;
    public String[] keyWorksArr;
    public String listStyle;
    public String pic;
    public String[] picArr;
    public int readNum;
    public int shareNum;
    public String sourceFrom;
    public String sourceFromUrl;
    public String time;
    public String title;
    public int zanNum;

    public int urlFlag;

    /**
     * Returns only the title, so converting this bean to text yields its headline, or null when
     * title is unset.
     */
    @Override
    public String toString() {
        return title;
    }
}
