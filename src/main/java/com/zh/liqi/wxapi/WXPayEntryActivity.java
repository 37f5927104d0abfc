/*
 * Receives the result WeChat delivers by intent after a payment and turns it into an app event.
 * onCreate and onNewIntent pass the intent to the SDK, which calls onResp. A successful pay
 * response is posted on the default EventBus as an ActionState with the paid flag set, and the
 * screen finishes either way.
 */
package com.zh.liqi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.config.AppConstants;
import app.model.ActionState;

/**
 * WeChat Pay result screen: WeChat opens it with the payment result; a paid result is posted as
 * {@link ActionState#isWxPaySuss()} for the pay screen, then this screen closes.
 */
public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConstants.wechatAppId);
        // An intent the SDK cannot handle produces no callback, so the screen closes here instead
        // of staying open and blank.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls on this reused instance see the new result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, failed and non-payment responses post nothing, so subscribers only hear about
        // a successful payment.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ActionState state = new ActionState();
            state.setWxPaySuss(true);
            EventBus.getDefault().post(state);
        }
        finish();
    }
}
