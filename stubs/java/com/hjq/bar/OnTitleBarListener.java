package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the AndroidProject template's TitleBar library (not published): clicks on the
 * left and right parts of a TitleBar.
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    /**
     * The real listener also has onTitleClick.
     */
    default void onRightClick(View view) {}
}
