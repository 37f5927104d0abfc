package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the template's widget module (not served on Maven Central): the "send code" text
 * button. start() disables it and shows the seconds left ("60 秒", "59 秒", ...), once a second;
 * at zero, or on stop(), the original text comes back and the view is enabled again.
 */
public class CountdownView extends TextView {

    private final int totalSecond = 60;
    private int currentSecond;
    private CharSequence recordText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (currentSecond <= 0) {
                stop();
                return;
            }
            setText(currentSecond + " 秒");
            currentSecond--;
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        removeCallbacks(tick);
        if (recordText == null) {
            recordText = getText();
        }
        setEnabled(false);
        currentSecond = totalSecond;
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
        if (recordText != null) {
            setText(recordText);
            recordText = null;
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
