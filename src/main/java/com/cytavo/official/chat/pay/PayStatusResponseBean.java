/*
 * Response bean whose data reports an order's status code, message, order id and sn string.
 */
package com.cytavo.official.chat.pay;

import com.cytavo.official.http.BaseResponse;

public class PayStatusResponseBean extends BaseResponse {

    public Data data;

    public class Data {
        public int orderStatus;
        public String msg;
        public String orderId;
        public String sn;
    }

}
