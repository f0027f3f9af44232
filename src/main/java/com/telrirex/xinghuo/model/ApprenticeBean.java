/*
 * Serializable record for one apprentice tied to a master, with login recency, nickname, portrait
 * and wake-up state; each field is private and reached only through its getter and setter.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class ApprenticeBean implements Serializable{

    private int apprenticeId;
    /**
     * The getter for this boolean is named isCanWakeUp, following the JavaBean is-prefix
     * convention for boolean properties.
     */
    private boolean canWakeUp;
    /**
     * Stored as an int day count, while lastLoginTime and wakeUpTime stay as unparsed strings.
     */
    private int lastLoginDay;
    private String lastLoginTime;
    /**
     * masterId, apprenticeId and userId are three separate int ids, each with its own accessors.
     */
    private int masterId;
    private String nickname;
    private String portrait;
    private int userId;
    private String wakeUpTime;

    public int getApprenticeId() {
        return apprenticeId;
    }

    public void setApprenticeId(int apprenticeId) {
        this.apprenticeId = apprenticeId;
    }

    public boolean isCanWakeUp() {
        return canWakeUp;
    }

    public void setCanWakeUp(boolean canWakeUp) {
        this.canWakeUp = canWakeUp;
    }

    public int getLastLoginDay() {
        return lastLoginDay;
    }

    public void setLastLoginDay(int lastLoginDay) {
        this.lastLoginDay = lastLoginDay;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getWakeUpTime() {
        return wakeUpTime;
    }

    public void setWakeUpTime(String wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }
}
