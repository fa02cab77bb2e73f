/*
 * Recharge levels response in which data.levels lists Level entries, each pairing a numeric point
 * amount with price, point and extra display strings.
 */
package com.cytavo.official.chat.point.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class PointRechargeLevelsResponseBean extends BaseResponse {

    public Data data;


    public class Level {

        public int point;
        public String priceStr;
        public String pointStr;
        public String extraStr;

    }

    public class Data {

        public List<Level> levels;
    }
}
