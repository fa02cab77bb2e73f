package com.cytavo.official.chat.talentsearch.bean.entity;

/**
 * Plain data holder for one entry of the talent list response. Primitive fields default to 0 or
 * false when never set, so a missing gender reads as 0, the not-shown value, and a missing uid or
 * chatUid reads as 0.
 */
public class TalentInfoBean
{
	/**
	 * 头像链接
	 */
	public String headerSrc;
	/** 性别 (0：不显示 1:male 2:female) */
	public int gender;
	/**
	 * 性别名称(不显示;男;女)
	 */
	public String genderName;
	/**
	 * 姓名
	 */
	public String name;

	/**
	 * 学校/公司
	 */
	public String schoolOrCorp;
	/**
	 * 专业/职位
	 */
	public String majorOrPosition;
	/**
	 * 最后一次更新时间
	 */
	public String lastUpdateDate;
	

	/** 人才的Uid */
	public int uid;
	/** 人才的ChatUid */
	public int chatUid;
	/**
	 * 最后登录
	 */
	public String lastlogin;
	/**
	 * 年龄
	 */
	public int age;
	/**
	 * 居住地
	 */
	public String liveCity;
	/**
	 * 工作经历
	 */
	public String experience;
	/**
	 * 学历/行业
	 */
	public String degreeOrIndustry;
	/**
	 * 自我简介
	 */
	public String selfIntro;
	/**
	 * 期望薪资
	 */
	public String salary;
	/**
	 * 来源标签
	 */
	public String sourceType;

	/**
	 * 邮箱
	 */
	public String email;

	/**
	 * 手机号
	 */
	public String phoneNum;
	/**
	 * 是否简历
	 */
	public boolean hasResume;
	/**
	 * 简历链接
	 */
	public String url;
	/**
	 * 是否感兴趣
	 */
	public boolean isInterest;
	/**
	 * 是否卡片
	 */
	public int viewType;
	
	/**
	 * 是否付费
	 */
	public boolean isElite;
	
	
	/**
	 * 是否 不能查看候选人详情
	 */
	public boolean isCanViewProfile;
	
	/**
	 * 是否 不能查看候选人联系方式
	 */
	public boolean isCanViewContact;
	
	/**
	 * 是否 不能查看候选人简历
	 */
	public boolean isCanViewResume;
	
	/**
	 * 是否有联系方式
	 */
	public boolean isEmptyContact;
	
	
	
	

}
