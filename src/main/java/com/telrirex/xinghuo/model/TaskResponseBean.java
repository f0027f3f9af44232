/*
 * Serializable response holding two separate task lists, newHand and daily.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class TaskResponseBean implements Serializable {
    public List<TaskBean> newHand;
    public List<TaskBean> daily;
}
