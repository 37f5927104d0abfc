/*
 * Cycles a text view through the titles of a notice list on the main thread. setList copies the
 * list, resets to the first title and arms a Runnable that advances currentIndex modulo the list
 * size every 3 seconds and reposts itself. The timer only runs while the view is attached and
 * holds more than one notice: attaching rearms it, and detaching cancels it so the handler stops
 * switching a view that is off screen.
 */
package com.zh.liqi.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import app.model.Notice;
import app.ui.listener.ViewClickListener;

/**
 * Text view that shows the titles of a list of notices one at a time, switching every few seconds;
 * a tap goes to the listener, which reads {@link #getCurrentIndex()}.
 */
public class MarqueeTextView extends AppCompatTextView {

    private static final long SWITCH_INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The view's own copy of the caller's list, so later changes to the caller's list cannot push
     * currentIndex out of range.
     */
    private final List<Notice> notices = new ArrayList<>();
    private int currentIndex;

    private final Runnable switchNext = new Runnable() {
        @Override
        public void run() {
            // Wraps around, so with three notices the index runs 0, 1, 2, 0. This Runnable is only
            // posted when there are at least two notices, so the modulo never divides by zero.
            currentIndex = (currentIndex + 1) % notices.size();
            showCurrent();
            handler.postDelayed(this, SWITCH_INTERVAL_MS);
        }
    };

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the given notices from the first one; a tap calls the listener.
     */
    public void setList(List<Notice> list, ViewClickListener listener) {
        // Cancels a pending switch first, so a new list never advances from an index that belonged
        // to the old one.
        handler.removeCallbacks(switchNext);
        notices.clear();
        if (list != null) {
            notices.addAll(list);
        }
        currentIndex = 0;
        // With an empty list the text is blank and taps are dropped, so no click is reported for
        // index 0 when no notice exists.
        setOnClickListener(notices.isEmpty() ? null : listener);
        showCurrent();
        startSwitching();
    }

    /**
     * Index of the notice shown now.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSwitching();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(switchNext);
        super.onDetachedFromWindow();
    }

    private void showCurrent() {
        setText(notices.isEmpty() ? "" : notices.get(currentIndex).title);
    }

    private void startSwitching() {
        handler.removeCallbacks(switchNext);
        // With one notice there is nothing to switch to. Before the view is attached,
        // onAttachedToWindow starts the timer instead.
        if (notices.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(switchNext, SWITCH_INTERVAL_MS);
        }
    }
}
