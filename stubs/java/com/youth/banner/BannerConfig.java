package com.youth.banner;

/** Stand-in for Banner 1.4 (not served on Maven Central): style and gravity values of the setters. */
public final class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
    public static final int LEFT = 5;

    private BannerConfig() {}
}
