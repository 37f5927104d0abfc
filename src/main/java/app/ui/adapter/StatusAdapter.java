/*
 * Displays a plain list of strings, writing each one into the tv_status_text view of a status_item
 * row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class StatusAdapter extends BaseAdapter2<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StatusAdapter.StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusAdapter.StatusViewHolder();
    }

    public final class StatusViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView statusTextView;

        @Override
        public void onBindView(int position) {
            // The String item goes straight to setText; a null item shows as empty text.
            statusTextView.setText(getItem(position));

        }

        {
            // This initializer runs right after the super(R.layout.status_item) call in the
            // constructor.
            statusTextView = findViewById(R.id.tv_status_text);

        }


        private StatusViewHolder() {
            super(R.layout.status_item);
        }
    }
}
