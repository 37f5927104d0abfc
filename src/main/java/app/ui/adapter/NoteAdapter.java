/*
 * Shows Notice items as item_note_list rows, each with its title and its createtime formatted with
 * dateTimeFormat.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.liqi.R;

import app.base.BaseAdapter2;
import app.config.DateUtils;
import app.model.Notice;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class NoteAdapter extends BaseAdapter2<Notice> {


    public NoteAdapter(Context context) {

        super(context);
    }


    @NonNull

    @Override

    public NoteAdapter.NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new NoteAdapter.NoteViewHolder();

    }


    /**
     * Declared as a non-static inner class, so getItem resolves against the enclosing adapter.
     */
    public final class NoteViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final TextView timeView;

        @Override
        public void onBindView(int position) {

            Notice item = getItem(position);

            titleView.setText(item.title);
            timeView.setText(DateUtils.formatTimestamp(item.createtime,DateUtils.dateTimeFormat));
        }

        {
            // This initializer runs right after the super(R.layout.item_note_list) call in the
            // constructor.
            titleView = findViewById(R.id.tv_title);
            timeView = findViewById(R.id.tv_time);
        }


        private NoteViewHolder() {

            super(R.layout.item_note_list);

        }

    }

}
