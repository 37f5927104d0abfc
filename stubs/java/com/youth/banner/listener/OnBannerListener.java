package com.youth.banner.listener;

/** Stand-in for Banner 1.4 (not served on Maven Central): tap on a banner page. */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
