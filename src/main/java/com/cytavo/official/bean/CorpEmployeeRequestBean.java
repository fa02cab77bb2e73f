/*
 * BaseRequest subclass carrying an int corpId, whereas CorpInfoRequestBean uses a long.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class CorpEmployeeRequestBean extends BaseRequest {
    public int corpId;
}
