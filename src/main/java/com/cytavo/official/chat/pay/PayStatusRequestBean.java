/*
 * Request bean keyed by order id and goods id, whose fields are package-private.
 */
package com.cytavo.official.chat.pay;

import com.cytavo.official.http.BaseRequest;

public class PayStatusRequestBean extends BaseRequest {

    String orderId;

    Integer goodsId;

}
