/*
 * Adds one flag, inBlack, to the fields inherited from BaseData. The flag reads false until set.
 */
package com.cytavo.official.chat.main.conversation.bean;

import com.cytavo.official.bean.BaseData;

public class InBlackData extends BaseData {

	private boolean inBlack;

	public boolean isInBlack() {
		return inBlack;
	}

	public void setInBlack(boolean inBlack) {
		this.inBlack = inBlack;
	}
}
