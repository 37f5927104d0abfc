/*
 * Turns raw OkHttp outcomes into results or typed exceptions for EasyHttp. requestSucceed checks
 * the HTTP status and decodes the body with CodecUtils. It then returns the text as a String, an
 * org.json object or array, or a Gson-parsed type, and judges parsed ApiResponse replies by their
 * business code. requestFail maps thrown errors to exceptions with localized messages, and on a
 * TokenException it opens the password login screen and clears the saved session.
 */
package app.http;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.config.AppConfig;
import app.config.CodecUtils;
import com.zh.liqi.manager.ActivityStack;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonSyntaxException;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.LoginActivityPwd;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseErrorHandler implements com.hjq.http.config.IRequestHandler {

    private final Application mApplication;

    public ResponseErrorHandler(Application application) {
        mApplication = application;
    }

    /**
     * 将请求异常转换为带提示文案的异常，登录失效时跳转到登录页
     *
     * @param e         异常对象
     * @return 转换后的异常
     */
    @Override
    public Exception requestFail(LifecycleOwner lifecycle, Exception e) {
        // The TokenException that requestSucceed throws for business code 401 triggers the login
        // jump. Any other HttpException is returned unchanged.
        if (e instanceof com.hjq.http.exception.HttpException) {
            if (e instanceof com.hjq.http.exception.TokenException) {
                //跳转到登录页
                Application application = ActivityStack.getInstance().getApplication();
                // 跳转到登录界面
                Intent intent = new Intent(application, LoginActivityPwd.class);
                // The flag is needed because the activity is started from the Application context,
                // not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);

                ActivityStack.getInstance().finishActivity(LoginActivityPwd.class);
                AppConfig.getInstance().clearUserSession();
            }
            return e;

        } else if (e instanceof SocketTimeoutException) {
            // SocketTimeoutException and UnknownHostException are both IOExceptions, so they must
            // be tested before the plain IOException branch; otherwise they would become a
            // CancelException.
            return new com.hjq.http.exception.TimeoutException(mApplication.getString(R.string.http_server_out_time), e);

        } else if (e instanceof UnknownHostException) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A connected active network is reported as a server error; no active network, or one
            // that is not connected, is reported as a network error.
            if (info != null && info.isConnected()) {
                return new com.hjq.http.exception.ServerException(mApplication.getString(R.string.http_server_error), e);
            }
            return new com.hjq.http.exception.NetworkException(mApplication.getString(R.string.http_network_error), e);
        } else if (e instanceof IOException) {
            // Any other IOException, including the one OkHttp raises for a cancelled call, becomes
            // a CancelException with an empty message.
            return new com.hjq.http.exception.CancelException("", e);
        } else {
            // Anything else keeps its message and is wrapped as a plain HttpException.
            return new com.hjq.http.exception.HttpException(e.getMessage(), e);
        }
    }

    /**
     * 读取 Http 响应
     *
     * @param response  Http 响应对象
     * @param type      需要解析成的类型
     * @return 按 type 解析出的结果
     */
    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception {
        if (Response.class.equals(type)) {
            // This is checked before isSuccessful, so a caller asking for the raw Response gets it
            // even for a non-2xx status.
            return response;
        } else if (!response.isSuccessful()) {
            // HTTP 状态码不是 2xx
            throw new com.hjq.http.exception.ResponseException(mApplication.getString(R.string.http_response_error) + "，responseCode：" +
                    response.code() + "，message：" + response.message(), response);
        } else if (Headers.class.equals(type)) {
            // Headers are returned only for 2xx responses, because the status check above comes
            // first.
            return response.headers();
        }

        ResponseBody body = response.body();
        if (body == null) {
            return null;
        } else if (InputStream.class.equals(type)) {
            // The stream is handed back before any decoding, so the body is left unread for the
            // caller.
            return body.byteStream();
        }

        // 从响应体中获取字符串
        String text;
        try {
            // body.string() reads the whole body, so it can be read only once; every later branch
            // parses the decoded text, not the raw body.
            text = CodecUtils.decode(body.string());
            com.hjq.http.EasyLog.print(text);
            if (TextUtils.isEmpty(text)) {
                // 抛出数据异常
                throw new com.hjq.http.exception.DataException(mApplication.getString(R.string.http_data_explain_error));
            }
        } catch (IOException e) {
            throw new com.hjq.http.exception.DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }
        com.hjq.http.EasyLog.json(text);
        if (String.class.equals(type)) {
            return text;
        } else if (JSONObject.class.equals(type)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new com.hjq.http.exception.DataException(mApplication.getString(R.string.http_data_explain_error), e);
            }
        } else if (JSONArray.class.equals(type)) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                throw new com.hjq.http.exception.DataException(mApplication.getString(R.string.http_data_explain_error), e);
            }
        }

        Object data;
        // Any other type, including ApiResponse and its PagedResponse subclass, goes through the
        // shared Gson; malformed JSON becomes a DataException.
        try {
            // 直接将 Json 字符串转换成对象
            data = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonSyntaxException e) {
            // 抛出数据异常
            throw new com.hjq.http.exception.DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        if (data instanceof ApiResponse) {
            // Code 1 returns the parsed object. Code 401 throws TokenException so that requestFail
            // sends the user to login. Any other code throws ResultException carrying the server
            // msg; for example, code 0 with msg "x" fails with message "x".
            ApiResponse<?> result = (ApiResponse<?>) data;
            // 获取 Http 业务状态码，判断是否为成功
            if (result.getCode() == 1) {
                return data;
            } else if (result.getCode() == 401) {
                // 登录 Token 失效
                throw new com.hjq.http.exception.TokenException("请登录");
            } else {
                // 抛出业务异常
                throw new com.hjq.http.exception.ResultException(result.getMsg(), result);
            }
        }
        // Parsed results that are not an ApiResponse are returned without any code check.
        return data;
    }
}
