/*
 * BaseRequest carrying a single int field named id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class IMPollingRequsetBean extends BaseRequest {
    public int id;
}
