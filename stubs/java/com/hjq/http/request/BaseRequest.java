package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for EasyHttp (not served on Maven Central): a request bound to a lifecycle owner.
 * {@link #request(OnHttpListener)} sends the declared fields of the {@link IRequestApi} object to
 * host + path + api of the configured server, with the configured common headers and the tag
 * {@code String.valueOf(lifecycleOwner)}, on the configured OkHttp client. The configured
 * {@link IRequestHandler} turns the response (on the OkHttp thread) into the listener's type, read
 * from the listener's generic superclass. The listener is called on the main thread: onStart,
 * then onSucceed or onFail, then onEnd; nothing is called once the owner is destroyed, and the
 * owner's calls are cancelled when it is destroyed.
 */
public abstract class BaseRequest<T extends BaseRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    public BaseRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        // The server always comes from EasyConfig here, whereas EasyHttp uses the API object
        // itself as the server or host when it implements IRequestServer or IRequestHost.
        IRequestServer server = config.getServer();
        String url = server.getHost() + server.getPath() + mRequestApi.getApi();
        Map<String, Object> params = getParams(mRequestApi);

        Request.Builder builder = createRequest(url, params, server.getType());
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        builder.tag(String.valueOf(mLifecycleOwner));
        Request request = builder.build();
        EasyLog.print("RequestUrl", request.method() + " " + url);
        EasyLog.print("RequestParams", String.valueOf(params));

        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (mLifecycleOwner != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                CancelOnDestroy.bind(mLifecycleOwner);
            } else {
                mainHandler.post(() -> CancelOnDestroy.bind(mLifecycleOwner));
            }
        }
        Type type = listener == null ? Object.class : getGenericType(listener);
        new HttpCall(mLifecycleOwner, (OnHttpListener<Object>) listener, type, mainHandler)
                .start(config.getClient().newCall(request));
        return (T) this;
    }

    /** Builds the request (URL, method, body or query) from the parameters. */
    protected abstract Request.Builder createRequest(String url, Map<String, Object> params, BodyType type);

    /**
     * The declared fields of the API object by name, in declaration order; static and synthetic
     * fields (such as this$0), null values and empty collections or maps are left out.
     */
    private static Map<String, Object> getParams(IRequestApi api) {
        Map<String, Object> params = new LinkedHashMap<>();
        // Every declared field is sent under its own name here; EasyHttp's @HttpIgnore,
        // @HttpRename and @HttpHeader annotations on fields are not read.
        for (Field field : api.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || field.getName().matches("this\\$\\d+")) {
                continue;
            }
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(api);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null
                    || (value instanceof Collection && ((Collection<?>) value).isEmpty())
                    || (value instanceof Map && ((Map<?, ?>) value).isEmpty())) {
                continue;
            }
            params.put(field.getName(), value);
        }
        return params;
    }

    /** The type argument the listener gives OnHttpListener, e.g. of an anonymous HttpCallback. */
    private static Type getGenericType(Object listener) {
        Class<?> clazz = listener.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType && OnHttpListener.class.isAssignableFrom(
                    (Class<?>) ((ParameterizedType) superType).getRawType())) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof TypeVariable)) {
                    return argument;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }

    private static boolean isActive(LifecycleOwner owner) {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** Cancels the calls of a lifecycle owner when it is destroyed. */
    private static final class CancelOnDestroy implements LifecycleEventObserver {

        private static final CancelOnDestroy INSTANCE = new CancelOnDestroy();

        static void bind(LifecycleOwner owner) {
            // Adding the same observer again is ignored by the lifecycle.
            owner.getLifecycle().addObserver(INSTANCE);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
                EasyHttp.cancel(source);
            }
        }
    }

    /** Runs one call: handler on the OkHttp thread, listener on the main thread. */
    private static final class HttpCall implements Callback {

        private final LifecycleOwner mOwner;
        private final OnHttpListener<Object> mListener;
        private final Type mType;
        private final Handler mMainHandler;

        HttpCall(LifecycleOwner owner, OnHttpListener<Object> listener, Type type, Handler mainHandler) {
            mOwner = owner;
            mListener = listener;
            mType = type;
            mMainHandler = mainHandler;
        }

        void start(Call call) {
            dispatch(() -> mListener.onStart(call));
            call.enqueue(this);
        }

        @Override
        public void onResponse(Call call, Response response) {
            Object result;
            try {
                result = EasyConfig.getInstance().getHandler().requestSucceed(mOwner, response, mType);
            } catch (Exception e) {
                response.close();
                fail(call, e);
                return;
            }
            // A Response or InputStream result belongs to the listener, which closes it.
            if (!(result instanceof Response) && !(result instanceof InputStream)) {
                response.close();
            }
            dispatch(() -> {
                mListener.onSucceed(result);
                mListener.onEnd(call);
            });
        }

        @Override
        public void onFailure(Call call, IOException e) {
            fail(call, e);
        }

        private void fail(Call call, Exception e) {
            Exception error = EasyConfig.getInstance().getHandler().requestFail(mOwner, e);
            dispatch(() -> {
                mListener.onFail(error);
                mListener.onEnd(call);
            });
        }

        private void dispatch(Runnable runnable) {
            if (mListener == null) {
                return;
            }
            mMainHandler.post(() -> {
                if (isActive(mOwner)) {
                    runnable.run();
                }
            });
        }
    }
}
