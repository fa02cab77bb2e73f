/*
 * Request bean with an address string, BigDecimal lat and lng, and a cityName.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;
import java.math.BigDecimal;

public class LbsSaveCommonAddress extends BaseRequest {
    public String address;
    public BigDecimal lat;
    public BigDecimal lng;
    public String cityName;
}
