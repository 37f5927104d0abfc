/*
 * Wraps one layout in a builder: setters fill the title, message and button texts and hide empty
 * parts, and both buttons go through one handler that dismisses the dialog and then calls
 * onConfirm or onCancel on the listener. The cancel button and its divider line are shown and
 * hidden together.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.zh.liqi.R;

/**
 * Message dialog: optional title, message, confirm button and an optional cancel button. Either
 * button dismisses the dialog and then tells the listener.
 */
public final class ConfirmDialog {

    private ConfirmDialog() {
    }

    /**
     * Builds the message dialog.
     */
    public static class DialogBuilder extends BaseDialog.Builder<DialogBuilder> {

        private final TextView titleView;
        private final TextView messageView;
        private final TextView cancelView;
        /**
         * Divider between the two buttons; it must share the cancel button's visibility or a
         * dangling line remains.
         */
        private final View lineView;
        private final TextView confirmView;

        private ActivityCallback listener;

        public DialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_confirm);
            titleView = findViewById(R.id.tv_title);
            messageView = findViewById(R.id.tv_message);
            cancelView = findViewById(R.id.tv_cancel);
            lineView = findViewById(R.id.v_line);
            confirmView = findViewById(R.id.tv_confirm);
            // Both buttons share onButton, differing only in which callback they pick.
            confirmView.setOnClickListener(v -> onButton(true));
            cancelView.setOnClickListener(v -> onButton(false));
        }

        /**
         * Resolves the string resource and reuses the text setter so the visibility rule applies.
         */
        public DialogBuilder setTitle(@StringRes int id) {
            return setTitle(getContext().getString(id));
        }

        public DialogBuilder setTitle(CharSequence text) {
            titleView.setText(text);
            // A null or empty title is hidden instead of leaving a blank row.
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public DialogBuilder setMessage(CharSequence text) {
            messageView.setText(text);
            // Same rule as the title: no text, no message view.
            messageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public DialogBuilder setConfirm(@StringRes int id) {
            return setConfirm(getContext().getString(id));
        }

        /**
         * The confirm button is never hidden; only its text changes.
         */
        public DialogBuilder setConfirm(CharSequence text) {
            confirmView.setText(text);
            return this;
        }

        public DialogBuilder setCancel(@StringRes int id) {
            return setCancel(getContext().getString(id));
        }

        /** A null or empty text hides the cancel button. */
        public DialogBuilder setCancel(CharSequence text) {
            cancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            cancelView.setVisibility(visibility);
            lineView.setVisibility(visibility);
            return this;
        }

        public DialogBuilder setListener(ActivityCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Takes the dialog before dismissing so the callback gets the instance that was shown;
         * without a listener the buttons only close it.
         */
        private void onButton(boolean confirm) {
            BaseDialog dialog = getDialog();
            dismiss();
            if (listener == null) {
                return;
            }
            if (confirm) {
                listener.onConfirm(dialog);
            } else {
                // Listeners that do not override onCancel get the empty default.
                listener.onCancel(dialog);
            }
        }
    }

    /**
     * Told which button closed the dialog.
     */
    public interface ActivityCallback {

        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
