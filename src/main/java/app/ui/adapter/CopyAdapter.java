/*
 * Lists the names of NamedPage.NamedItem entries in item_copy rows and reports a tap on a row's
 * name to an optional OnItemClickListener with that row's position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.model.NamedPage;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class CopyAdapter extends BaseAdapter2<NamedPage.NamedItem> {

    private OnItemClickListener clickListener;

    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull

    @Override

    public CopyAdapter.CopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CopyAdapter.CopyViewHolder();

    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final class CopyViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;

        @Override
        public void onBindView(int position) {

            // NamedItem comes from NamedPage; only its name is shown.
            NamedPage.NamedItem item = getItem(position);

            nameView.setText(item.name);

            // The lambda captures the position passed to this bind, and rebinding a reused holder
            // replaces it with the new row's position.
            nameView.setOnClickListener(view -> onItemClick(position, view));
        }


        private void onItemClick(int position, View view) {
            // Until setClickListener has been called a tap on the name is ignored; after
            // that the listener receives the row position.
            if (clickListener != null) clickListener.onItemClick(position);
        }



        {
            // This initializer runs right after the super(R.layout.item_copy) call in the
            // constructor.
            nameView = findViewById(R.id.tv_text);
        }

        private CopyViewHolder() {

            super(R.layout.item_copy);

        }
    }
}
