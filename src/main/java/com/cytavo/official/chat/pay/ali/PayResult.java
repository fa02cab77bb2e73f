package com.cytavo.official.chat.pay.ali;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2: resultStatus is "9000" only for a completed payment; result
 * carries the signed order outcome. A missing key reads as null.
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

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
