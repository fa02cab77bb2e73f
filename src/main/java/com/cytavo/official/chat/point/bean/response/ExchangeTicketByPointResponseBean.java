/*
 * Response for an exchange paid with points, whose data carries point and totalPoint counts, a
 * message, a name, a description and a numeric code.
 */
package com.cytavo.official.chat.point.bean.response;

import com.cytavo.official.http.BaseResponse;

public class ExchangeTicketByPointResponseBean extends BaseResponse {

    public Data data;

        public class Data {

            public int point;
            public int totalPoint;
            public String msg;
            public String name;
            public String desc;
            public int code;



    }
}
