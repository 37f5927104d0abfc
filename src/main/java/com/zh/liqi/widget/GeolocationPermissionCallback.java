/*
 * Button handler for the geolocation prompt dialog, holding the origin and WebView's permission
 * callback. Reject denies the origin at once; allow requests fine and coarse location and leaves
 * the answer to LocationPermissionHandler.
 */
package com.zh.liqi.widget;

import android.app.Activity;
import android.webkit.GeolocationPermissions;

import app.ui.dialog.ConfirmDialog;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.XXPermissions;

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
    public void onCancel(BaseDialog dialog) {
        // The denial is retained, so WebView does not ask again for this origin while that
        // decision is kept.
        callback.invoke(origin, false, true);
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        XXPermissions.with(activity)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new LocationPermissionHandler(this));
    }
}
