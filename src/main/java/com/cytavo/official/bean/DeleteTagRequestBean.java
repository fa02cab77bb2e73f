/*
 * BaseRequest subclass with one public String field, tag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class DeleteTagRequestBean extends BaseRequest {
    public String tag;
}
