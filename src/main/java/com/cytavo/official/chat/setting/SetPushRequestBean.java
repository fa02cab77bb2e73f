/*
 * Request body for push settings; each int field holds one notification switch and is sent along
 * with whatever BaseRequest carries.
 */
package com.cytavo.official.chat.setting;

import com.cytavo.official.http.BaseRequest;

/**
 * 推送设置bean
 */
public class SetPushRequestBean extends BaseRequest {

	public int nightNotDisturb;// 夜间免打扰设置
	public int newChance;
	public int system;// 系统消息
	public int privateMessage;// 聊天消息
	public int interviewInvitation;// 面试通知
	public int apply;// 简历投放
	public int invite;// 职位应聘
	public int flag;
	public int comment;
	public int tag;//标签
	
}
