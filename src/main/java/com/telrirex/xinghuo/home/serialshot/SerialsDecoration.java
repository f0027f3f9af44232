/*
 * Adds top spacing above the first adapter item of a RecyclerView, sized from a dimension
 * resource, while every other item keeps the offsets set by the superclass.
 */
package com.telrirex.xinghuo.home.serialshot;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrirex.xinghuo.R;

public class SerialsDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = view.getContext().getResources().getDimensionPixelSize(R.dimen.left_padding_widget_first_card);
        }
    }
}
