/*
 * One search suggestion. The one-argument constructor leaves isQuickSearch false and
 * quickSearchWord null; the three-argument form sets the quick-search pair together.
 */
package com.cytavo.official.bean;

public class SuggestBean {
	public String suggestContent;
	public boolean isQuickSearch;
	public String quickSearchWord;

	public SuggestBean() {
	}

	public SuggestBean(String suggestContent) {
		this.suggestContent = suggestContent;
	}

	public SuggestBean(String suggestContent, boolean isQuickSearch, String quickSearchWord) {
		this.suggestContent = suggestContent;
		this.isQuickSearch = isQuickSearch;
		this.quickSearchWord = quickSearchWord;
	}
}
