/*
 * Collects feedback text plus picked images and submits them. The image grid and its adapter are
 * built only once every permission requested in initView is granted. The grid's add tile opens the
 * gallery picker, whose result replaces the adapter's data. The submit button checks the input,
 * then uploads each selected image separately, collecting the returned URLs. When the last upload
 * returns, the URLs are joined and sent with the text in one feedback request, and the screen
 * closes on success. A text watcher caps the input length and keeps the counter label current.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.zh.liqi.R;
import com.zh.liqi.utils.FullyGridLayoutManager;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.SetFeedback;
import app.api.UploadFile;
import com.zh.liqi.http.glide.ImageEngine;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.UrlInfo;
import app.config.CommonUtils;
import app.ui.adapter.MediaAdapter;

import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FeedbackActivity extends BaseActivity{

    /**
     * Shared limit, passed both to the adapter and to the picker's maximum selection count.
     */
    private int maxSelectNum = 9;
    /**
     * Length cap enforced by the text watcher; the counter shows length over this value, e.g.
     * "37/200".
     */
    private int maxTextNum = 200;
    @BindView(R.id.et_content) public EditText et_content;
    @BindView(R.id.tv_num) public TextView tv_num;
    @BindView(R.id.recycler) public RecyclerView mRecyclerView;
    private MediaAdapter mediaAdapter;
    /**
     * Shared between submit and the upload callbacks; the size of this list is the count of
     * uploads that must succeed before the feedback request is sent.
     */
    private List<File> selectedFiles = new ArrayList<>();
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * Reads the text at call time, not when submit started, and sends it with the joined URL
     * string; on success it shows the server's message and closes the screen.
     */
    private void submitFeedback(String url) {
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new SetFeedback()
                        .setContent(et_content.getText().toString())
                        .setImages(url))
                .request(new HttpCallback<ApiResponse<Void>>(this){
                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                        toast(result.getMsg());
                        finish();
                    }
                });
    }
    /**
     * Checks the text first, then the images; a null adapter means permissions were never fully
     * granted, so it is treated as having no images.
     */
    private void submit(){
        if (isEmpty(et_content.getText().toString())){
            toast("请填写反馈内容");
        } else if (mediaAdapter == null || mediaAdapter.getData().size() == 0) {
            toast("请选择图片");
        }else {
            // Both lists are emptied so URLs from an earlier submit are not counted toward this
            // one.
            selectedFiles.clear();
            uploadedUrls.clear();

            for (LocalMedia localMedia : mediaAdapter.getData()) {
                // Uses the compressed copy when the picker produced one, otherwise the original
                // file path.
                if (localMedia.isCompressed()){
                    selectedFiles.add(new File(localMedia.getCompressPath()));
                } else {
                    selectedFiles.add(new File(localMedia.getPath()));
                }
            }
            // Every upload is started at once; each completes independently through its own
            // callback.
            for (int i = 0; i <selectedFiles.size() ; i++) {
                uploadImage(selectedFiles.get(i));
            }
        }
    }

    private void uploadImage(File imageFile) {
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new UploadFile()
                        .setFile(imageFile))
                .request(new HttpCallback<ApiResponse<UrlInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<UrlInfo> result) {
                        // URLs are appended in the order the responses arrive.
                        uploadedUrls.add(result.getData().fullurl);

                        // Submit once every selected image has been uploaded
                        if (uploadedUrls.size() == selectedFiles.size()){
                            // With three files, the third success makes both sizes 3, and the
                            // joined string goes out as the images field.
                            String urlsString=CommonUtils.joinWithComma(uploadedUrls);
                            submitFeedback(urlsString);
                        }
                    }
                });
    }

    /**
     * Stored as a field so the adapter's add tile can call addPicClick.
     */
    private final MediaAdapter.OnAddPicClickListener addPicListener = this::addPicClick;
    /**
     * Passes the adapter's current data as the preselection, so the picker reopens with the
     * earlier choices ticked; the result returns through onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    private void addPicClick() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngine.create())
                .isCamera(true)
                .minimumCompressSize(100)
                .minSelectNum(1)// 最小选择数量
                .maxSelectNum(maxSelectNum)//最大图片选择数量
                .selectionMedia(mediaAdapter.getData())
                .enableCrop(false)// 是否裁剪
                .circleDimmedLayer(false)// 是否圆形裁剪
                .scaleEnabled(false)// 裁剪是否可放大缩小图片
                .withAspectRatio(1, 1)// 长宽比
                .compress(true)// 是否压缩
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yjfk;
    }

    @Override
    public void initView() {
        // Starts the permission request; the image grid is set up only from its callback.
        requestPermissions();
        setOnClickListener(R.id.btn_ok);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = et_content.getText();
                int temp = editable.length();
                tv_num.setText(temp +"/"+maxTextNum);
                // E.g. pasting text that brings the length to 215 keeps the first 200 characters;
                // setText fires this callback again with length 200, which refreshes the counter
                // without truncating a second time.
                if (temp > maxTextNum){
                    toast("超出字数限制");
                    // The cursor is saved before setText, which replaces the text, then clamped to
                    // the new length, so a cursor at 215 moves to 200.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,maxTextNum);
                    et_content.setText(newStr);

                    editable = et_content.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Only btn_ok is registered for clicks in initView.
        switch (view.getId()) {
            case R.id.btn_ok: // 提交
                submit();
                break;
        }
    }

    /**
     * A partial grant only shows a toast without building the grid; a permanent denial opens the
     * app's system permission page so the user can grant access by hand.
     */
    private void requestPermissions() {
        XXPermissions.with(getContext())
                .permission("android.permission.CAMERA")
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    initRecyclerView();
                } else {
                    toast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    toast("被永久拒绝授权，请手动授予权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(getContext(), permissions);
                } else {
                    toast("获取权限失败");
                }
            }
        });
    }

    /**
     * Links the picker launch in addPicClick to its handling in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 188;

    /**
     * Three columns with 10dp spacing converted to pixels; the adapter receives the add-tile
     * listener and the same maximum as the picker.
     */
    private void initRecyclerView() {
        int spanCount = 3;
        int imageSpace = 10;
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, ScreenUtils.dip2px(this, imageSpace), false));
        mediaAdapter = new MediaAdapter(getContext(), addPicListener);
        mediaAdapter.setMaxSelectNum(maxSelectNum);
        mRecyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener((v, position) -> {
            onClickItemImg(v, position);
        });
    }
    /**
     * Opens a full-screen preview over the whole list, starting at the tapped position; the size
     * check skips the preview when the list is empty.
     */
    private void onClickItemImg( View v, int position) {
        if (mediaAdapter.getData().size() > 0) {
            LocalMedia media = mediaAdapter.getData().get(position);
            PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(true)
                    .loadImageEngine(ImageEngine.create())
                    .openExternalPreview(position, mediaAdapter.getData());
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Only a successful result with the picker's code is handled; the returned list replaces the
     * adapter's data entirely, so images deselected in the picker drop out of the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                mediaAdapter.replaceData(PictureSelector.obtainMultipleResult(data));
                mediaAdapter.notifyDataSetChanged();
            }
        }
    }

}
