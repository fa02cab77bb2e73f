/*
 * Request bean for a prepay call. Its Integer fields may be left null.
 */
package com.cytavo.official.chat.pay;

import com.cytavo.official.http.BaseRequest;

public class PrepayRequestBean extends BaseRequest {

    public String orderId;
    public Integer payType;
    public Integer goodsId;

}
