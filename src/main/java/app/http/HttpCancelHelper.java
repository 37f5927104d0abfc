package app.http;

import b.t.j_2;

import e.l.d.b_2;
import e.l.d.o.c_2;
import e.l.d.o.d_2;
import e.l.d.o.e_2;
import e.l.d.o.f_2;
import e.l.d.o.g_2;
import e.l.d.o.h_2;
import e.l.d.o.i_2;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class HttpCancelHelper {

    /**
     * Queued calls are cancelled before running ones. The other order could let a queued call be
     * promoted to running after the running snapshot is taken, and it would be missed. Calls
     * enqueued after a snapshot are not cancelled.
     */
    public static void cancelAll() {
        OkHttpClient client = b_2.f().c();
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

    /**
     * String.valueOf turns a null lifecycle into the text "null", so the null check in cancelByTag
     * does not stop it.
     */
    public static void cancelByLifecycle(j_2 lifecycle) {
        cancelByTag(String.valueOf(lifecycle));
    }

    /**
     * equals is called on the caller's tag, so a call whose tag is null never matches and never
     * throws.
     */
    public static void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = b_2.f().c();
        // dispatcher：有用给定的 OkHttpClicent 用于实现异步调用，并执行回调。
        for (Call call : client.dispatcher().queuedCalls()) {
            // queuedCalls：返回一个不可修改的快照，快照中放的是准备中的方法（任务）。此 List 中的方法（任务）会在某个时机开始被执行。
            if (tag.equals(call.request().tag())) {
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

    /**
     * Headers are rebuilt for every request, so each one carries a fresh time and sign. The same
     * holds for every create method below.
     */
    public static c_2 createGetRequest(j_2 lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        b_2.f().r(commonParams);
        return new c_2(lifecycle);
    }

    public static d_2 createPostRequest(j_2 lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        b_2.f().r(commonParams);
        return new d_2(lifecycle);
    }

    public static e_2 createPutRequest(j_2 lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        b_2.f().r(commonParams);
        return new e_2(lifecycle);
    }

    public static f_2 createDeleteRequest(j_2 lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        b_2.f().r(commonParams);
        return new f_2(lifecycle);
    }

    public static g_2 createFormRequest(j_2 lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        b_2.f().r(commonParams);
        return new g_2(lifecycle);
    }

    public static h_2 createHttpRequest(j_2 lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        b_2.f().r(commonParams);
        return new h_2(lifecycle);
    }

    public static i_2 createUploadRequest(j_2 lifecycle) {
        HashMap<String, String> commonParams = RequestSigner.buildHeaders();
        b_2.f().r(commonParams);
        return new i_2(lifecycle);
    }



}
