package com.hjq.base.action;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the AndroidProject template's base module (not published): hides or toggles the
 * soft keyboard for a view; a null view is ignored.
 */
public interface KeyboardAction {

    default void hideKeyboard(View view) {
        InputMethodManager manager = getInputMethodManager(view);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    default void toggleSoftInput(View view) {
        InputMethodManager manager = getInputMethodManager(view);
        if (manager != null) {
            manager.toggleSoftInput(0, 0);
        }
    }

    default InputMethodManager getInputMethodManager(View view) {
        return view == null ? null : ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
    }
}
