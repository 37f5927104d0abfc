/*
 * Lets the user pick Alipay or WeChat Pay for an order whose id and price come in as intent
 * extras, then fetches payment data from the server and hands it to the chosen SDK. payType holds
 * the choice, "2" for Alipay and "1" for WeChat, and decides how requestPayInfo reads the
 * response. WeChat data is parsed as JSON into PayParams and sent through the WeChat API. Alipay
 * data is passed as an order string to PayTask on a background thread. The Alipay outcome returns
 * through payHandler, and a WeChat success arrives as an ActionState event; either success sets
 * result 101 and closes the screen.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zh.liqi.R;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.PayOrder;
import app.model.ActionState;
import app.model.PayParams;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.config.CommonUtils;
import com.zh.liqi.util.PayResult;

import com.google.gson.Gson;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayActivity extends BaseActivity {

    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.check_ali)
    public AppCompatCheckBox check_ali;
    @BindView(R.id.check_wx)
    public AppCompatCheckBox check_wx;
    /**
     * Marks a message posted by payWithAlipay as an Alipay result; handleMessage acts on no other
     * value.
     */
    private static final int PAY_RESULT_CODE = 1;
    private String price="";
    private IWXAPI wxApi;
    private String orderId = "";
    /**
     * Starts as "2" to match the Alipay checkbox ticked in initView; the two row clicks switch it
     * between "2" and "1".
     */
    private String payType = "2";

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initData() {
        tv_price.setText(price);
    }

    @Override
    public void initView() {
        price = getIntent().getStringExtra("price");
        orderId = getIntent().getStringExtra("order");
        EasyLog.print(orderId);

        setOnClickListener(R.id.ll_ali, R.id.ll_wx, R.id.btn_ok);
        check_ali.setChecked(true);
        // Registration lets onPayResultEvent receive the WeChat result event.
        registerEventBus();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(ActionState actionState) {
        // The flag is cleared on the event object before finishing, so a later delivery of the
        // same object is not handled as a new success.
        if (actionState.isWxPaySuss()) {
            actionState.setWxPaySuss(false);
            setResult(101);
            finish();
        }
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ali:
                // Each row click ticks its own checkbox and clears the other, so exactly one
                // method stays selected.
                payType = "2";
                check_ali.setChecked(true);
                check_wx.setChecked(false);

                break;
            case R.id.ll_wx:
                payType = "1";
                check_wx.setChecked(true);
                check_ali.setChecked(false);

                break;
            case R.id.btn_ok:
                if (isEmpty(payType)) {
                    toast("请选择支付方式");
                    return;
                }
                requestPayInfo();
                break;
            default:
                break;
        }
    }


    //向后台发送请求，获取支付信息
    private void requestPayInfo() {
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new PayOrder().setOrderSn(orderId)
                .setPayType(payType))
                .request(new HttpCallback<ApiResponse<String>>(this){
                    @Override
                    public void onSucceed(ApiResponse<String> result) {
                        // The same response field is read two ways: a JSON object for WeChat, or a
                        // plain order string for Alipay.
                        if (payType.equals("1")) {
                            try {
                                // The catch covers both the JSON parse and startWeChatPay, so a
                                // failure in either shows the same toast.
                                PayParams params = new Gson().fromJson(result.getData(), PayParams.class);
                                startWeChatPay(params);
                            } catch (Exception e) {
                                toast("获取支付信息失败");
                            }
                        } else {
                            // An empty order string stops here, before the Alipay SDK is called.
                            if (isEmpty(result.getData())) {
                                toast("获取支付信息失败");
                            } else {
                                payWithAlipay(result.getData());
                            }
                        }
                    }
                });
    }

    //去微信支付
    private void startWeChatPay(PayParams params) {
        // The API is created and registered with the app id on each WeChat payment, and
        // registration comes before sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, app.config.AppConstants.wechatAppId);
        wxApi.registerApp(app.config.AppConstants.wechatAppId);
        // When WeChat is missing, only a toast is shown and no request is sent.
        if (CommonUtils.isWeChatInstalled(this)) {

            PayReq request = new PayReq();
            request.appId = params.appid;
            request.nonceStr = params.noncestr;
            // The package value is fixed by this code, while every other field is copied from the
            // server's PayParams. sendReq only hands the request to WeChat; success is handled
            // later in onPayResultEvent.
            request.packageValue = "Sign=WXPay";
            request.partnerId = params.partnerid;
            request.timeStamp = params.timestamp;
            request.prepayId = params.prepayid;
            request.sign = params.sign;
            wxApi.sendReq(request);
        } else {
            toast("请安装微信");


        }
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_CODE:

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    EasyLog.print("resultInfo___",resultInfo);

                    String resultStatus = payResult.getResultStatus();

                    // Only status "9000" takes the success branch; any other status shows the
                    // failure toast and leaves the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
//支付成功
                        try {
                            JSONObject jsonObject = new JSONObject(resultInfo);
                            jsonObject.getJSONObject("alipay_trade_app_pay_response");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        setResult(101);
                        finish();
                        toast("支付成功");
                    } else {
//支付失败
                        toast("支付失败");

                    }
                    break;


                default:
                    break;
            }
        }
    };


    //去支付宝支付
    public void payWithAlipay(final String orderInfo) {
// 根据服务器返回的信息，使用SDK调起订单支付
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
//创建支付任务
                PayTask alipay = new PayTask(PayActivity.this);
//将订单信息传给SDK，调起订单支付界面
                Map<String, String> result = alipay.payV2(orderInfo, true);
//将支付结果传给handler处理
                Message msg = new Message();
                // Tagging the message with PAY_RESULT_CODE routes it to the Alipay branch of
                // handleMessage. Sending it through payHandler moves the result back to the main
                // thread.
                msg.what = PAY_RESULT_CODE;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

// 异步调用
        Thread payThread = new Thread(payRunnable);
        // payV2 returns only after the payment UI has finished, so it runs on its own thread
        // rather than the main thread.
        payThread.start();
    }

}
