/*
 * Holds order and pay method data for the pay widget. payTypeList starts empty rather than null.
 */
package com.cytavo.official.chat.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付时候的 data
 *
 * 包含订单信息和支付方式列表
 *
 */

public class PayData {

    public String orderId;
    public String orderTitle;
    public String payTitle;
    public String rights;
    public String rightsUrl;
    public int goodsId;
    public List<PayType> payTypeList = new ArrayList<>();

}
