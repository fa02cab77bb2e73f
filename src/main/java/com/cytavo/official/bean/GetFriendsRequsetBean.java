/*
 * BaseRequest subclass declaring no fields, so only inherited state exists.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class GetFriendsRequsetBean extends BaseRequest {
}
