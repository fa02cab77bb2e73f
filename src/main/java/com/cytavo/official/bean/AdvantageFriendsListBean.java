/*
 * Request type that declares no fields beyond those of BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class AdvantageFriendsListBean extends BaseRequest {
}
