/*
 * Request that adds a user id and a message id to BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class SyncUnreadCountMessagesRequestBean extends BaseRequest {
	public int uid;
	public int msgId;
}
