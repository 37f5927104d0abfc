package com.zh.liqi.widget;

import android.app.Activity;
import android.webkit.GeolocationPermissions;

import shared.app.core.ui.dialog.ConfirmDialog;
import shared.kit.base.ClickHolder;
import shared.kit.permission.PermissionRequest;

/**
 * 定位权限弹窗的按钮回调
 */
public class GeolocationPermissionCallback implements ConfirmDialog.ActivityCallback {
    public final BrowserView.BrowserChromeClient chromeClient;
    public final Activity activity;
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeolocationPermissionCallback(BrowserView.BrowserChromeClient chromeClient, Activity activity, GeolocationPermissions.Callback callback, String origin) {
        this.chromeClient = chromeClient;
        this.activity = activity;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onCancel(ClickHolder dialog) {
        callback.invoke(origin, false, true);
    }

    @Override
    public void onConfirm(ClickHolder dialog) {
        PermissionRequest.with(activity)
                .addPermission("android.permission.ACCESS_FINE_LOCATION")
                .addPermission("android.permission.ACCESS_COARSE_LOCATION")
                .callback(new LocationPermissionHandler(this));
    }
}
