/*
 * Response that adds a string-to-string data map and a separate result string to BaseResponse.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.Map;

public class InvitePingJiaResponse extends BaseResponse implements Serializable {
    public Map<String, String> data;
    public String result;
}
