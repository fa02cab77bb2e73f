/*
 * Person card content: status, name, schoolOrCorpName, majorOrPosition, city, identity,
 * experience, degree, schema and objectId. MApplyBack2Info extends it with h5Url.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MDashanInterestInfo extends BaseContent {
	@Expose
	public int status;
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
	public String schema;
	@Expose
	public String objectId;
}
