/*
 * attach() hooks a global layout listener on the first child of the content frame; on each layout
 * pass it measures the visible window area, shrinks the child to it while the keyboard covers the
 * screen and restores full height when the keyboard goes away.
 */
package app.config;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps an activity's content view above the soft keyboard by sizing it to the window's visible
 * frame (for screens where the window itself is not resized, e.g. full-screen pages with a WebView).
 */
public final class KeyboardHeightHelper {

    private KeyboardHeightHelper() {
    }

    /**
     * Call after setContentView.
     */
    public static void attach(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View child = content.getChildAt(0);
        // An array so the listener can update it; a repeated height returns early, which keeps the
        // listener's own requestLayout from looping.
        int[] lastHeight = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            child.getWindowVisibleDisplayFrame(frame);
            int visibleHeight = frame.bottom - frame.top;
            if (visibleHeight <= 0 || visibleHeight == lastHeight[0]) {
                return;
            }
            lastHeight[0] = visibleHeight;
            // e.g. root height 2000 and visible 1200: the 800 covered exceeds 500, so the child
            // becomes 1200 tall; visible 1900 covers only 100 and gives MATCH_PARENT.
            int fullHeight = child.getRootView().getHeight();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Only a cover of more than a quarter of the screen counts as the keyboard.
            params.height = fullHeight - visibleHeight > fullHeight / 4
                    ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
        });
    }
}
