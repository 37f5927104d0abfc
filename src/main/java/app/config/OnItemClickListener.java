package app.config;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a click with the item's holder, its position and the view that was clicked.
 */
public interface OnItemClickListener {

    void onItemClick(RecyclerView.e0 holder, int pos, View v);
}
