/*
 * Intent extra key and the int values that tell the complete-info screen how it was opened. The
 * sender puts one value under INTENT_KEY_ENTRY and the receiver branches on it; the six values 1
 * to 6 are distinct, so each entry path can be told apart.
 */
package com.cytavo.official.bean;

public class CompleteInfoEntry {
	/**
	 * Intent 中完善信息入口类型的键
	 */
	public static final String INTENT_KEY_ENTRY = "CompleteInfoEntry";

	/**
	 * 完善信息从注册过来的
	 */
	public static final int REGISTER = 1;

	/**
	 * 完善信息从登录过来的
	 */
	public static final int LOGIN = 2;

	/**
	 * 主屏幕中“完善个人信息”弹窗
	 */
	public static final int MAIN_DIALOG = 3;
	
	/**
	 * 认证失败
	 */
	public static final int AUTH_FAILED = 4;
	
	/**
	 * 重填公司
	 */
	public static final int AUTH_CHANGE_CORP = 5;
	
	/**
	 * 推送跳到该界面
	 */
	public static final int PUSH_TO_COMPLETE = 6;

}
