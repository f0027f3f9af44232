/*
 * Read-only snapshot of one red-packet round: its id, amount, num, countdown and whether grabbing
 * is allowed; unlike the list row models it is not Serializable.
 */
package com.telrirex.xinghuo.model;

/**
 * Current red-packet round: amount in cents, countDown in seconds.
 */
public class RedPaperDetailBean {

    private int grabRedPackageId;
    private int amount;
    private int num;
    private int countDown;
    private boolean isCanGrab;

    public int getGrabRedPackageId() { return grabRedPackageId; }
    public int getAmount() { return amount; }
    public int getNum() { return num; }
    public int getCountDown() { return countDown; }
    public boolean isCanGrab() { return isCanGrab; }
}
