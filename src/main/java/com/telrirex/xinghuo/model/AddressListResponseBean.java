/*
 * Wraps a list of delivery addresses as one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class AddressListResponseBean implements Serializable{

    public List<AddressBean> list;
}
