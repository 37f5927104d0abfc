/*
 * Fills a list view from any list of objects and reports the tapped position and object. Both an
 * item tap and the cancel button dismiss the dialog before the listener is called. The item type
 * is left open, so the builder holds the listener as a raw type.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zh.liqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu dialog at the bottom of the screen: a list of items and a cancel button. Tapping an item
 * dismisses the dialog and hands on its position and the item.
 */
public final class ListDialogBuilder {

    private ListDialogBuilder() {
    }

    /**
     * Builds the menu dialog.
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Element type Object lets any item list be shown; each row shows the item's toString
         * through the item layout.
         */
        private final ArrayAdapter<Object> adapter;
        private final TextView cancelView;
        private final View lineView;

        @SuppressWarnings("rawtypes")
        private StatusActionListener listener;

        @SuppressWarnings("unchecked")
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_list);
            // Bottom gravity with full width makes the menu span the screen like a sheet.
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            ListView listView = findViewById(R.id.lv_list);
            adapter = new ArrayAdapter<>(context, R.layout.item_dialog_list, new ArrayList<>());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // Taken before dismissing so the listener gets the same dialog instance that was
                // shown.
                BaseDialog dialog = getDialog();
                dismiss();
                if (listener != null) {
                    // The position is the adapter index, so it matches the order of the list given
                    // to setList.
                    listener.onSelected(dialog, position, adapter.getItem(position));
                }
            });
            cancelView = findViewById(R.id.tv_cancel);
            lineView = findViewById(R.id.v_line);
            // Cancelling also dismisses first, then calls onCancel, which by default does nothing.
            cancelView.setOnClickListener(v -> {
                BaseDialog dialog = getDialog();
                dismiss();
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
        }

        public Builder setList(List<?> list) {
            // Replaces any earlier items instead of appending.
            adapter.clear();
            adapter.addAll(list);
            return this;
        }

        /**
         * Same as setList.
         */
        public Builder setItems(List<?> list) {
            return setList(list);
        }

        /** A null or empty text hides the cancel button. */
        public Builder setCancel(CharSequence text) {
            cancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            cancelView.setVisibility(visibility);
            lineView.setVisibility(visibility);
            return this;
        }

        /**
         * The item type is not checked against the list, so a mismatch appears only when the
         * listener uses the item.
         */
        public Builder setListener(StatusActionListener<?> listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Told the picked item, or that the dialog was cancelled.
     */
    public interface StatusActionListener<T> {

        void onSelected(BaseDialog dialog, int position, T item);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
