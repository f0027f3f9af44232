package com.telrirex.xinghuo.util

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

object ViewUtils {
    /** A new decoration per list: a 10dp gap above every item. */
    fun getItemTopDecoration(): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = DensityUtils.dp2px(view.context, 10f)
        }
    }
}
