/*
 * Response whose data holds two int counts, point and totalPoint, alongside the fields of
 * BaseResponse.
 */
package com.cytavo.official.chat.point.bean.response;

import com.cytavo.official.http.BaseResponse;

public class CheckMissionDoneResponseBean extends BaseResponse {

    public Data data;


    public class Data {
        public int totalPoint;
        public int point;
    }
}
