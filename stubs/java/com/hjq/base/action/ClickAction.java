package com.hjq.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * Stand-in for the AndroidProject template's base module (not published): registers the holder
 * as click listener of views given by id or directly.
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    default void onClick(View view) {
        // Holders override this to handle the clicks they registered.
    }
}
