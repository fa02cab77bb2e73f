/*
 * Company verification request carrying industry, name, quality and scale codes, city, address and
 * introduction.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

/**
 * 公司认证类
 */
public class CompanyInfoRequestBean extends BaseRequest {

	public String positionIndustry;

	public String corpName;

	/**
	 * Boxed Integer, so an unset value stays null instead of defaulting to 0.
	 */
	public Integer corpQuality;
	public Integer corpScale;

	public String corpCity;

	public String corpAddress;

	public String corpIntro;

}
