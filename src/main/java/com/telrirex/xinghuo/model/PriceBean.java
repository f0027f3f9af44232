/*
 * Serializable set of four price tiers (single, quarter, month, year), each kept as a string and
 * reached through getters and setters.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class PriceBean implements Serializable{
    private String single;
    private String quarter;
    private String month;
    private String year;

    public void setMonth(String month) {
        this.month = month;
    }

    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public String getQuarter() {
        return quarter;
    }

    public String getSingle() {
        return single;
    }

    public String getYear() {
        return year;
    }

    /**
     * Lists the fields in the order month, quarter, single, year, quoting each; an unset field
     * prints as null, e.g. only month set to 9 gives PriceBean{month='9', quarter='null',
     * single='null', year='null'}.
     */
    @Override
    public String toString() {
        return "PriceBean{" +
                "month='" + month + '\'' +
                ", quarter='" + quarter + '\'' +
                ", single='" + single + '\'' +
                ", year='" + year + '\'' +
                '}';
    }
}
