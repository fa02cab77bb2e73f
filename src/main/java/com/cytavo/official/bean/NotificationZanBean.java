/*
 * Serializable response that carries a count and one ZanBean model, stored in package-private
 * fields and exposed through getters and setters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class NotificationZanBean extends BaseResponse implements Serializable {
	int cnt;
	ZanBean model;

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public ZanBean getModel() {
		return model;
	}

	public void setModel(ZanBean model) {
		this.model = model;
	}

}
