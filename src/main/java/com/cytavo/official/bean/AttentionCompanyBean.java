/*
 * Company entry for lists of followed companies. Equality and hashing use only corp_id, so two
 * entries for the same company match in sets and maps even when names, logos, isFollowed or the UI
 * flag selected differ.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AttentionCompanyBean extends BaseResponse implements Serializable{

	public static final long serialVersionUID = 3297881449211146625L;
	/**
	 * The only field that equals and hashCode read.
	 */
	public int corp_id;//公司ID
	public String logo11Large;//公司logo大
	public boolean isVip;//是否为VIP
	public String logo11Middle;//公司logo中
	public String corpQualityName;//公司性质名称
	public List<String> corpIndtyNames;//公司行业名称
	public String corp_name;
	public int corp_quality;
	public List<Integer> corp_indty;
	public List<String> cityNames;
	public List<Integer> city_id;
	public int isFollowed;
	public boolean selected;

	@Override
	public int hashCode() {
		// Computes 31 * 1 + corp_id. For example, corp_id 5 gives 36, consistent with equals
		// comparing corp_id alone.
		final int prime = 31;
		int result = 1;
		result = prime * result + corp_id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass is never equal to a plain
		// AttentionCompanyBean.
		if (getClass() != obj.getClass())
			return false;
		AttentionCompanyBean other = (AttentionCompanyBean) obj;
		if (corp_id != other.corp_id)
			return false;
		return true;
	}
	
}
