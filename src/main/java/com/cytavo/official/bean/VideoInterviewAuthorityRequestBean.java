/*
 * Request that names a receiver uid on top of BaseRequest.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class VideoInterviewAuthorityRequestBean extends BaseRequest {
	public int receiverUid;
}
