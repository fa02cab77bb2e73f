/*
 * Response to a stop request holding two integer counts, both 0 until set.
 */
package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

/**
 * 停止职位返回
 */
public class StopPositionResponseBean extends BaseResponse {

	public Data data;
	/**
	 * 数据封装类
	 *
	 */
	public class Data {
		public int numStop; // 停止的职位数量
		public int numPublish; // 职位可用性检查操作，可能存在职位项目被删除、状态不为正常状态等，执行该功能之后，
						// 将关联的招聘项目停止的数量
	}

}
