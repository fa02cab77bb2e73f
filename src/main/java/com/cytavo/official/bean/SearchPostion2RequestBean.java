/*
 * Position search request whose filters are all int codes defaulting to 0, with salary and
 * salaryUnit as separate fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class SearchPostion2RequestBean extends BaseRequest {
	public int page;
	public int pageSize;
	public String keyword;
	public String city;
	public int salary;
	public int salaryUnit;
	public int positionFunction;
	public int degree;
	public int industry;
	public int quality;
	public int experience;
	public int recruitType;
	public int major;
}
