/*
 * Empty class with no state or methods; its instances differ only by type.
 */
package com.telrirex.xinghuo.selected.bean;

public class RecommendRefreshBean {
}
