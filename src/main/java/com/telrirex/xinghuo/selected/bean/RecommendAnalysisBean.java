/*
 * Subclass of CommonItemBean that adds nothing, so it differs only by type.
 */
package com.telrirex.xinghuo.selected.bean;

import com.telrirex.xinghuo.model.CommonItemBean;

public class RecommendAnalysisBean extends CommonItemBean {
}
