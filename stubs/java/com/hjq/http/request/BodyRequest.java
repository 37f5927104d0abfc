package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.BodyType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

/**
 * Stand-in for EasyHttp (not served on Maven Central): a request whose parameters go in the body:
 * form fields, a multipart body when a parameter is a File, a list of Files or an InputStream
 * (one part per file, named after the field), or one JSON object for {@link BodyType#JSON}.
 */
public abstract class BodyRequest<T extends BodyRequest<?>> extends BaseRequest<T> {

    public BodyRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /** HTTP method, e.g. "POST". */
    protected abstract String getRequestMethod();

    @Override
    protected Request.Builder createRequest(String url, Map<String, Object> params, BodyType type) {
        return new Request.Builder().url(url).method(getRequestMethod(), createBody(params, type));
    }

    private static RequestBody createBody(Map<String, Object> params, BodyType type) {
        if (isMultipart(params)) {
            // Parts are uploaded without progress reports here, unlike EasyHttp, which reports
            // upload progress to a listener that implements OnUpdateListener.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    addFile(builder, entry.getKey(), (File) value);
                } else if (isFileList(value)) {
                    for (Object file : (List<?>) value) {
                        addFile(builder, entry.getKey(), (File) file);
                    }
                } else if (value instanceof InputStream) {
                    builder.addFormDataPart(entry.getKey(), entry.getKey(), streamBody((InputStream) value));
                } else {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            return builder.build();
        }
        if (type == BodyType.JSON) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new JSONObject(params).toString());
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    private static boolean isMultipart(Map<String, Object> params) {
        for (Object value : params.values()) {
            if (value instanceof File || value instanceof InputStream || isFileList(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFileList(Object value) {
        if (!(value instanceof List) || ((List<?>) value).isEmpty()) {
            return false;
        }
        for (Object item : (List<?>) value) {
            if (!(item instanceof File)) {
                return false;
            }
        }
        return true;
    }

    private static void addFile(MultipartBody.Builder builder, String name, File file) {
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
        builder.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
    }

    private static RequestBody streamBody(InputStream stream) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(stream)) {
                    sink.writeAll(source);
                }
            }
        };
    }
}
