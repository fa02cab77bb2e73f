/*
 * Send request carrying a single text string beyond the base fields.
 */
package com.cytavo.official.cache.im.http.request;

public class TextSendRequest extends IMBaseSendRequest {
	public String text;
}
