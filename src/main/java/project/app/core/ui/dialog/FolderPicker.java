/*
 * Builds a dialog at the bottom of the screen that lists image folders. PickerBuilder inflates the
 * dialog layout, fills its ListView from a FolderAdapter it owns and sends a row tap to the
 * OnListener. setList replaces the adapter contents, so one builder can be shown again with new
 * data. FolderAdapter binds each FolderItem to a possibly recycled row: the cover is loaded by
 * Glide, then the name, the remark and a check box for the selected flag.
 */
package project.app.core.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseDialog;
import com.zh.liqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image-folder chooser at the bottom of the screen: each row shows the folder's cover, name and
 * remark, and marks the current folder. Tapping a row dismisses the dialog and hands on the row.
 */
public final class FolderPicker {

    private FolderPicker() {
    }

    /**
     * Builds the chooser; it may be shown again with a new list.
     */
    public static class PickerBuilder extends BaseDialog.Builder<PickerBuilder> {

        private final FolderAdapter adapter;

        private OnListener listener;

        public PickerBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_folder_picker);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            adapter = new FolderAdapter(context);
            ListView listView = findViewById(R.id.lv_list);
            listView.setAdapter(adapter);
            // Dismisses before calling back, so the listener can open another screen or dialog
            // without the picker still on top.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                BaseDialog dialog = getDialog();
                dismiss();
                if (listener != null) {
                    // The position indexes the adapter, so the item comes from the latest setList.
                    listener.onSelected(dialog, position, adapter.getItem(position));
                }
            });
        }

        public PickerBuilder setList(List<FolderItem> list) {
            // Replaces the rows rather than appending. ArrayAdapter notifies the ListView of the
            // change by default.
            adapter.clear();
            adapter.addAll(list);
            return this;
        }

        public PickerBuilder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * One folder row.
     */
    public static class FolderItem {

        private final String coverPath;
        private final String name;
        private final String remark;
        /**
         * Drives the row's check box. More than one item may carry it, since nothing here enforces
         * a single selection.
         */
        private final boolean selected;

        public FolderItem(String coverPath, String name, String remark, boolean selected) {
            this.coverPath = coverPath;
            this.name = name;
            this.remark = remark;
            this.selected = selected;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Told the picked row.
     */
    public interface OnListener {

        void onSelected(BaseDialog dialog, int position, FolderItem item);
    }

    private static final class FolderAdapter extends ArrayAdapter<FolderItem> {

        FolderAdapter(Context context) {
            // The resource is 0 because getView inflates the row itself. The list is a new mutable
            // one because clear and addAll need one.
            super(context, 0, new ArrayList<>());
        }

        @NonNull
        @Override
        public View getView(int position, View view, @NonNull ViewGroup parent) {
            // Inflates only when the ListView offers no recycled row. A recycled row is rebound in
            // full below, so no value from its old item remains.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_folder, parent, false);
            }
            FolderItem item = getItem(position);
            // Glide replaces any earlier request on the same ImageView, so a recycled row never
            // ends up with the previous folder's cover.
            Glide.with(getContext()).load(item.coverPath).into((ImageView) view.findViewById(R.id.iv_cover));
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
            ((TextView) view.findViewById(R.id.tv_remark)).setText(item.remark);
            ((CheckBox) view.findViewById(R.id.cb_check)).setChecked(item.selected);
            return view;
        }
    }
}
