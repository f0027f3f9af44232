/*
 * Wraps a list of channel records in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class ChannelResponseBean implements Serializable {
    public List<ChannelBean> list;
}
