/*
 * Wraps a list of news guess records in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class NewsGuessListResponseBean implements Serializable {
    public List<GuessNewsBean> list;
}
