package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for DKPlayer (not served on Maven Central): the standard controller; its default
 * component is a title line at the top of the player.
 */
public class StandardVideoController extends FrameLayout {

    public StandardVideoController(Context context) {
        super(context);
    }

    /** Adds the title line; {@code isLive} changes nothing here. */
    public void addDefaultControlComponent(String title, boolean isLive) {
        // The real method also adds prepare, error, complete and gesture views, plus a live or
        // on-demand control bar chosen by isLive.
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }
}
