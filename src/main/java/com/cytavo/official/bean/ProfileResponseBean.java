/*
 * Wraps an MProfile under data; it does not extend BaseResponse.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.model.MProfile;

public class ProfileResponseBean {
	public MProfile data;
}
