/*
 * Request bean holding one integer id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class LbsDeleteCommonAddressRequestBean extends BaseRequest {
    public int id;
}
