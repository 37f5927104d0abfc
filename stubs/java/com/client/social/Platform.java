package com.client.social;

/** Stand-in for the social login module (not served on Maven Central): the sign-in platforms. */
public enum Platform {
    QQ,
    WECHAT
}
