/*
 * Empty payment model type; it declares no fields or methods.
 */
package com.telrirex.xinghuo.model.pay;

public class OrderBean {
}
