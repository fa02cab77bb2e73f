package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

/** An apply-back card: MDashanInterestInfo's person card with a page link. */
public class MApplyBack2Info extends MDashanInterestInfo {
	@Expose
	public String h5Url;
}
