package com.cytavo.official.cache.im.gif;

/** A sticker offered with a chat opener; isSelected is 1 for the one chosen. */
public class GifCellModel4Opener extends GifCellModel {

	private static final long serialVersionUID = 1L;

	public int isSelected;
}
