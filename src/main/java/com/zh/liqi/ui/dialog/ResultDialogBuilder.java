/*
 * Builder for a short-lived tips dialog with an icon and a message. Closing is timed by the
 * message view's window attachment: attaching schedules the dismiss and detaching cancels it. The
 * setters only change views or fields, so they can be chained in any order before the dialog is
 * shown.
 */
package com.zh.liqi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.zh.liqi.R;

/**
 * Tips dialog: an icon and a message. Once shown it dismisses itself after the duration (2000 ms
 * unless set), and the dismiss listeners run.
 */
public final class ResultDialogBuilder {

    private ResultDialogBuilder() {
    }

    /**
     * Builds the tips dialog.
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView iconView;
        private final TextView messageView;
        /**
         * A single Runnable kept in a field, so the same instance that was posted can be removed
         * on detach.
         */
        private final Runnable closeTask = this::dismiss;

        private int duration = 2000;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_result);
            iconView = findViewById(R.id.iv_icon);
            messageView = findViewById(R.id.tv_message);
            messageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // The duration is read when the dialog appears, so setDuration counts only if
                    // called before showing. With 1500 the dialog closes 1.5 s after it appears; 0
                    // or less leaves it open.
                    if (duration > 0) {
                        view.postDelayed(closeTask, duration);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // Removing the pending close stops a dialog that was dismissed early from
                    // being dismissed again later.
                    view.removeCallbacks(closeTask);
                }
            });
        }

        public Builder setIcon(@DrawableRes int id) {
            iconView.setImageResource(id);
            iconView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getContext().getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        /** Time in ms before the dialog closes itself; 0 keeps it open. */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setOnDismissListener(BaseDialog.OnDismissListener listener) {
            return addOnDismissListener(listener);
        }
    }
}
