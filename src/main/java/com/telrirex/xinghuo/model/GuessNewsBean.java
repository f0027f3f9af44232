/*
 * Guess entry behind getters only; Serializable, so it can go into an Intent or Bundle together
 * with its options.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

/**
 * One news guess with its options; status 1 not started, 2 in progress, 3 revealed.
 */
public class GuessNewsBean implements Serializable {

    private int guessNewsId;
    private String title;
    private String content;
    private String cover;
    private int poolAmount;
    private int participateNum;
    private String endTime;
    private int status;
    /**
     * Each option must also be Serializable at runtime for the whole entry to serialize; the list
     * stays null unless it is filled in.
     */
    private List<GuessNewsItem> items;

    public int getGuessNewsId() { return guessNewsId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCover() { return cover; }
    public int getPoolAmount() { return poolAmount; }
    public int getParticipateNum() { return participateNum; }
    public String getEndTime() { return endTime; }
    public int getStatus() { return status; }
    public List<GuessNewsItem> getItems() { return items; }
}
