package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import b.b.j0;
import lib.base.AdapterListeners;

/**
 * Shows a plain list of strings, one per status_item row.
 */
public final class StatusAdapter extends BaseAdapter2<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @j0
    @Override
    public StatusAdapter.StatusViewHolder onCreateViewHolder(@j0 ViewGroup parent, int viewType) {
        return new StatusAdapter.StatusViewHolder();
    }

    public final class StatusViewHolder extends AdapterListeners<AdapterListeners<?>.ViewHolder>.ViewHolder {

        private final TextView statusTextView;

        @Override
        public void bind(int position) {
            // The item string is shown unchanged.
            statusTextView.setText(getItem(position));

        }

        {
            statusTextView = findViewById(R.id.tv_status_text);

        }


        private StatusViewHolder() {
            super(R.layout.status_item);
        }
    }
}
