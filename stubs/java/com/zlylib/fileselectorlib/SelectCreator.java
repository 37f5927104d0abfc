package com.zlylib.fileselectorlib;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for zlylib FileSelector (not served on Maven Central): the pick options. The pick is
 * handed to the system document picker (any file type); title colour, single choice, type list
 * and sort order have no effect there.
 */
public final class SelectCreator {

    private final Activity mActivity;
    private int mRequestCode;

    SelectCreator(Activity activity) {
        mActivity = activity;
    }

    public SelectCreator setTilteBg(int color) {
        return this;
    }

    public SelectCreator isSingle() {
        return this;
    }

    public SelectCreator setFileTypes(String... fileTypes) {
        return this;
    }

    public SelectCreator setSortType(int sortType) {
        return this;
    }

    public SelectCreator requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /** Opens the system file picker for a result with the request code. */
    public void start() {
        // The system picker returns a Uri, not the extra_result_selection list of EssFile that
        // FileSelector's own screen returns.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
