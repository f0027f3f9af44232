/*
 * Wraps a list of apprentice records as one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class ApprenticeListResponseBean implements Serializable {
    public List<ApprenticeBean> list;
}
