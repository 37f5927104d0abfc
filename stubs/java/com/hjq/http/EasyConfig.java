package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the global settings every request reads
 * (OkHttp client, server, response handler, common headers, log switch, retry count). Built with
 * {@link #with(OkHttpClient)} and installed with {@link #into()}.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private HashMap<String, String> mHeaders = new HashMap<>();
    private boolean mLogEnabled = true;

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("You haven't initialized the configuration");
        }
        return sConfig;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /** Log switch of the installed configuration; false before {@link #into()}. */
    static boolean isLogOn() {
        EasyConfig config = sConfig;
        return config != null && config.mLogEnabled;
    }

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    /** Replaces the common headers sent with every following request. */
    public EasyConfig setHeaders(HashMap<String, String> headers) {
        mHeaders = headers == null ? new HashMap<>() : headers;
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    /** Checks the settings and makes this the configuration {@link #getInstance()} returns. */
    public void into() {
        if (mClient == null) {
            throw new IllegalArgumentException("The OkHttp client object cannot be empty");
        }
        if (mServer == null) {
            throw new IllegalArgumentException("The host configuration cannot be empty");
        }
        if (mHandler == null) {
            throw new IllegalArgumentException("The object being processed by the request cannot be empty");
        }
        if (HttpUrl.parse(mServer.getHost() + mServer.getPath()) == null) {
            throw new IllegalArgumentException("The host configuration must be a valid URL: "
                    + mServer.getHost() + mServer.getPath());
        }
        sConfig = this;
    }
}
