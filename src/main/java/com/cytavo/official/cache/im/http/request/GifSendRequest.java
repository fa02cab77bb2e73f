/*
 * Send request adding one text field to the base request.
 */
package com.cytavo.official.cache.im.http.request;

public class GifSendRequest extends IMBaseSendRequest {
	public String text;
}
