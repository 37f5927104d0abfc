package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x (not served on Maven Central): request code and result key. */
public final class PictureConfig {

    public static final int TYPE_IMAGE = 1;
    public static final int CHOOSE_REQUEST = 188;
    /** Result extra holding the whole selection as an ArrayList of LocalMedia. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {}
}
