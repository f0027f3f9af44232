/*
 * Wraps a list of prize items in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class WinPrizeListResponseBean implements Serializable {
    public List<ChangeWinPrizeItemBean> list;
}
