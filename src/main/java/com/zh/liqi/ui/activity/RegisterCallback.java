/*
 * HTTP callback that plays RegisterActivity's submit animation for a registration request:
 * progress on start, then a 1000 ms pause. On success, the success state follows, and one second
 * later an OK result carrying the entered phone and password. On failure, a 3000 ms error state
 * follows instead. It reaches the activity's views through RegisterActivity's static getters.
 */
package com.zh.liqi.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import app.http.ApiResponse;
import app.model.EmptyModel;

import okhttp3.Call;

public class RegisterCallback extends HttpCallback<ApiResponse<EmptyModel>> {
    private final RegisterActivity activity;

    public RegisterCallback(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    private void returnResult() {
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("phone", RegisterActivity.getPhoneEdit(activity).getText().toString())
                .putExtra("password",RegisterActivity.getPasswordEdit(activity).getText().toString()));
        activity.finish();
    }

    private void resetSubmitButton() {
        RegisterActivity.getSubmitButton(activity).showError(3000);
    }

    private void finishAfterDelay() {
        RegisterActivity.getSubmitButton(activity).showSucceed();
        activity.postDelayed(this::returnResult, 1000);
    }

    @Override
    public void onStart(Call call) {
        RegisterActivity.getSubmitButton(activity).showProgress();
    }

    @Override
    public void onEnd(Call call) {
        // Deliberately does not call super.
    }

    @Override
    public void onSucceed(ApiResponse<EmptyModel> data) {
        activity.postDelayed(this::finishAfterDelay, 1000);
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        activity.postDelayed(this::resetSubmitButton, 1000);
    }
}
