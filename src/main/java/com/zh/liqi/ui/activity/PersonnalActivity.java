/*
 * Shows and edits the signed-in user's profile. On data init it fetches the user record and fills
 * the avatar and setting bars, masking the ID and mobile numbers. Clicks on the bars open input,
 * list or two-field dialogs. Each confirmed value is shown at once and sent as a single-field
 * profile update through updateUserInfo, which sets isNeedUpdate on success. The avatar path runs
 * from a permission request to the picture selector, then onActivityResult, an upload, and a
 * profile update with the returned URL. When isNeedUpdate is set, pressing back returns result
 * code 1 to the caller.
 */
package com.zh.liqi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.hjq.widget.layout.SettingBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zh.liqi.R;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.XXPermissions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import com.zh.liqi.http.glide.ImageEngine;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.UploadFile;
import app.api.UpdateProfileRequest;
import app.api.UserIndexRequest;
import app.model.AuthResult;
import app.model.UrlInfo;
import app.ui.callback.PersonnalSaveCallback;
import app.ui.callback.PersonnalUpdateCallback;
import app.ui.dialog.ListDialogBuilder;
import app.ui.dialog.InputDialog;
import app.ui.dialog.DoubleInputDialog;
import app.config.CommonUtils;
import app.config.ImageLoader;
import app.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PersonnalActivity extends BaseActivity{

    private String nickname;
    private String extraText;
    private String education;
    private String workUnit;
    private String avatarPath;
    /**
     * Last user record fetched by loadUserInfo; it stays null until a fetch succeeds, which is why
     * the avatar preview and upload check for null.
     */
    private AuthResult.AuthUser userInfo;

    /**
     * Set when a profile change or a real-name check succeeds; onBackPressed reads it to decide
     * whether the caller gets result code 1.
     */
    private boolean isNeedUpdate = false;

    @BindView(R.id.iv_avatar)
    public ImageView iv_avatar;
    @BindView(R.id.sb_name)
    public SettingBar sb_name;
    @BindView(R.id.sb_pwd)
    public SettingBar sb_pwd;
    @BindView(R.id.sb_phone)
    public SettingBar sb_phone;
    @BindView(R.id.sb_sfz)
    public SettingBar sb_sfz;
    @BindView(R.id.sb_xueli)
    public SettingBar sb_xueli;
    @BindView(R.id.sb_work)
    public SettingBar sb_work;


    @Override
    public int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    public void initView() {
        // Registers this activity as the click handler for the avatar row, the avatar image and
        // the six setting bars; onClick then dispatches on the view id.
        setOnClickListener(R.id.ll_avatar,R.id.iv_avatar,R.id.sb_name
        ,R.id.sb_pwd,R.id.sb_phone,R.id.sb_sfz,R.id.sb_xueli,R.id.sb_work);

    }

    /**
     * Fetches the current user and fills the bars from the reply. It runs on data init and again
     * after real-name verification succeeds, so the ID bar refreshes. The request is built through
     * HttpCancelHelper with this activity, and the callback is also given this activity.
     */
    private void loadUserInfo(){
        showLoading();
        IRequestApi index = new UserIndexRequest();
        PostRequest call = HttpCancelHelper.createRequestH(PersonnalActivity.this).api(index);
        call.request(new HttpCallback<ApiResponse<AuthResult>>(PersonnalActivity.this) {
            @Override
            public void onSucceed(ApiResponse<AuthResult> authResultApiResponse) {
                // The record is cached for later clicks; the ID bar shows the masked number, or a
                // fixed label when no card id is set.
                userInfo = authResultApiResponse.getData().userinfo;

                if (!isEmpty(userInfo.card_id)){
                    sb_sfz.setRightText(CommonUtils.maskIdNumber(userInfo.card_id));
                } else sb_sfz.setRightText("\u672a\u8ba4\u8bc1");

                sb_name.setRightText(userInfo.nickname);

                // The phone bar's left label switches between two texts depending on whether a
                // mobile is bound; the right text is set only when there is one.
                if (isEmpty(userInfo.mobile)){
                    sb_phone.setLeftText("\u7ed1\u5b9a\u624b\u673a\u53f7");
                }else {
                    sb_phone.setLeftText("\u66f4\u6362\u624b\u673a\u53f7");
                    sb_phone.setRightText(CommonUtils.maskMobileNumber(userInfo.mobile));
                }

                sb_xueli.setRightText(userInfo.education);
                sb_work.setRightText(userInfo.work_unit);

                // Stores the card id in AppConfig, so the ID bar's click can test hasCardId
                // without another fetch.
                AppConfig.getInstance().setCardId(userInfo.card_id);

                ImageLoader.loadPathAvatar(PersonnalActivity.this,iv_avatar,authResultApiResponse.getData().userinfo.avatar);
            }
        });
    }

    @Override
    public void initData() {
        loadUserInfo();
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_avatar:
                requestAvatarPermissions();
                break;
            case R.id.sb_name:
                new InputDialog.Builder(PersonnalActivity.this)
                        .setTitle("\u8bbe\u7f6e\u6635\u79f0")
                        .setHint("\u8bf7\u8f93\u5165\u6635\u79f0")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setCallback(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                // A blank value is rejected with a toast and never sent; the bar
                                // shows only a value that is sent.
                                nickname = content;
                                if (isEmpty(nickname)){
                                    toast("\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                                    return;
                                }
                                sb_name.setRightText(nickname);
                                IRequestApi req = new UpdateProfileRequest().setNickname(nickname);
                                updateUserInfo(req);
                            }
                        }).show();
                break;
            case R.id.sb_pwd:
                // The password bar opens a two-field dialog, and PersonnalUpdateCallback, given
                // this activity, handles its result.
                new DoubleInputDialog.Builder(this)
                        .setCallback(new PersonnalUpdateCallback(this)).show();
                break;
            case R.id.iv_avatar:
                // Preview needs the fetched record; before the first fetch succeeds, the tap does
                // nothing.
                if (userInfo==null)return;
                EasyLog.print(userInfo.avatar);
                ImagePreviewActivity.start(PersonnalActivity.this,userInfo.avatar);
                break;
            case R.id.sb_phone:
                // With no phone stored in AppConfig, the bind page opens directly with an empty
                // flow type; otherwise the user first goes through a two-field dialog handled by
                // PersonnalSaveCallback.
                if (isEmpty(AppConfig.getInstance().getPhone())) {
                    PhoneResetActivity.start(getActivity(), "");
                    return;
                }
                new DoubleInputDialog.Builder(this)
                        .setCallback(new PersonnalSaveCallback(this)).show();
                break;
            case R.id.sb_sfz:
                // The real-name page opens only while no card id is stored; otherwise a toast is
                // shown. When that page returns result code 1, the profile is reloaded and the
                // change is flagged for the caller.
                if (!AppConfig.getInstance().hasCardId()){
                    startActivityForResult(RealNmeActivity.class, (resultCode, data) -> {
                        if (resultCode == 1){
                            loadUserInfo();
                            isNeedUpdate = true;
                        }
                    });
                }else {
                    toast("\u60a8\u5df2\u5b9e\u540d\u8ba4\u8bc1");
                }
                break;
            case R.id.sb_xueli:
                // Eight fixed education levels; the chosen string itself is sent, so the list
                // order only affects display.
                List<String> list = new ArrayList<>();
                    list.add("\u5c0f\u5b66");
                    list.add("\u521d\u4e2d");
                    list.add("\u9ad8\u4e2d");
                    list.add("\u4e2d\u4e13");
                    list.add("\u5927\u4e13");
                    list.add("\u672c\u79d1");
                    list.add("\u7855\u58eb");
                    list.add("\u535a\u58eb");
                new ListDialogBuilder.Builder(this).setCancel(null)
                        .setList(list).setListener(new ListDialogBuilder.StatusActionListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String data) {
                                // Unlike the text inputs there is no blank check here, because the
                                // value always comes from the fixed list.
                                education = data;
                                sb_xueli.setRightText(education);
                                IRequestApi req = new UpdateProfileRequest().setEducation(education);
                                updateUserInfo(req);
                            }
                        }).show();
                break;
            case R.id.sb_work:
                new InputDialog.Builder(PersonnalActivity.this)
                        .setTitle("\u5de5\u4f5c\u5355\u4f4d")
                        .setHint("\u8bf7\u8f93\u5165\u5de5\u4f5c\u5355\u4f4d")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setCallback(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                workUnit = content;
                                // Same rule as the nickname: a blank value is stopped before any
                                // request and is not shown.
                                if (isEmpty(workUnit)){
                                    toast("\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                                    return;
                                }
                                sb_work.setRightText(workUnit);
                                IRequestApi req = new UpdateProfileRequest().setWorkUnit(workUnit);
                                updateUserInfo(req);
                            }
                        }).show();
                break;
        }
    }



    /**
     *  请求头像权限
     */
    private void requestAvatarPermissions() {
        // Asks for camera and storage permissions. The gallery opens only when all are granted; a
        // partial grant just shows a toast.
        XXPermissions.with(getContext())
                .permission("android.permission.CAMERA")
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new com.hjq.permissions.OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (!allGranted) {
                            toast("\u83b7\u53d6\u6743\u9650\u6210\u529f\uff0c\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                            return;
                        }
                        openGallery2();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // On permanent denial, XXPermissions opens the permission settings page so
                        // the user can grant the permissions by hand.
                        if (doNotAskAgain) {
                            toast("\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u6743\u9650");
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            toast("\u83b7\u53d6\u6743\u9650\u5931\u8d25");
                        }
                    }

                });
    }

    /**
     * Shared sender for every single-field profile change; the caller has already updated the bar,
     * and on success this shows a toast and flags isNeedUpdate.
     */
    private void updateUserInfo(IRequestApi request){
        showLoading();
        PostRequest call = HttpCancelHelper.createRequestH(PersonnalActivity.this).api(request);
        call.request(new HttpCallback<ApiResponse<Void>>(PersonnalActivity.this) {
            @Override
            public void onSucceed(ApiResponse<Void> voidApiResponse) {
                toast("\u4fee\u6539\u6210\u529f");
                isNeedUpdate = true;
            }
        });
    }

    /**
     *   头像上传
     */
    private void uploadAvatar(File file){
        // The image file is uploaded first; only after that succeeds is the returned full URL sent
        // as the avatar in a second, profile-update request.
        showLoading();
        IRequestApi uploadRequest = new UploadFile().setFile(file);
        PostRequest call = HttpCancelHelper.createRequestH(PersonnalActivity.this).api(uploadRequest);
        call.request(new HttpCallback<ApiResponse<UrlInfo>>(PersonnalActivity.this) {
            @Override
            public void onSucceed(ApiResponse<UrlInfo> urlInfoApiResponse) {
                IRequestApi req = new UpdateProfileRequest().setAvatar(urlInfoApiResponse.getData().fullurl);
                updateUserInfo(req);

                // The cached record gets the new URL so a later preview tap shows the uploaded
                // image; this is skipped if the record was never fetched.
                if (userInfo == null) return;
                userInfo.avatar = urlInfoApiResponse.getData().fullurl;
            }
        });
    }

    /**
     *  打开相册选择头像
     */
    public void openGallery2(){
        // Opens the picker for exactly one image, with the camera allowed, a 1:1 circular crop and
        // compression; the result comes back to onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngine.create())
                .isCamera(true)
                .minimumCompressSize(100)
                .minSelectNum(1)
                .maxSelectNum(1)
                .enableCrop(true)//是否剪切
                .circleDimmedLayer(true)//是否是圆
                .scaleEnabled(true)//裁剪是否可放大缩小
                .withAspectRatio(1,1)
                .compress(true)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 must match the request code passed to forResult in openGallery2.
        switch (requestCode) {
            case  188:
                if (resultCode == Activity.RESULT_OK) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    // When the picker compressed the image, the compressed path replaces the
                    // original, so the smaller file is both shown and uploaded. Only the first
                    // item is read, since maxSelectNum(1) limits the selection to one.
                    if (selectList.get(0).isCompressed()){
                        selectList.get(0).setPath(selectList.get(0).getCompressPath());
                    }
                    // 设置图片
                    ImageLoader.loadUrlAvatar(PersonnalActivity.this,iv_avatar,selectList.get(0).getPath());
                    avatarPath = selectList.get(0).getPath();
                    uploadAvatar(new File(avatarPath));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 1 tells the opening screen the profile changed; with no change, no result is
        // set.
        if (isNeedUpdate){
            setResult(1);
        }
        super.onBackPressed();

    }

    private void startPasswordReset(BaseDialog dialog, String phone, String code) {
        PasswordResetActivity.start(getActivity(), phone, code);
    }

    /**
     * PhoneResetActivity.start takes only the code, which the reset page stores as its flow type.
     */
    private void startPhoneReset(BaseDialog dialog, String phone, String code) {
        PhoneResetActivity.start(getActivity(), code);
    }

    /**
     *  验证通过后进入重置密码页
     */
    public void onPasswordVerified(BaseDialog dialog, String phone, String code) {
        // Opens the password reset page with the phone and code from the verification step.
        startPasswordReset(dialog, phone, code);
    }

    /**
     *  验证通过后进入更换手机号页
     */
    public void onPhoneVerified(BaseDialog dialog, String phone, String code) {
        // Opens the phone reset page, passing the verification code on as the flow type.
        startPhoneReset(dialog, phone, code);
    }
}
