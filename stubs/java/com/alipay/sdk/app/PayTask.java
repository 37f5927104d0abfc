package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing service of the Alipay SDK: {@link #payV2} answers "not paid"
 * (resultStatus "6001", user cancelled) unless a test's own call to {@link #setTestResult} has
 * set the next answer.
 */
public class PayTask {

    private static String sTestResultStatus;

    public PayTask(Activity activity) {}

    /**
     * TEST ONLY: the resultStatus the next {@link #payV2} call answers (e.g. "9000" for paid);
     * used once, then the stand-in answers "6001" again. App code never calls this.
     */
    public static synchronized void setTestResult(String resultStatus) {
        sTestResultStatus = resultStatus;
    }

    /** Answers the map the app's PayResult reads: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Unlike the real payV2, which runs Alipay's payment flow and blocks until it ends, this
        // one answers at once and never starts an app or makes a network call.
        String testStatus = takeTestResult();
        if (testStatus != null) {
            result.put("resultStatus", testStatus);
            result.put("result", "");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }

    private static synchronized String takeTestResult() {
        String status = sTestResultStatus;
        sTestResultStatus = null;
        return status;
    }
}
