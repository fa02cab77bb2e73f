/*
 * Request with a callId, an int type, and sender and receiver uids.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class VideoInterviewOperateRequestBean extends BaseRequest {
	public String callId;
	public int type;
	public int senderUid;
	public int receiverUid;
}
