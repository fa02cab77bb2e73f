package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MApplyBack2Info extends BaseContent {
	@Expose
	public int status;
	@Expose
	public String objectId;
	@Expose
	public String name;
	@Expose
	public String schoolOrCorpName;
	@Expose
	public String majorOrPosition;
	@Expose
	public String city;
	@Expose
	public int identity;
	@Expose
	public String experience;
	@Expose
	public String degree;
	@Expose
	public String h5Url;
	@Expose
	public String schema;
}
