package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions (not served on Maven Central): the result of a permission request. */
public interface OnPermissionCallback {

    /** Called with the granted permissions; all is true when every requested one was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; never is true when they can only be granted in settings. */
    default void onDenied(List<String> permissions, boolean never) {}
}
