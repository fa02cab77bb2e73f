package com.cytavo.official.util;

import com.cytavo.official.bean.Degree;

/**
 * 学位选择回调.
 */
public interface DegreeCallback {
	/**
	 * 学位选择回调
	 * @param userDegree 用户学位
	 * @param degreeType 学历类型
	 */
	public void onDegreeSelected(Degree userDegree, int degreeType);
}
