package com.cytavo.official.chat.pay;

import com.cytavo.official.http.BaseResponse;

/**
 * Reply of PAY_PREPAY: the order id and the payment parameters. For WeChat Pay (payType 3) all
 * of content goes into the PayReq; for Alipay (payType 4) prepayId carries the order string.
 */
public class PrepayResponseBean extends BaseResponse {
    public Data data;

    public static class Data {
        public String orderId;
        public String msg;
        public Content content;
    }

    public static class Content {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }
}
