/*
 * Permission listener that answers WebView's geolocation callback through its owning
 * GeolocationPermissionCallback once the runtime location request finishes.
 */
package com.zh.liqi.widget;

import shared.app.core.helper.PermissionListener;

import java.util.List;

/**
 * 定位权限授予后通知 WebView
 */
public class LocationPermissionHandler extends PermissionListener {
    public final GeolocationPermissionCallback owner;
    public LocationPermissionHandler(GeolocationPermissionCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (all) {
            // The grant is given and retained only when every requested location permission was
            // given.
            owner.callback.invoke(owner.origin, true, true);
        }
    }
    @Override
    public void onDenied(List<String> permissions, boolean never) {
        super.onDenied(permissions, never);
        // A denial is not retained, so the page may prompt again later.
        owner.callback.invoke(owner.origin, false, false);
    }
}
