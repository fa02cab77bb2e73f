/*
 * Models an HR account info response as a chain from data to info to user and corp, each level a
 * Serializable class of public fields. Any link can be null, so reading data.info.user.name needs
 * a check at each step. None of these classes declares serialVersionUID, so the JVM derives one
 * from the class shape, and any field change stops older serialized forms from being read back.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * HR相关信息
 * 
 */
public class HrInfoResponseBean extends BaseResponse implements Serializable
{
	public String result;

	public Data data;

	public static class Data implements Serializable
	{
		public InfoBean info;
	}

	public static class InfoBean implements Serializable
	{
		public boolean isComplete;	// 认证是否完成

		public UserBean user;	// 用户信息

		public CorpBean corp;	// 认证企业信息
	}

	public static class UserBean implements Serializable
	{
		/** 身份认证类型 */
		public int authType;	

		public boolean isSystemAvatar;
		
		/**
		 * One entry per ticket id with its count; it is null, not empty, when never assigned.
		 */
		public List<TicketBean> ticket;

		public boolean isActiveMobile;

		public String avatar;

		public String email;

		public String mobile;

		public String name;

		public int point;

		public String position;

		public int sex;

		/** 审核不通过 */
		public int countOfRejectJob;
		/** 延迟发布 */
		public int countOfPostLaterJob;
		/** 审核通过 */
		public int countOfPostJob;
		/** 已截止 */
		public int countOfStoppedJob;

		public int fee;
		
		public boolean isActiveEmail;

		public int businessStatus;

		/** 注册方式区分 */
		public int regType;

		/** 系统男性头像地址 */
		public String systemMaleAvatarUrl;
		/** 系统女性头像地址 */
		public String systemFemaleAvatarUrl;
	}

	public static class TicketBean implements Serializable
	{
		public int id;

		public int count;
	}

	public static class CorpBean implements Serializable
	{
		public String address;

		public int auditStatus;	// 审核状态

		public String cid;

		public List<Integer> industry;

		public String intro;

		public String name;

		public int quality;

		public int scale;

		public int type;
	}
}
