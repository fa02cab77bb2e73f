/*
 * Serializable response type that adds no fields to BaseResponse.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class LbsAddFavResponseBean extends BaseResponse implements Serializable {
}
