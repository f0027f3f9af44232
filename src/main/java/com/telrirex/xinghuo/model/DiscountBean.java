/*
 * Serializable type with no fields, so it carries no data itself.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class DiscountBean implements Serializable {
}
