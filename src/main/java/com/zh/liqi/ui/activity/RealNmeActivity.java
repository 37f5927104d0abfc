/*
 * Collects a real name and ID number, checks that both are non-empty and posts them as a
 * certification request. On success it shows the server message, sets result code 1 for the
 * caller, stores the ID number in AppConfig and closes. On failure only the base callback handling
 * runs and the screen stays open.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.config.AppConfig;
import app.api.Certification;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;

import butterknife.BindView;

import com.zh.liqi.R;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

/**
 * 实名认证
 */
public final class RealNmeActivity extends BaseActivity{
    @BindView(R.id.et_name)
    public EditText et_name;
    @BindView(R.id.et_no)
    public EditText et_no;

    @Override
    public int getLayoutId() {
        return R.layout.activity_smrz;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.btn_ok);
    }

    @Override
    public void initData() {

    }

    private void submitVerification() {
        // Checks stop at the first empty field, so only one prompt shows at a time.
        if (isEmpty(et_name.getText().toString())) {
            toast("请输入真实姓名");
            return;
        }

        if (isEmpty(et_no.getText().toString())) {
            toast("请输入真实身份证号");
            return;
        }

        showDialog();

        Certification certification = new Certification()
                .setName(et_name.getText().toString())
                .setIdNo(et_no.getText().toString());
        PostRequest certificationCall = HttpCancelHelper.createRequestH(this).api(certification);
        certificationCall.request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> result) {
                RealNmeActivity.this.toast(result.getMsg());
                // Result code 1 tells the opening screen that the request succeeded.
                RealNmeActivity.this.setResult(1);
                // The stored ID is read from the field again at callback time, not captured when
                // the request was sent.
                AppConfig.getInstance().setCardId(et_no.getText().toString());
                RealNmeActivity.this.finish();
            }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_ok) {
            //提交审核
            submitVerification();
        }
    }
}
