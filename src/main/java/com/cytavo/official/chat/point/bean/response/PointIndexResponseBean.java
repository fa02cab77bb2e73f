/*
 * Point index response: data gives a user name, a recruit point count, a business-user flag and a
 * list of CouponDetail offers. Each offer has a code, name, description, valid duration, point
 * price, money amount and pointBefore value.
 */
package com.cytavo.official.chat.point.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class PointIndexResponseBean extends BaseResponse {

    public Data data;

    //优惠券详细
    public class CouponDetail {

        public int code;
        public String name;
        public String desc;
        public int validDuration;
        public int point;
        public int money;
        public int pointBefore;//兑换前的积分

    }

    public class Data {

        public String userName;
        public int recruitPointCount;
        public boolean isBusinessUser;
        public List<CouponDetail> dataList;



    }
}
