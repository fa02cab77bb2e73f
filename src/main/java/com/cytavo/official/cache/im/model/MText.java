/*
 * Text content. The one-argument constructor sets text, and the no-argument one leaves it null.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MText extends BaseContent {
	@Expose
	public String text;

	public MText() {
	}

	public MText(String text) {
		this.text = text;
	}
}
