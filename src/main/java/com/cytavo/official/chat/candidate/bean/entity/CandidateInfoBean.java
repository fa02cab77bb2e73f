package com.cytavo.official.chat.candidate.bean.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Flat, serializable record of one candidate: profile, contact details, application and interview
 * fields, tags, plus lists of education and work entries. Every field is public and mutable, and
 * dates are held as strings, not parsed.
 */
public class CandidateInfoBean implements Serializable {
	
	public String candidateType;
	public int age;
	public String schoolOrCorp;
	public String majorOrPosition;
	public String startOrExperience;
	public boolean hasPhone;
	public boolean hasExchangePhone;
	public boolean isFav;
	/**
	 * Declared as List, so the concrete list assigned must itself be serializable for the bean to
	 * serialize.
	 */
	public List<EduExpBean> educations;
	public List<WorkExpBean> workExperiences;
	public String userAvatar;
	public String userName;
	public int userSex;
	public String userSexName;
	public String liveCity;
	public String degreeOrIndustry;
	public String jobSource;
	public int favorite;
	public boolean isPaid;
	public String encryptedId;
	public int jobSeq;
	public String jobName;
	public String mobile;
	public String email;
	public String applyTime;
	public int applyId;
	public String desc;
	/**
	 * ArrayList is used directly, which is serializable.
	 */
	public ArrayList<String> tags;
	public String resumeOrProfileUrl;
	public boolean isRead;
	public boolean contacted;
	public boolean isElite;
	public String kindName;
	public boolean isBuddy;
	public boolean isVideoInterview;
	public boolean applier; // true: applied to the position; false: only showed interest
	public int interviewStatus;
	public String interviewUrl;
	public int auid;

	/**
	 * 渠道类型 普通403 vip405
	 */
	public int kind;

	/**
	 * An inner class, so each entry holds a reference to its enclosing CandidateInfoBean;
	 * serializing one entry serializes that outer bean too.
	 */
	public class EduExpBean implements Serializable {
		/**
		 * 学校名称
		 */
		public String schoolName;
		/**
		 * 获得学位
		 */
		public String degree;
		/**
		 * 主修专业
		 */
		public String major;

		/**
		 * 开始时间
		 */
		public String startDate;

		/**
		 * 结束时间
		 */
		public String endDate;
	}

	/**
	 * Like EduExpBean, an inner class tied to its enclosing bean.
	 */
	public class WorkExpBean implements Serializable {
		/**
		 * 公司名称
		 */
		public String corpName;
		/**
		 * 职位名称
		 */
		public String position;
		/**
		 * 工作类型(全职、实习...)
		 */
		public String jobKind;

		/**
		 * 开始时间
		 */
		public String startDate;

		/**
		 * 结束时间
		 */
		public String endDate;
	}
}
