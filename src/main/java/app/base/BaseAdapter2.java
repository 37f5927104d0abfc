/*
 * Subclasses supply the view holders; the item count and item lookup come from one list, which the
 * add, clear and remove methods change in place and report to the RecyclerView with the matching
 * notify call.
 */
package app.base;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's list adapter: a BaseAdapter over a list of items. setData keeps the caller's list
 * object (null means an empty list).
 */
public abstract class BaseAdapter2<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet = new ArrayList<>();

    public BaseAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet.size();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public List<T> getData() {
        return mDataSet;
    }

    /**
     * The list is kept, not copied: it must be modifiable for addData and removeItem, and changes
     * the caller makes to it show up here.
     */
    public void setData(List<T> data) {
        mDataSet = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Appends the items and notifies the inserted range. */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The new items start at the old size, e.g. 10 items plus 5 new ones notify positions 10
        // to 14.
        int start = mDataSet.size();
        mDataSet.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Puts the items before the current ones and notifies the inserted range. */
    public void addDataAtStart(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mDataSet.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }

    public void clearData() {
        if (mDataSet.isEmpty()) {
            return;
        }
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // position must be in range, otherwise List.remove throws before anything is notified.
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }
}
