// Stand-in for the Alipay SDK's PayTask (Alipay cannot be reached here). payV2 answers unpaid: a result map
// whose resultStatus is 6002 (could not reach Alipay), never 9000 (paid). Only a test's own setNextResult may
// give the next payV2 another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String STATUS_NOT_REACHED = "6002";
    private static Map<String, String> nextResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the answer of the next payV2 call only (null: unpaid again). */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> r = new HashMap<>(nextResult);
                nextResult = null;
                return r;
            }
        }
        Map<String, String> r = new HashMap<>();
        r.put("resultStatus", STATUS_NOT_REACHED);
        r.put("result", "");
        r.put("memo", "Alipay is not available");
        return r;
    }
}
