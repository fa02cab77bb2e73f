/*
 * Request body that adds one name string to the fields of BaseRequest.
 */
package com.cytavo.official.chat.point.bean.request;

import com.cytavo.official.http.BaseRequest;

public class ExchangeTicketByPointRequestBean extends BaseRequest {
    public String name;
}
