/*
 * Carries full-screen ad data from a response: data holds one InviteData and one ScreenData, each
 * a Serializable holder of public fields. ScreenData puts fields that describe the ad next to
 * flags and counters about its local display (bShowed, bDownload, bClicked, nShowCount, lastTime).
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

/**
 * 获得的全屏广告数据
 * 
 */
public class GuangGaoResponseBean extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	// bShowed false: 没有显示过 true: 显示过
	// 只在app内有效，在每次app启动的时候，设置为false
	public static class ScreenData  implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public long userId;
		public long startDate;// 开始时间
		public long endDate;// 结束时间
		public String picUrl;// 图片路径 直接可以用
		public String redirectUrl;// 跳转到该url
		public boolean isRepeat; // 如果为true:重复显示
		public int id;
		public boolean bShowed;// 已经显示
		public boolean bDownload;
		public boolean bClicked;//已经点击了一次
		public int nShowCount = 0;//显示的次数  
		public long lastTime;//上次显示的时间，从1970-1-1 00:00:00 UTC以来的毫秒数
	}
	
	/**
	 * Here id and adId are Strings, while ScreenData.id is an int.
	 */
	public static class  InviteData  implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public long	startDate;			// 开始时间
		public long endDate;			// 结束时间
		public String adId ;			    //广告id 
		public String picUrl	;		//图片路径 直接可以用
		public String redirectUrl ;	    //跳转到该url
		public String title ;
		public String description ;
		public String id;
		public int jumpTime; 		//  准备跳转的时间
		public String clickType;		//点击类型
		
	}
	
	/**
	 * Neither member has an initializer, so either can be null when a response leaves it out;
	 * check each before use.
	 */
	public static class Data implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public InviteData invitedata;
		public ScreenData screendata; 
	}
	/**
	 * 请求返回的数据
	 * 
	 */
	public Data data;
	
}
