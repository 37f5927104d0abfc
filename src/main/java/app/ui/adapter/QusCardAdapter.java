/*
 * Drives an answer-card screen built from question groups, using two row kinds: a group with
 * non-empty type_data becomes a text header row, and any other group becomes a row that hosts a
 * nested six-column grid. getItemViewType picks the kind, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder branches on the holder's class. The list is held by reference and
 * replaced through setItems, which refreshes every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import app.model.QuestionGroup;

import java.util.List;

public class QusCardAdapter extends RecyclerView.Adapter<QusCardAdapter.CardHolder> {
    /**
     * May be null; getItemCount treats null as an empty list.
     */
    private List<QuestionGroup> items;

    private Context context;

    public QusCardAdapter(Context context, List<QuestionGroup> items) {
        super();
        this.items = items;
        this.context = context;
    }

    /**
     * Any value that differs from the base class's default view type of 0 works here; type 0 marks
     * grid rows.
     */
    private static final int TYPE_TEXT = 10;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty type_data falls back to the default type, which produces a grid row.
        if (items.get(position).type_data != null && !TextUtils.isEmpty(items.get(position).type_data)) {
            return TYPE_TEXT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        if (holder instanceof QusCardAdapter.ListCardHolder) {
            // Reads the holder's current adapter position rather than the position argument.
            int id = holder.getAdapterPosition();
            final QuestionGroup link = items.get(id);
            // A null group leaves the row unbound.
            if (link == null) {
                return;
            }
            // Each bind installs a new six-column vertical grid manager on the nested list,
            // replacing the one the recycled holder had.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false);
            ((QusCardAdapter.ListCardHolder) holder).recyclerView.setLayoutManager(layoutManager);
            CardIndexAdapter adapter = new CardIndexAdapter(context);

        }

        if (holder instanceof QusCardAdapter.TextCardHolder) {
            int pos = holder.getAdapterPosition();
            QuestionGroup link = items.get(pos);
            if (link == null) {
                return;
            }

            ((QusCardAdapter.TextCardHolder) holder).textView.setText(link.type_data);

        }
    }

    @NonNull
    @Override
    public QusCardAdapter.CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must mirror getItemViewType: TYPE_TEXT gets the text layout, and every other type gets
        // the grid layout.
        if (viewType == TYPE_TEXT) {
            // Inflating against parent with attachToRoot false gives the row its layout params
            // without adding it, since RecyclerView attaches rows itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_card_type_text, parent, false);
            return new QusCardAdapter.TextCardHolder(itemView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_qus_card_list, parent, false);
        return new QusCardAdapter.ListCardHolder(itemView);
    }

    /**
     * A common base, so one adapter type parameter covers both row kinds.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        public CardHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // 列表布局
    public static class ListCardHolder extends QusCardAdapter.CardHolder {
        public WrapRecyclerView recyclerView;

        public ListCardHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = (WrapRecyclerView) itemView.findViewById(R.id.rv_list);
        }
    }

    public static class TextCardHolder extends QusCardAdapter.CardHolder {
        public TextView textView;

        public TextCardHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * 列表点击事件接口
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 更新数据
     */
    public void setItems(List<QuestionGroup> list) {
        // Stores the caller's list without copying it, so later edits to that list show up on the
        // next bind; notifyDataSetChanged rebinds every row.
        this.items = list;
        notifyDataSetChanged();
    }
}
