package com.telrirex.xinghuo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home tab's channel strip; it behaves as SimpleViewpagerIndicator.
 */
public class HomeSimpleViewpagerIndicator extends SimpleViewpagerIndicator {
    public HomeSimpleViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
