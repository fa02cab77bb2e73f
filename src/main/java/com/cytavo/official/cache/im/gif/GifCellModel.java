package com.cytavo.official.cache.im.gif;

import java.io.Serializable;

/**
 * One animated sticker of the chat panel: name is its resource name ("gif1_1"; the preview is the
 * drawable of the same name with "png" for "gif"), desc its caption. The sticker sets are read from
 * the assets gif/gifN.txt (a JSON array of these).
 */
public class GifCellModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String desc;

	public GifCellModel() {
	}

	public GifCellModel(String name, String desc) {
		this.name = name;
		this.desc = desc;
	}
}
