/*
 * Lets the user pick one image, upload it, and attach the uploaded URL to the course named by the
 * "id" intent extra. Tapping iv_select asks for camera and storage permissions and then opens a
 * single-image picker. Its result arrives in onActivityResult, which previews the image and keeps
 * its local path. Tapping btn_ok uploads that file; the upload's success calls submit with the
 * returned full URL, and the screen closes once the server accepts it. Tapping the preview opens
 * it full screen when a path exists.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zh.liqi.R;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import com.zh.liqi.http.glide.ImageEngine;
import app.api.ContinuationRequest;
import app.api.UploadFile;
import app.model.UrlInfo;
import app.config.ImageLoader;

import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

public final class XuKeActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    public ImageView iv_pic;

    // 课程ID
    private String id;
    /**
     * Local path of the chosen image, empty until the picker returns; onClick checks for empty to
     * block both upload and preview.
     */
    private String path = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_xu_ke;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setOnClickListener(R.id.iv_select, R.id.btn_ok, R.id.iv_pic);

        id = getIntent().getStringExtra("id");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the picker's request code is handled; a cancelled pick keeps the
        // previous path.
        switch (resultCode) {
            case RESULT_OK:
                // 结果回调
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // The picker is set to one item, so only index 0 is read.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 已压缩时以压缩后的路径为准
                    if (selectList.get(0).isCompressed()) {
                        selectList.get(0).setPath(selectList.get(0).getCompressPath());
                    }

                    ImageLoader.loadUrlLogo(this, iv_pic, selectList.get(0).getPath());

                    // Stored after the compressed path has replaced the original, so the
                    // compressed file is uploaded whenever compression ran.
                    path = selectList.get(0).getPath();

                }
                break;
        }
    }

    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                if (!isEmpty(path)) {
                    ImagePreviewActivity.start(getContext(), path);
                }
                break;
            case R.id.iv_select:
                checkPermissions();
                break;
            case R.id.btn_ok:
                // The early return skips the upload when no image has been chosen yet.
                if (isEmpty(path)) {
                    toast("请选择图片");
                    return;
                }

                File file = new File(path);
                uploadImage(file);
                break;
            default:
                break;
        }
    }

    /**
     * Second step of the submit chain. It takes the URL from uploadImage's response (the parameter
     * hides the path field) and the course id from the intent.
     */
    private void submit(String path) {
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new ContinuationRequest()
                        .setClasscourseId(id)
                        .setImage(path))
                .request(new HttpCallback<ApiResponse<Void>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<Void> response) {
                        toast("提交成功");
                        finish();
                    }
                });
    }


    /**
     * First step: sends the local file and passes the response's fullurl on to submit, so the
     * course request is made only after a successful upload.
     */
    private void uploadImage(File file) {
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new UploadFile().setFile(file))
                .request(new HttpCallback<ApiResponse<UrlInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<UrlInfo> response) {
                        submit(response.getData().fullurl);
                    }
                });
    }

    private void checkPermissions() {
        // 申请相机权限打开相机
        XXPermissions.with(getContext())
                .permission("android.permission.CAMERA")
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // The gallery opens only when every requested permission was granted; a
                        // partial grant just shows a toast.
                        if (allGranted) {
                            openGallery3();
                        } else {
                            toast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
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
     * Picture Selector 三方库
     */

    public void openGallery3() {
        // Sets up a one-image gallery with camera capture, no cropping and compression on
        // (minimumCompressSize 100), and delivers the result to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngine.create())
                .isCamera(true)
                .minimumCompressSize(100)
                .minSelectNum(1)
                .maxSelectNum(1)
                .enableCrop(false)
                .circleDimmedLayer(false)
                .scaleEnabled(true)
                .withAspectRatio(1, 1)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }


}
