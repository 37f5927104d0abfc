package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x (not served on Maven Central): media kinds for openGallery. */
public final class PictureMimeType {

    private PictureMimeType() {}

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
