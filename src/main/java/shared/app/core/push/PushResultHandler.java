/*
 * Logs JPush operation results through one shared instance. Each handle method labels the message
 * with its operation name and passes it to log, which writes the sequence and error code at info
 * level.
 */
package shared.app.core.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Logs the results of push tag, alias and mobile-number operations forwarded by the push receiver.
 */
public final class PushResultHandler {

    private static final String TAG = "PushResultHandler";

    private static final PushResultHandler INSTANCE = new PushResultHandler();

    private PushResultHandler() {
    }

    public static PushResultHandler getInstance() {
        return INSTANCE;
    }

    public void handleTagResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private static void log(String operation, JPushMessage message) {
        // A null message is logged at warning level instead of failing on the getters below.
        if (message == null) {
            Log.w(TAG, operation + " result: none");
            return;
        }
        // The sequence lets a result be matched with the call that carried the same sequence
        // number.
        Log.i(TAG, operation + " result: sequence=" + message.getSequence()
                + ", errorCode=" + message.getErrorCode());
    }
}
