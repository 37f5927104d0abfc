/*
 * Callback for a tap on a RecyclerView item, receiving the holder, its position and the tapped
 * view.
 */
package app.config;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {

    void onItemClick(RecyclerView.ViewHolder holder, int pos, View v);
}
