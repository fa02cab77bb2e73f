/*
 * Request body holding a single search keyword for company lookup.
 */
package com.cytavo.official.chat.authentication.bean.request;

import com.cytavo.official.http.BaseRequest;

public class GetCorpByKeywordRequestBean extends BaseRequest {
    /**
     * keyword : 大街
     */

    public String keyword;
}
