/*
 * Receives the push library's callbacks. Alias, tag, tag-check and mobile-number operation results
 * go to the shared PushResultHandler singleton before the base implementation runs, so result
 * handling lives in one place. Custom messages are rebroadcast as a package-limited intent
 * carrying the text in the msg extra. Opening a notification starts HomeActivity with its title
 * and content, and registration sends a broadcast. Connection, command, arrival and dismissal
 * events are only logged.
 */
package com.zh.liqi.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zh.liqi.ui.activity.HomeActivity;

import shared.app.core.push.PushResultHandler;

public  class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "zh_JPushMessageReceiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
// 委托给管理类统一处理结果
        PushResultHandler.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
// 委托给管理类统一处理结果
        PushResultHandler.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[" + "onCommandResult" + "] " + cmdMessage);
    }
    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[" + "onConnected" + "] " + isConnected);
    }
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[" + "onMessage" + "] " + customMessage);
        // Rebroadcasts the custom message text so other parts of the app can listen for it under
        // this action.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("msg", customMessage.message);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
// 委托给管理类统一处理结果
        PushResultHandler.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[" + "onMultiActionClicked" + "] 用户点击了通知栏按钮");
        Bundle nActionExtra = intent.getExtras();
        // The clicked button is identified by the value stored under this extra key; a missing
        // value ends handling early.
        String myAction = nActionExtra.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (myAction == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
// 根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (myAction.equals("my_extra1")) {
            // Each known action value only logs which button was pressed; any other value falls
            // into the undefined branch.
            Log.e(TAG, "[" + "onMultiActionClicked" + "] 用户点击通知栏按钮一");
        } else if (myAction.equals("my_extra2")) {
            Log.e(TAG, "[" + "onMultiActionClicked" + "] 用户点击通知栏按钮二");
        } else if (myAction.equals("my_extra3")) {
            Log.e(TAG, "[" + "onMultiActionClicked" + "] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[" + "onMultiActionClicked" + "] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Calls the base handling first, then logs whether notifications are enabled and the
        // reported source.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[" + "onNotificationSettingsCheck" + "] isOn:" + isOn+",source:" + source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[" + "onNotifyMessageArrived" + "] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[" + "onNotifyMessageDismiss" + "] " + message);
    }
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[" + "onNotifyMessageOpened" + "] " + notificationMessage);
        try {
//打开首页
            Intent i = new Intent(context, HomeActivity.class);
            // Title and content are passed to HomeActivity under the push library's notification
            // keys.
            Bundle bundle = new Bundle();
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            i.putExtras(bundle);
            // NEW_TASK is required because a receiver context is not an activity; CLEAR_TOP reuses
            // an existing HomeActivity and finishes the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Throwable throwable) {
            // Any failure to build or start the intent is only logged, so this callback does not
            // throw.
            Log.e(TAG, "[" + "onNotifyMessageOpened" + "] ", throwable);
        }
    }
    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[" + "onRegister" + "] " + registrationId);
        // Signals other components that registration completed; the registration id itself is only
        // logged.
        context.sendBroadcast(new Intent("com.jiguang.demo.register"));
    }
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
// 委托给管理类统一处理结果
        PushResultHandler.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
