package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the template's widget module (not served on Maven Central): a submit button with
 * progress, success and error states. While not idle it is disabled and shows a mark instead of
 * its text; reset() (or the delay given to showError) brings back the text and the enabled state
 * it had before.
 */
public class SubmitButton extends AppCompatButton {

    private CharSequence recordText;
    private boolean recordEnabled;

    private final Runnable resetAction = this::reset;

    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showProgress() {
        showState("…");
    }

    public void showSucceed() {
        showState("✓");
    }

    /** Shows the error mark until reset() is called. */
    public void showError() {
        showState("✕");
    }

    /** Shows the error mark, then resets after the given delay in milliseconds. */
    public void showError(long delayMillis) {
        showError();
        postDelayed(resetAction, delayMillis);
    }

    public void reset() {
        removeCallbacks(resetAction);
        if (recordText != null) {
            setText(recordText);
            setEnabled(recordEnabled);
            recordText = null;
        }
    }

    private void showState(CharSequence mark) {
        removeCallbacks(resetAction);
        if (recordText == null) {
            recordText = getText();
            recordEnabled = isEnabled();
        }
        setEnabled(false);
        setText(mark);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(resetAction);
        super.onDetachedFromWindow();
    }
}
