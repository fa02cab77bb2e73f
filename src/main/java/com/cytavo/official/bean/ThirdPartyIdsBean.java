/*
 * Serializable response carrying a list of third-party channel id records and a status flag for
 * whether an application relationship exists. Each is read and replaced through a plain getter and
 * setter.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 第三方渠道信息
 */

public class ThirdPartyIdsBean extends BaseResponse implements Serializable {
	
	private ArrayList<ThirdPartyBaseBean> thirdPartyIds;
	/**
	 * status为0代表未创建应聘关系，1代表创建应聘关系
	 */
	private int status;
	
	/****************************** getter and setter start *********************************************************************/
	public ArrayList<ThirdPartyBaseBean> getThirdPartyIds() {
		// Returns the stored list itself, so callers that modify it change this bean's contents.
		return thirdPartyIds;
	}

	public void setThirdPartyIds(ArrayList<ThirdPartyBaseBean> thirdPartyIds) {
		this.thirdPartyIds = thirdPartyIds;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	/*************************************** getter and setter end *****************************************************************/
}
