/*
 * Response whose data is a single SimpleUserInfo object.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class CheckProfileAndResumeMergedResponseBean extends BaseResponse implements Serializable {
    public SimpleUserInfo data;
}
