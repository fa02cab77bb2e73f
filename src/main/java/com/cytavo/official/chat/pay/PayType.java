/*
 * Describes one payment method offered in the pay widget. It holds a code matching one of the
 * PAY_TYPE constants, display texts, a status that starts at -1 and a selection flag that starts
 * false.
 */
package com.cytavo.official.chat.pay;

/**
 * 支付方式的数据结构
 *
 */

public class PayType {

    /**
     * DjPayManager pays directly for every code except PAY_TYPE_WX and PAY_TYPE_ALI.
     */
    public static final int PAY_TYPE_POINT = 1;
    public static final int PAY_TYPE_TICKET = 2;
    public static final int PAY_TYPE_WX = 3;
    public static final int PAY_TYPE_ALI = 4;
    public static final int PAY_TYPE_APPLE = 5;
    public static final int PAY_TYPE_BEAN = 6;

    /**
     * 支付方式 code
     */
    public int payCode;

    /**
     * 支付方式名称
     */
    public String payWay;

    /**
     * 支付提示话术
     */
    public String payTips;

    /**
     * 支付警告话术
     */
    public String payWarningTips;

    /**
     * 支付状态
     */
    public int payStatus = -1;

    /**
     * 最底部按钮的名称
     */
    public String payButtonName;

    /**
     * 顶部确认框文字
     */
    public String payConfirm;

    /**
     * 选中默认是false
     */
    public boolean bSelected = false;

    /**
     * 消费线索Type的数字
     */
    public String clueTypeValue;

}
