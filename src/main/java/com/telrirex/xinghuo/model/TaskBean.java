package com.telrirex.xinghuo.model;

import java.io.Serializable;

/**
 * One task; taskNo ("T1".."T15") picks the action, rewardType 1 is a red packet, 2 coins, isHot 1 marks it hot.
 */
public class TaskBean implements Serializable {

    private String taskNo;
    private String title;
    private String description;
    private String rewardDescription;
    private int rewardType;
    private int isHot;

    public String getTaskNo() { return taskNo; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getRewardDescription() { return rewardDescription; }
    public int getRewardType() { return rewardType; }
    public int getIsHot() { return isHot; }
}
