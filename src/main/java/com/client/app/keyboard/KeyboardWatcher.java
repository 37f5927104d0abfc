/*
 * Registers a layout listener on the activity's decor view at creation, then on every layout
 * compares the screen height with the bottom of the visible window frame. The watcher keeps the
 * last open state and calls the listener only when that state flips, passing the covered height on
 * opening.
 */
package com.client.app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports when the soft keyboard opens or closes over an activity, from the height of the window's
 * visible frame.
 */
public final class KeyboardWatcher {

    private final View decorView;
    private OnKeyboardListener listener;
    /**
     * Last state seen; starts closed, so a keyboard already open at the first layout reports as an
     * opening.
     */
    private boolean opened;

    private KeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    private void onGlobalLayout() {
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = decorView.getRootView().getHeight();
        // Height hidden below the visible frame: with a 2000 px screen and a frame ending at 1200,
        // this is 800, above 500, so open.
        int keyboardHeight = screenHeight - frame.bottom;
        // A covered part bigger than a quarter of the screen is taken as the keyboard.
        boolean nowOpened = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        // Layouts happen often; unchanged states are dropped so each opening or closing fires
        // once.
        if (nowOpened == opened) {
            return;
        }
        // Updated even without a listener, so one set later hears only the next change.
        opened = nowOpened;
        if (listener == null) {
            return;
        }
        if (opened) {
            listener.onKeyboardOpened(keyboardHeight);
        } else {
            listener.onKeyboardClosed();
        }
    }

    /**
     * Soft-keyboard open/close events.
     */
    public interface OnKeyboardListener {

        void onKeyboardOpened(int keyboardHeight);

        void onKeyboardClosed();
    }
}
