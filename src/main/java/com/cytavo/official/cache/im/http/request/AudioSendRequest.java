/*
 * Send request adding an audio clip's duration string and url.
 */
package com.cytavo.official.cache.im.http.request;

public class AudioSendRequest extends IMBaseSendRequest {
	public String duration;
	public String url;
}
