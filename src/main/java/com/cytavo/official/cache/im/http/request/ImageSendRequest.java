/*
 * Send request adding one image url to the base request.
 */
package com.cytavo.official.cache.im.http.request;

public class ImageSendRequest extends IMBaseSendRequest {
	public String url;
}
