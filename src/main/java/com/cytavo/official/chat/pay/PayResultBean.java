/*
 * Payment result that carries an order id and an sn string.
 */
package com.cytavo.official.chat.pay;

/**
 * 支付结果
 *
 */

public class PayResultBean {

    public String orderId;
    public String sn;

}
