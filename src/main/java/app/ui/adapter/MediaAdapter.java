/*
 * Drives a picked-images grid from one list: each image cell loads its picture with Glide and its
 * delete mark removes that entry from the list, while one trailing cell opens the picker through
 * the add listener as long as the list holds fewer than maxSelectNum items. Removals happen inside
 * the adapter and refresh the grid; replacing the list from outside needs the caller to refresh
 * it.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zh.liqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images followed by an "add" cell while fewer than the maximum are picked. Each
 * image has a delete mark that removes it.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    /**
     * Both view types inflate the same cell layout; the type only decides how onBindViewHolder
     * fills it.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context context;
    private final OnAddPicClickListener addPicClickListener;
    private final List<LocalMedia> data = new ArrayList<>();
    /**
     * Defaults to 9; once the list reaches this size the add cell disappears.
     */
    private int maxSelectNum = 9;
    private OnItemClickListener itemClickListener;

    public MediaAdapter(Context context, OnAddPicClickListener addPicClickListener) {
        this.context = context;
        this.addPicClickListener = addPicClickListener;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    /**
     * The picked images (the adapter's own list).
     */
    public List<LocalMedia> getData() {
        // Returns the live list, so the caller sees deletions made through the grid.
        return data;
    }

    /**
     * Replaces the picked images; call notifyDataSetChanged() afterwards.
     */
    public void replaceData(List<LocalMedia> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 images and a maximum of 9 this gives 4 cells, the last being the add cell; with 9
        // images it gives 9 and no add cell.
        return data.size() < maxSelectNum ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is always the position just after the last image.
        return position == data.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are recycled between both cell kinds, so each branch resets visibility, scale
        // type and description set by the other.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.deleteView.setVisibility(View.GONE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setContentDescription(context.getString(R.string.media_add));
            // Cancels any pending image load on a recycled holder so it cannot overwrite the add
            // icon afterwards.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(android.R.drawable.ic_input_add);
            holder.itemView.setOnClickListener(v -> addPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = data.get(position);
        // Shows the compressed file when one exists, otherwise the original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        holder.deleteView.setVisibility(View.VISIBLE);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setContentDescription(null);
        Glide.with(context).load(path).centerCrop().into(holder.imageView);
        holder.deleteView.setOnClickListener(v -> {
            // The position is read at click time, not bound, because earlier deletions shift later
            // items.
            int index = holder.getAdapterPosition();
            // Skips clicks on a cell that is leaving the grid or whose position no longer maps to
            // an image.
            if (index != RecyclerView.NO_POSITION && index < data.size()) {
                data.remove(index);
                // A full refresh is used since a removal can also bring back the add cell at the
                // end.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Passes the current adapter position, which can be NO_POSITION while the grid is
                // changing.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Holder of one grid cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final ImageView deleteView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_media_image);
            deleteView = itemView.findViewById(R.id.iv_media_delete);
        }
    }

    /**
     * Tap on the "add" cell.
     */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Tap on a picked image.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
