package com.cytavo.official.chat.candidate.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable response holding a Data list of GuangGao entries, each with a picture URL, start
 * and end times as longs, display time, title, id and several flags. GuangGao and Data are static
 * nested classes, so each serializes without an enclosing instance, and all three pin
 * serialVersionUID at 1 so the version id stays fixed across recompiles.
 */
public class SplashGuangGaoResponseBean extends BaseResponse implements
		Serializable {
	private static final long serialVersionUID = 1L;
	public Data data;

	public static class GuangGao implements Serializable {
		private static final long serialVersionUID = 1L;
		public String picUrl; // 图片url
		public long startDate; // 广告开始的时间
		public long endDate; // 广告结束的时间
		public String schema;// 点击广告跳转的schema
		public boolean bDownload;// 若是h5的广告，此字段为true（ps:可能紧急情况下会用来标识是否进行图片的自动下载）
		public int time;// 显示时长
		public String title;// 广告标题
		public int id;// 广告id（服务器使用）
		public boolean isJump;// 是否可以点击跳转
		public boolean bShowed;// 当前广告，是否显示过
		public boolean h5;// 是否是内嵌网页
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<GuangGao> content; // 广告的list
	}
}
