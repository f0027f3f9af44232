/*
 * Turns price strings into display text and a free flag; both treat any value not above zero as
 * free.
 */
package com.telrirex.xinghuo.util;

import java.text.DecimalFormat;

public class PriceUtils {

    public static String formatPrice(String priceStr) {
        if (priceStr == null)
            return "免费";
        // Only null is checked here; empty or non-numeric text throws NumberFormatException to the
        // caller, whereas isFree treats blank text as free.
        Double price = Double.parseDouble(priceStr);
        if (price > 0) {
            DecimalFormat df = new DecimalFormat("0");
            // Pattern "0" drops decimals with half-even rounding: "12.5" gives "12" and "13.5"
            // gives "14".
            return df.format(price);
        } else {
            return "免费";
        }
    }

    public static boolean isFree(String priceStr) {
        if (StringUtil.isValid(priceStr)) {
            Double price = Double.parseDouble(priceStr);
            return !(price > 0);
        } else {
            return true;
        }
    }
}
