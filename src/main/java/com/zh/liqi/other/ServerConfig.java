/*
 * Static lookups for the server addresses, version values and debug switch. The addresses and the
 * debug flag are read from system properties on every call, so a changed property takes effect on
 * the next call.
 */
package com.zh.liqi.other;

import app.config.AppConstants;

/**
 * Server and build settings. The server addresses and the debug switch come from system
 * properties ("app.baseUrl", "app.socketUrl", "app.debug"), so a run can point the app at another
 * server; the version values match the manifest.
 */
public final class ServerConfig {

    private ServerConfig() {}

    /** Base URL of the API, ending with "/". */
    public static String getBaseUrl() {
        return System.getProperty("app.baseUrl", "https://www.school.example/");
    }

    /** Address of the chat WebSocket. */
    public static String getSocketUrl() {
        return System.getProperty("app.socketUrl", AppConstants.websocketUrl);
    }

    /** Version sent in the request signature. */
    public static String getVersion() {
        return "1.2.2";
    }

    public static String getVersionName() {
        return "1.2.2";
    }

    public static int getVersionCode() {
        return 122;
    }

    public static String getAppId() {
        return "com.zh.liqi";
    }

    public static boolean isDebugMode() {
        // True only for the value "true" in any letter case; a missing or any other value gives
        // false.
        return Boolean.parseBoolean(System.getProperty("app.debug", "false"));
    }
}
