package com.github.gzuliyujiang.oaid;

/** Stand-in for Android_CN_OAID (not served on Maven Central): receives the OAID or the reason there is none. */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
