/*
 * Serializable withdrawal response with an amount, a note title and body, and a list of rules.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class WithdrawRuleResponseBean implements Serializable{

    public int amount;
    public String noteBody;
    public String noteTitle;
    public List<WithdrawRuleBean> ruleList;
}
