package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for EasyHttp (not served on Maven Central): a download request; the app only creates
 * it. It runs as a GET whose response goes through the handler like any other request.
 */
public final class DownloadRequest extends UrlRequest<DownloadRequest> {

    /**
     * This is only a GET whose response goes through the handler; EasyHttp's DownloadRequest
     * writes the body to the file given with file() and reports progress to an OnDownloadListener.
     */
    public DownloadRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected String getRequestMethod() {
        return "GET";
    }
}
