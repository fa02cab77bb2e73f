package com.cytavo.official.chat.pay;

/**
 * 支付状态
 *
 */

public enum PayStatus {
    /**
     * 支付成功
     */
    SUCCESS,

    /**
     * 支付失败
     */
    FAILED,

    /**
     * 未确定
     */
    INCONFIRM,
}
