package com.luck.picture.lib.tools;

import android.content.Context;

/** Stand-in for PictureSelector 2.x (not served on Maven Central): dp to pixel conversion. */
public final class ScreenUtils {

    private ScreenUtils() {}

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
