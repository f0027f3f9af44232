package com.telrirex.xinghuo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * TextView that shows its text cut to a few lines while collapsed; a tap toggles collapsed and expanded.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private boolean mCollapsed;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setText(CharSequence text, boolean collapsed) {
        mCollapsed = collapsed;
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        setEllipsize(collapsed ? TextUtils.TruncateAt.END : null);
        setText(text);
    }

    @Override
    public void onClick(View v) {
        setText(getText(), !mCollapsed);
    }
}
