package com.client.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the social login module (not served on Maven Central): a sign-in service stand-in.
 * No QQ or WeChat sign-in can happen here, so {@link #login} reports that the user cancelled,
 * unless a test has handed it a profile with {@link #setTestLoginData}.
 */
public final class SocialClient {

    private static SocialLogin.LoginData sTestLoginData;

    private SocialClient() {}

    /** Whether the platform's app (WeChat or QQ) is installed. */
    public static boolean isAppInstalled(Context context, Platform platform) {
        String packageName = platform == Platform.WECHAT ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Answers at once: onCancel, or onSucceed with the profile a test has set (then cleared). */
    public static void login(Activity activity, Platform platform, SocialLogin.OnLoginListener listener) {
        SocialLogin.LoginData data = sTestLoginData;
        sTestLoginData = null;
        if (data != null) {
            listener.onSucceed(platform, data);
        } else {
            listener.onCancel(platform);
        }
    }

    /** No platform activity is ever started, so there is no result to pass on. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    /**
     * TEST ONLY: the profile the next {@link #login} call reports as a successful sign-in; used
     * once, then cleared. App code never calls this.
     */
    public static void setTestLoginData(SocialLogin.LoginData data) {
        sTestLoginData = data;
    }
}
