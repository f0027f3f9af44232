/*
 * Wraps a list of ranking entries in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class RankingResponseBean implements Serializable {
    public List<RankingBean> list;
}
