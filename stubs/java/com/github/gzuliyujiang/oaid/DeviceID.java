package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * Stand-in for Android_CN_OAID (not served on Maven Central): the OAID comes from vendor services
 * that are not here, so every request reports an error at once.
 */
public class DeviceID {

    private DeviceID() {}

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device"));
    }
}
