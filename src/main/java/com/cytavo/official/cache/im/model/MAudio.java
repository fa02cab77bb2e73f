/*
 * Audio content: a url and an integer duration, both @Expose.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MAudio extends BaseContent {
	@Expose
	public String url;
	@Expose
	public int duration;
}
