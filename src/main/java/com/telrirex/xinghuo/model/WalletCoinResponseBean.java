/*
 * Wraps a list of wallet coin records in one serializable response object.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;
import java.util.List;

public class WalletCoinResponseBean implements Serializable{


    public List<WalletCoinBean> list;
}
