/*
 * Holds an int amount and a rule URL string through getters and setters; not serializable.
 */
package com.telrirex.xinghuo.model;

public class RedPaperInfoBean {

    private int amount;
    private String ruleUrl;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }


}
