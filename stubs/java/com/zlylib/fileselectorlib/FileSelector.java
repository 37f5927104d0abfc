package com.zlylib.fileselectorlib;

import android.app.Activity;

/**
 * Stand-in for zlylib FileSelector (not served on Maven Central): starts a file pick from an
 * activity; the result comes back to its onActivityResult.
 */
public final class FileSelector {

    /** Result extra: an ArrayList of {@link com.zlylib.fileselectorlib.bean.EssFile}. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private FileSelector() {}

    public static SelectCreator from(Activity activity) {
        return new SelectCreator(activity);
    }
}
