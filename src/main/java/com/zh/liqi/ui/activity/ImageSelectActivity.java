/*
 * Lets the user pick up to a given number of images from device storage and hands their file paths
 * back to the caller. `start` launches the screen for a result with the limit in the "amount"
 * extra. `initData` reads the limit and runs `run` on a thread pool. `run` scans the media store,
 * groups image paths by parent folder name, and posts them back to fill `allPaths` and
 * `folderMap`. Ticking a check box edits `selectedPaths`, which the adapter also receives. The
 * floating button opens the camera when nothing is selected, or returns the selection under
 * "picture". The right title opens a folder picker that switches the grid between `allPaths` and
 * one folder's list.
 */
package com.zh.liqi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.base.BaseActivity.OnActivityCallback;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.XXPermissions;
import app.action.ActivityActions;
import app.aop.ActivityLauncher;
import app.client.core.aop.Permissions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import project.app.core.decoration.SpaceItemDecoration;
import com.zh.liqi.manager.ThreadPool;
import app.ui.adapter.ImageSelectAdapter;
import project.app.core.ui.dialog.FolderPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements Runnable so the activity itself is the scan task given to ThreadPool; the click
 * listener interfaces serve the grid's rows and check boxes.
 */
public final class ImageSelectActivity extends BaseActivity
        implements ActivityActions, Runnable, BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener, BaseAdapter.OnChildClickListener {

    /** 最大选择图片数量 */
    private int maxAmount = 1;

    /** 当前选中图片地址 */
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    /** 所有图片地址 */
    private final ArrayList<String> allPaths = new ArrayList<>();
    /** 文件夹图片地址集合 */
    private final HashMap<String, List<String>> folderMap = new HashMap<>();

    /** 图片列表 */
    private RecyclerView recyclerView;
    /** 文件夹选择器 */
    private FolderPicker.PickerBuilder picker;

    private StatusLayout statusLayout;
    /**
     * Shows a camera icon while `selectedPaths` is empty and a success icon otherwise; `onClick`
     * reads the same emptiness to decide between camera and returning the result.
     */
    private FloatingActionButton floatingButton;
    private ImageSelectAdapter adapter;

    /**
     * Same as start with a limit of 1, so tapping a second image replaces the first one (see
     * `onChildClick`).
     */
    public static void startSinglePick(com.hjq.base.BaseActivity activity, ResultCallback callback) {
        start(activity, 1, callback);
    }

    @ActivityLauncher
    @Permissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    public static void start(com.hjq.base.BaseActivity activity,
            int amount, ResultCallback callback) {
        // A limit below 1 is rejected before any Intent is built, so the activity always runs with
        // `maxAmount` of at least 1.
        if (amount < 1) {
            throw new IllegalArgumentException("are you ok?");
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("amount", amount);
        // With no callback or no result Intent the callback gets nothing at all, not even
        // `onCancel`.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (callback == null || data == null) {
                return;
            }
            ArrayList<String> files = data.getStringArrayListExtra("picture");
            if (files == null || files.isEmpty()) {
                callback.onCancel();
                return;
            }
            // Drops paths that are no longer regular files, for example images deleted after being
            // picked; if 3 were picked and all 3 are gone, the list ends empty and the caller gets
            // `onCancel`.
            for (Iterator<String> it = files.iterator(); it.hasNext(); ) {
                if (!new File(it.next()).isFile()) {
                    it.remove();
                }
            }
            // The file check runs first, so a cancelled result and a list emptied by that check
            // both end in `onCancel`.
            if (resultCode != Activity.RESULT_OK || files.isEmpty()) {
                callback.onCancel();
                return;
            }
            callback.onPicked(files);
        });
    }

    /**
     * Reruns the full scan on the pool; unlike `initData` it does not show the loading state
     * first.
     */
    private void scanImages() {
        ThreadPool.getInstance().execute(this);
    }

    public void addCapturedFile(File file) {
        recordCapturedFile(file);
    }

    /**
     * Selects the captured photo only while under the limit, then rescans 1000 ms later so the new
     * file is added to `allPaths` and `folderMap` and shows in the grid.
     */
    private void recordCapturedFile(File file) {
        if (selectedPaths.size() < maxAmount) {
            selectedPaths.add(file.getPath());
        }
        postDelayed(this::scanImages, 1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_image_select_hint);
        recyclerView = findViewById(R.id.rv_image_select_list);
        setOnClickListener(floatingButton = findViewById(R.id.fab_image_select_floating));

        // The adapter receives `selectedPaths`, the list `onChildClick` edits, and is told of each
        // edit through `notifyItemChanged`.
        adapter = new ImageSelectAdapter(this, selectedPaths);
        // Only the check frame inside a row toggles selection; a tap elsewhere opens the preview,
        // and a long press imitates a tap on the check frame.
        adapter.setOnChildClickListener(R.id.fl_image_select_check, this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
        // 禁用条目动画
        recyclerView.setItemAnimator(null);
        // 设置item间距
        recyclerView.addItemDecoration(new SpaceItemDecoration((int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())));
    }

    @Override
    public void initData() {
        // Falls back to 1 when the launching Intent has no "amount" extra.
        maxAmount = getInt("amount", maxAmount);
        showLoading();
        ThreadPool.getInstance().execute(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab_image_select_floating) {
            // With nothing selected the button opens the camera, whose result comes back through
            // `addCapturedFile`.
            if (selectedPaths.isEmpty()) {
                CameraActivity.startWithCallback(this, this::addCapturedFile);
            } else {
                // Returns the selection under "picture", the key the callback in `start` reads.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("picture", selectedPaths));
                finish();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // 检测用户有没有把相册中已经选中的图片删除
        for (Iterator<String> it = selectedPaths.iterator(); it.hasNext(); ) {
            String path = it.next();
            File file = new File(path);
            if (!file.isFile()) {
                it.remove();
                allPaths.remove(path);
                // The parent folder name is the key `run` used for `folderMap`, so the deleted
                // path is removed from the same list it was put in.
                File parentFile = file.getParentFile();
                if (parentFile == null) {
                    continue;
                }
                List<String> images = folderMap.get(parentFile.getName());
                if (images != null) {
                    images.remove(path);
                }
                // The grid is refreshed and the button icon reset once for each deleted selection
                // found.
                adapter.notifyDataSetChanged();
                if (selectedPaths.isEmpty()) {
                    floatingButton.setImageResource(R.drawable.camera_ic);
                } else {
                    floatingButton.setImageResource(R.drawable.succeed_ic);
                }
            }
        }
    }

    @SingleClick
    @Override
    public void onRightClick(View view) {
        // With nothing scanned there is no "all" cover image, so no picker is shown.
        if (allPaths.isEmpty()) {
            return;
        }
        // One slot more than the folders, for the "all" entry inserted at index 0 below.
        ArrayList<FolderPicker.FolderItem> list = new ArrayList<>(folderMap.size() + 1);
        int total = 0;
        List<String> images;
        // Each non-empty folder becomes an entry with its first image as cover and its count. The
        // entry is marked current when the adapter holds that exact list object. For example,
        // folders of 3 and 5 images give the "all" entry a total of 8.
        for (String item : folderMap.keySet()) {
            images = folderMap.get(item);
            if (images == null || images.isEmpty()) {
                continue;
            }
            total += images.size();
            list.add(new FolderPicker.FolderItem(images.get(0), item,
                    String.format(getString(R.string.image_select_total), images.size()),
                    adapter.getData() == images));
        }

        // 图库总目录放在第一
        list.add(0, new FolderPicker.FolderItem(allPaths.get(0), getString(R.string.image_select_all),
                String.format(getString(R.string.image_select_total),
                        total), adapter.getData() == allPaths));
        // The picker and its listener are built once and reused; later calls only replace the
        // entry list.
        if (picker == null) {
            picker = new FolderPicker.PickerBuilder(this)
                    .setListener((holder, position, model) -> {
                        setRightTitle(model.getName());
                        // 滚动回到顶部
                        recyclerView.scrollToPosition(0);

                        // Position 0 is the "all" entry because it was inserted first; any other
                        // position is looked up in `folderMap` by the entry's name.
                        if (position == 0) {
                            adapter.setData(allPaths);
                        } else {
                            adapter.setData(folderMap.get(model.getName()));
                        }
                        recyclerView.setLayoutAnimation(
                                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.from_right_layout));
                        recyclerView.scheduleLayoutAnimation();
                    });
        }
        picker.setList(list).show();
    }

    @Override
    public void run() {
        // The scan fills local collections so the fields the main thread reads are untouched until
        // the posted runnable swaps them in.
        HashMap<String, List<String>> scannedFolders = new HashMap<>();
        ArrayList<String> scannedPaths = new ArrayList<>();

        Cursor cursor = null;
        Uri allImageUri = MediaStore.Files.getContentUri("external");
        ContentResolver resolver = getContentResolver();
        // 扫描获取所有图片
        String[] projection =
                {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE};
        // 全部文件
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            // Matches rows of the image media type with a size above 0, newest modified first, so
            // each folder's first path, used as its cover, is its newest image.
            cursor = resolver.query(allImageUri, projection,
                    // 选择类型是图片
                    "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.Images.Media.SIZE + ">0",
                    new String[] {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int mimeTypeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);

                do {
                    // In a do-while, continue jumps to the loop condition, so `moveToNext` still
                    // advances past each skipped row.
                    if (cursor.getLong(sizeIndex) < 1024) {
                        // 筛选出文件大小大于 1kb 的文件
                        continue;
                    }
                    String mineType = cursor.getString(mimeTypeIndex);
                    String path = cursor.getString(dataIndex);
                    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mineType)) {
                        continue;
                    }
                    File file = new File(path);
                    // Rows whose file is missing or is not a regular file are skipped, which keeps
                    // every listed path openable at scan time.
                    if (!file.exists() || !file.isFile()) {
                        continue;
                    }
                    File parentFile = file.getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String name = parentFile.getName();
                    List<String> paths = scannedFolders.get(name);
                    if (paths == null) {
                        paths = new ArrayList<>();
                        scannedFolders.put(name, paths);
                    }
                    paths.add(path);
                    scannedPaths.add(path);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Results are applied 500 ms later through postDelayed, on the main thread that reads the
        // lists.
        postDelayed(() -> {
            // Clears and refills the existing objects rather than assigning new ones, so lists the
            // adapter already holds and the identity checks in `onRightClick` keep pointing at the
            // fields.
            folderMap.clear();
            folderMap.putAll(scannedFolders);
            allPaths.clear();
            allPaths.addAll(scannedPaths);
            onScanFinished();
        }, 500);
    }

    private void onScanFinished() {
        recyclerView.scrollToPosition(0);

        // Every finished scan shows the "all" list again and scrolls to the top, whatever folder
        // was chosen before.
        adapter.setData(allPaths);
        if (selectedPaths.isEmpty()) {
            floatingButton.setImageResource(R.drawable.camera_ic);
        } else {
            floatingButton.setImageResource(R.drawable.succeed_ic);
        }

        recyclerView.setLayoutAnimation(
                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down_layout));
        recyclerView.scheduleLayoutAnimation();
        // An empty scan shows the empty state and clears the right title; otherwise the title
        // shows the "all" label.
        if (allPaths.isEmpty()) {
            showEmpty();
            setRightTitle(null);
        } else {
            showComplete();
            setRightTitle(R.string.image_select_all);
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        if (itemView.getId() != R.id.fl_image_select_check) {
            return;
        }
        String path = adapter.getItem(position);

        // A file deleted since the scan is removed from the currently shown list and reported by a
        // toast; the selection itself is left unchanged.
        if (!new File(path).isFile()) {
            adapter.removeItem(position);
            toast(R.string.image_select_error);
            return;
        }
        // 判断是否已经选中
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
            if (selectedPaths.isEmpty()) {
                floatingButton.hide();
                postDelayed(() -> showCameraIcon(), 200);
            }
            adapter.notifyItemChanged(position);
            return;
        }

        // In single-pick mode a new tap swaps the choice. The old row is refreshed only if it is
        // in the currently shown list, and the button keeps its success icon because the count
        // stays at 1.
        if (maxAmount == 1 && selectedPaths.size() == 1) {
            // 如果只有一个选择项的话，直接取消上一个项的选择
            List<String> items = adapter.getData();
            if (items != null) {
                String old = selectedPaths.remove(0);
                int oldIndex = items.indexOf(old);
                if (oldIndex != -1) {
                    adapter.notifyItemChanged(oldIndex);
                }
            }
            selectedPaths.add(path);
        } else {
            // Adds while under the limit and switches to the success icon on the first pick; at
            // the limit, for example 9 of 9, it only shows a toast naming the limit.
            if (selectedPaths.size() < maxAmount) {
                selectedPaths.add(path);
                if (selectedPaths.size() == 1) {
                    floatingButton.hide();
                    postDelayed(() -> showSucceedIcon(), 200);
                }
            } else {
                toast(String.format(getString(R.string.image_select_max_hint), maxAmount));
            }
        }
        adapter.notifyItemChanged(position);
    }

    private void showCameraIcon() {
        floatingButton.setImageResource(R.drawable.camera_ic);
        floatingButton.show();
    }

    private void showSucceedIcon() {
        floatingButton.setImageResource(R.drawable.succeed_ic);
        floatingButton.show();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The preview gets the list currently shown, so the position indexes into the same list.
        ImagePreviewActivity.start(getActivity(), adapter.getData(), position);
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // While under the limit a long press toggles the check box; at the limit it does nothing
        // and returns false, even in single-pick mode where a tap would replace the choice.
        if (selectedPaths.size() < maxAmount) {
            return itemView.findViewById(R.id.fl_image_select_check).performClick();
        }
        return false;
    }

    /**
     * `onCancel` defaults to doing nothing, so callers need only implement `onPicked`.
     */
    public interface ResultCallback {

        /**
         * 已选择图片回调
         */
        void onPicked(List<String> list);

        /**
         * 未选择图片回调
         */
        default void onCancel() {}
    }
}
