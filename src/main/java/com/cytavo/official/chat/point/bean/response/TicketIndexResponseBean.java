/*
 * Coupon index response read by the three coupon pages; data holds a count and a list for unused,
 * used and overdue coupons, and each page reads only its own pair.
 */
package com.cytavo.official.chat.point.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class TicketIndexResponseBean extends BaseResponse {

    public Data data;

    public class CouponDetail {

        public int code;
        public String name;
        public String desc;
        public int num;
        public int money;
        public String endDate;
        /**
         * Not necessarily filled by the index response; CouponUnusedFragment sets it from end
         * dates fetched by coupon name when a row is clicked.
         */
        public List<String> validity;//有效期列表

    }

    public class Data {
        public int unuseCount;
        public int usedCount;
        public int overdueCount;
        public List<CouponDetail> unuseDataList;
        public List<CouponDetail> usedDataList;
        public List<CouponDetail> overdueDataList;


    }
}
