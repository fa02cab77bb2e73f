/*
 * Content holding titles, two ComplexInfo lists, a ComplexAidMenu button list, paging fields
 * (curPage, isLastPage), locStatus, keywords and type codes. Every field is @Expose, so
 * toJsonObject also writes the nested lists.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;
import java.util.ArrayList;

public class MComplex extends BaseContent {
	@Expose
	public int locType;
	@Expose
	public int subType;
	@Expose
	public String localFinalTitle;
	@Expose
	public String title;
	@Expose
	public ArrayList<ComplexInfo> locFinalInfos;
	@Expose
	public ArrayList<ComplexInfo> urlInfos;
	@Expose
	public ArrayList<ComplexAidMenu> buttonList;
	@Expose
	public int curPage;
	@Expose
	public int isLastPage;
	@Expose
	public int locStatus;
	@Expose
	public String keywords;
	@Expose
	public int type;
}
