/*
 * Response whose data holds an addressList of CommonAddress entries. Each entry has address text,
 * double lat and lng, a cityName and an integer id. The coordinates are doubles here, while
 * LbsSaveCommonAddress sends BigDecimal.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class LbsshowAddressResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public class CommonAddress implements Serializable {
        public String address;
        public double lat;
        public double lng;
        public String cityName;
        public int id;
    }

    public static class Data implements Serializable {
        public List<CommonAddress> addressList;
    }
}
