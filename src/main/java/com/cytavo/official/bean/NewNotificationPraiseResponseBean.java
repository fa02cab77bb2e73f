/*
 * Carries a praise count and one NewZanbean model on top of what BaseResponse holds, through plain
 * getters and setters over package-private fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class NewNotificationPraiseResponseBean extends BaseResponse {
	int cnt;
	NewZanbean model;

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public NewZanbean getModel() {
		return model;
	}

	public void setModel(NewZanbean model) {
		this.model = model;
	}

}
