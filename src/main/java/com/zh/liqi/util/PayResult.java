/*
 * Copies the status and result strings out of a payment result map; a null map or a missing key
 * leaves the matching field null.
 */
package com.zh.liqi.util;

import java.util.Map;

/**
 * Result of a payment call, read from the result map (keys "resultStatus" and "result").
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * "9000" means paid.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
