/*
 * Holds EmployeeBean entries and a hasMore flag that stays false unless set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.util.List;

public class PreEmployeeResponseBean extends BaseResponse {
	public List<EmployeeBean> preEmployeeList;
	public boolean hasMore;
}
