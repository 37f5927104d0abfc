/*
 * Shows one image from the server, picking one of two endpoints by the "from" extra of the
 * launching intent. initView reads that extra and registers the click on iv_ok. initData then sets
 * the title and starts the matching request, and its success loads the returned img path into
 * iv_pic. The iv_ok button hands a fixed number to the dialer and is hidden on the "zjqy" screen.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zh.liqi.R;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.BxkRequest;
import app.api.ZjlqRequest;
import app.model.ImageInfo;
import app.config.CommonUtils;
import app.config.ImageLoader;

import com.hjq.http.listener.HttpCallback;

public final class WebPicActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    public ImageView iv_pic;

    @BindView(R.id.iv_ok)
    public ImageView iv_ok;

    /**
     * Holds the intent extra; initData compares it with "zjqy", so initView must have assigned it
     * first.
     */
    private String from = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_pic;
    }

    @Override
    public void initData() {
        // Any value other than "zjqy" leads to the course-selection screen.
        if (from.equals("zjqy")) {
            // 走进企业
            setTitle("走进企业");
            iv_ok.setVisibility(View.GONE);
            loadEnterpriseImage();
        } else {
            setTitle("帮我选课");
            loadSelectCourse();
        }


    }

    @Override
    public void initView() {
        from = getIntent().getStringExtra("from");
        setOnClickListener(R.id.iv_ok);
    }


    @Override
    @SingleClick
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ok:
                // 拨打电话
                CommonUtils.dial("0000-00000000", getContext());
                break;
            default:
                break;
        }
    }

    //    获取选课流程
    private void loadSelectCourse() {
        // Both loaders show the progress dialog and differ only in the request class; each writes
        // the returned image path into the same iv_pic.
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new BxkRequest())
                .request(new HttpCallback<ApiResponse<ImageInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<ImageInfo> response) {
                        ImageLoader.loadPathLogo(getContext(), iv_pic, response.getData().img);
                    }
                });
    }


    //    获取走进企业
    private void loadEnterpriseImage() {
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new ZjlqRequest())
                .request(new HttpCallback<ApiResponse<ImageInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<ImageInfo> response) {
                        ImageLoader.loadPathLogo(getContext(), iv_pic, response.getData().img);
                    }
                });
    }


}
