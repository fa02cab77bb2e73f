/*
 * Exchange-by-code response; CouponUnusedFragment shows data.msg as a dialog warning when code is
 * 1.
 */
package com.cytavo.official.chat.point.bean.response;

import com.cytavo.official.http.BaseResponse;

public class ExchangeTicketByCodeResponseBean extends BaseResponse {

    public Data data;

    //兑换码错误
    public class Data {

        public String msg;
    }
}
