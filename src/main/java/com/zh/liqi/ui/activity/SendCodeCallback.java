package com.zh.liqi.ui.activity;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.zh.liqi.R;
import app.http.ApiResponse;

public class SendCodeCallback extends HttpCallback<ApiResponse<Void>> {
    private final RegisterActivity activity;

    public SendCodeCallback(RegisterActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    /**
     * The parent's failure handling runs first. The countdown view then gets the same start()
     * call as
     * on success, but the sent hint appears only on success.
     */
    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        RegisterActivity.getCountdownView(activity).start();
    }

    @Override
    public void onSucceed(ApiResponse<Void> data) {
        activity.toast(R.string.common_code_send_hint);
        RegisterActivity.getCountdownView(activity).start();
    }
}
