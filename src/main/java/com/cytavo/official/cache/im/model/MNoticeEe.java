/*
 * Notice content whose fields are all @Expose; position is the one field whose JSON key differs,
 * since @SerializedName makes it read and write as positionName.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MNoticeEe extends BaseContent {
	/** 个人姓名 */
	@Expose
	public String name;
	/** 图像地址 */
	@Expose
	public String avatar;
	/** 标题 */
	@Expose
	public String text;

	/** 职位名称 */
	@Expose
	@SerializedName("positionName")
	public String position;

	/** 描述 */
	@Expose
	public String desc;

	@Expose
	public String param;

	@Expose
	public String uid;

	@Expose
	public String actionType;
	
	@Expose
	public String schema;
	
	@Expose
	public String directUrl;

}
