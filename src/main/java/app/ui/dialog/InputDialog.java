/*
 * Holds one text field between a title and two buttons; setters fill title, hint, default text and
 * button texts, and both buttons go through one handler that reads the field, dismisses, and calls
 * onConfirm with the text or onCancel.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zh.liqi.R;

/**
 * Single text input dialog. Confirm dismisses it and hands on the current text (an empty text
 * too); cancel dismisses it and tells the listener.
 */
public final class InputDialog {

    private InputDialog() {
    }

    /**
     * Builds the input dialog.
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final EditText inputView;
        private final TextView cancelView;
        private final TextView confirmView;

        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_input);
            titleView = findViewById(R.id.tv_title);
            inputView = findViewById(R.id.et_input);
            cancelView = findViewById(R.id.tv_cancel);
            confirmView = findViewById(R.id.tv_confirm);
            // Both buttons share onButton, differing only in which callback they pick.
            confirmView.setOnClickListener(v -> onButton(true));
            cancelView.setOnClickListener(v -> onButton(false));
        }

        public Builder setTitle(CharSequence text) {
            titleView.setText(text);
            // A null or empty title hides the title line.
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        /** The prompt text; shown in the title line. */
        public Builder setMessage(CharSequence text) {
            return setTitle(text);
        }

        public Builder setHint(CharSequence hint) {
            inputView.setHint(hint);
            return this;
        }

        public Builder setDefaultValue(String value) {
            // Puts the cursor after the default text so typing continues it; a null value sets no
            // cursor position.
            inputView.setText(value);
            if (value != null) {
                inputView.setSelection(value.length());
            }
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            confirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            cancelView.setText(text);
            return this;
        }

        public Builder setCallback(OnListener listener) {
            this.listener = listener;
            return this;
        }

        private void onButton(boolean confirm) {
            BaseDialog dialog = getDialog();
            // The text is read before dismissing, while the dialog's views are still current.
            String content = inputView.getText().toString();
            dismiss();
            if (listener == null) {
                return;
            }
            if (confirm) {
                // No check on the text: an empty string is handed on as it stands.
                listener.onConfirm(dialog, content);
            } else {
                // Listeners that keep the default onCancel see nothing on cancel.
                listener.onCancel(dialog);
            }
        }
    }

    /**
     * Told the entered text, or that the dialog was cancelled.
     */
    public interface OnListener {

        void onConfirm(BaseDialog dialog, String content);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
