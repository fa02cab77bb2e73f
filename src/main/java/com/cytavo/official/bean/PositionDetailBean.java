/*
 * Position detail model: job name, salary, full-time, part-time and intern flags, location,
 * keywords, recruit count and intro. It also holds HR fields, invite letter text and audio, bonus
 * data, report and apply links, and nested corp, HR and part-time cards. Unlike
 * LbsPositionDetailResponseBean, it holds corpId as a long, hrResumeHandle as an int, and part
 * times as a list of PartTimeItem instead of one string.
 */
package com.cytavo.official.bean;

import java.util.List;

public class PositionDetailBean {
	public int hrUid;
	public String title;
	public String content;
	public String picUrl;
	public String shortUrl;
	public String reportUrl;
	public long corpId;
	public String hrName;
	public boolean isOnlineApplyJob;
	public String applyUrl;
	public boolean isCrawlJob;
	public String hrAvatar;
	public HrCardBean hrCard;
	public int inviteLetterType;
	public String inviteLetter;
	public String audioInviteLetterTxt;
	public int audioTimeSpan;
	public int isBonus;
	public String bonusAmount;
	public boolean showReportButton;
	public String corpLog;
	public String jobName;
	public boolean isFullTime;
	public boolean isPartTime;
	public boolean isIntern;
	public String corpName;
	public CorpCardBean corpCard;
	public String jobSalary;
	public int workedYearMin;
	public int internshipDays;
	public String salarySettlingName;
	public String corpCityName;
	public List<String> keywords;
	public String corpAddress;
	public int recruitNum;
	public String jobIntro;
	public PartTimeTimesBean partTimeTimes;
	public int hrJobCnt;
	public int hrResumeHandle;

	public static class CorpCardBean {
		public boolean isB2C;
		public String corpAvater;
		public String corpName;
		public String corpScaleName;
		public String corpQuality;
		public String corpURL;
		/**
		 * A double whose scale is not fixed by this class.
		 */
		public double scorePersent;
		public int companyCommentCount;
	}

	public static class HrCardBean {
		public String position;
		public String corpName;
	}

	public static class PartTimeTimesBean {
		public List<PartTimeItem> partTimes;
	}
}
