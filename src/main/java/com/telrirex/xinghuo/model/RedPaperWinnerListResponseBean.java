/*
 * Wraps a list of winner records in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class RedPaperWinnerListResponseBean implements Serializable {
    public List<RedPaperWinnerInfo> list;
}
