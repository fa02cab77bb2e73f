/*
 * Request bean that adds a single sn string to BaseRequest.
 */
package com.cytavo.official.chat.pay;

import com.cytavo.official.http.BaseRequest;

public class PayGuanggaoRequestBean extends BaseRequest {

    public String sn;
}
