/*
 * Cancels calls on the shared OkHttp client and builds EasyHttp requests with freshly signed
 * common headers. Cancelling walks the dispatcher's queued calls and then its running calls,
 * either all of them or only those whose request tag equals a given object. Each factory method
 * first asks RequestSigner for new headers and installs them on the global EasyConfig, then
 * creates a request bound to the lifecycle owner. The headers are therefore shared state,
 * overwritten by the latest factory call.
 */
package app.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.request.DeleteRequest;
import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.HeadRequest;
import com.hjq.http.request.PatchRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.http.request.PutRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class HttpCancelHelper {

    public static void cancelAll() {
        // The client comes from EasyConfig, so its dispatcher holds the calls that this class can
        // cancel.
        OkHttpClient client = EasyConfig.getInstance().getClient();
        // dispatcher：有用给定的 OkHttpClicent 用于实现异步调用，并执行回调。
        for (Call call : client.dispatcher().queuedCalls()) {
            // queuedCalls：返回一个不可修改的快照，快照中放的是准备中的方法（任务）。此 List 中的方法（任务）会在某个时机开始被执行。
            call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            // runningCalls：返回一个不可修改的快照，快照中放的是运行中的方法（任务）。
            call.cancel();
        }
    }

    public static void cancelByLifecycle(LifecycleOwner lifecycle) {
        // The tag to match is the owner's String.valueOf text, so only requests tagged with that
        // same string are cancelled; a null owner becomes the text "null", which passes the null
        // check in cancelByTag.
        cancelByTag(String.valueOf(lifecycle));
    }

    public static void cancelByTag(Object tag) {
        // Without this return, a null tag would throw NullPointerException at tag.equals below.
        if (tag == null) {
            return;
        }
        OkHttpClient client = EasyConfig.getInstance().getClient();
        // dispatcher：有用给定的 OkHttpClicent 用于实现异步调用，并执行回调。
        for (Call call : client.dispatcher().queuedCalls()) {
            // queuedCalls：返回一个不可修改的快照，快照中放的是准备中的方法（任务）。此 List 中的方法（任务）会在某个时机开始被执行。
            if (tag.equals(call.request().tag())) {
                // Equality is decided by the given tag's equals, so a String tag matches only an
                // equal String.
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            // runningCalls：返回一个不可修改的快照，快照中放的是运行中的方法（任务）。
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static DeleteRequest createDeleteRequest(LifecycleOwner lifecycle) {
        // The headers are rebuilt and installed before the request is constructed, so the time and
        // sign inside them are current when this request is made; the other factories below follow
        // the same order.
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        EasyConfig.getInstance().setHeaders(commonParams);
        return new DeleteRequest(lifecycle);
    }

    public static DownloadRequest createDownloadRequest(LifecycleOwner lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        EasyConfig.getInstance().setHeaders(commonParams);
        return new DownloadRequest(lifecycle);
    }

    public static GetRequest createGetRequest(LifecycleOwner lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        EasyConfig.getInstance().setHeaders(commonParams);
        return new GetRequest(lifecycle);
    }

    public static HeadRequest createHeadRequest(LifecycleOwner lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        EasyConfig.getInstance().setHeaders(commonParams);
        return new HeadRequest(lifecycle);
    }

    public static PatchRequest createPatchRequest(LifecycleOwner lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        EasyConfig.getInstance().setHeaders(commonParams);
        return new PatchRequest(lifecycle);
    }

    public static PostRequest createPostRequest(LifecycleOwner lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        EasyConfig.getInstance().setHeaders(commonParams);
        return new PostRequest(lifecycle);
    }

    public static PutRequest createPutRequest(LifecycleOwner lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        EasyConfig.getInstance().setHeaders(commonParams);
        return new PutRequest(lifecycle);
    }

    /**
     * The request factory the screens use: fresh signed headers, then a POST request bound to the
     * lifecycle.
     */
    public static PostRequest createRequestH(LifecycleOwner lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        EasyConfig.getInstance().setHeaders(commonParams);
        return new PostRequest(lifecycle);
    }



}
