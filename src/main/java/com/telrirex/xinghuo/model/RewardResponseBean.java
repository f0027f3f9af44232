/*
 * Serializable wrapper around a single RewardBean from the login package, exposed through a getter
 * and setter.
 */
package com.telrirex.xinghuo.model;

import com.telrirex.xinghuo.login.RewardBean;

import java.io.Serializable;

public class RewardResponseBean implements Serializable {

    private RewardBean reward;

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }
}
