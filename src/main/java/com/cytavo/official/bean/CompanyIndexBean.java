/*
 * Company detail response holding identity and logo fields, follow state, rating percentages,
 * counts for several content modules, a list of positions and five impression values. Fields are
 * package-private and partly declared after their accessors, which Java allows. The class is
 * Serializable but declares no serialVersionUID, so the JVM derives one from the class shape, and
 * adding or removing a member changes it and breaks reading previously serialized instances.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 公司详情
 */
public class CompanyIndexBean extends BaseResponse implements Serializable {

	/**
	 * Numeric company id, 0 when the response omits it.
	 */
	int corpId;

	/**
	 * Numeric quality code; companyQualityName carries its display text separately.
	 */
	int quality;

	/**
	 * Follower count, distinct from the boolean isfollowed for the current user.
	 */
	int follows;

	// 是否关注
	boolean isfollowed;

	// 评价百分比
	float scorePersent;

	// 真实评价人数
	int scoreCnt;

	// ceo评价百分比
	float ceoPraise;

	// 投票人数
	int ceoVoteCount;

	/**
	 * Number of open positions, kept apart from positionsInfos, which holds the position entries
	 * themselves.
	 */
	int jobCount;

	// 其他模块数据
	int campusCount;

	/**
	 * Count for one more content module, grouped with campusCount under the other-modules comment.
	 */
	int strategyCount;

	// 公司互动个数
	int corpDiscussCount;

	// 面经个数
	int interviewExpCount;

	// 印象个数
	int companyCommentCount;

	/**
	 * Null when absent; callers should check before iterating.
	 */
	List<PositionsInfosBean> positionsInfos;

	/**
	 * proId is a String here, while corpId is an int.
	 */
	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	/**
	 * Display names paired with the numeric codes in positionIndustries; nothing in this class
	 * keeps the two lists aligned.
	 */
	public List<String> getPositionIndustryNames() {
		return positionIndustryNames;
	}

	public void setPositionIndustryNames(List<String> positionIndustryNames) {
		this.positionIndustryNames = positionIndustryNames;
	}

	public String getCompanyQualityName() {
		return companyQualityName;
	}

	public void setCompanyQualityName(String companyQualityName) {
		this.companyQualityName = companyQualityName;
	}

	/**
	 * Text form of quality, sent separately rather than derived from the numeric code.
	 */
	String companyQualityName;

	String proId;
	List<String> positionIndustryNames;

	/**
	 * The five impression values are doubles, unlike the int counts above, so they can carry
	 * fractional values.
	 */
	double impressionCareerCount;

	double impressionSkillCount;

	double impressionAtmosCount;

	double impressionPressureCount;

	double impressionProspectCount;

	public int getCorpId() {
		return corpId;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo11Large() {
		return logo11Large;
	}

	public void setLogo11Large(String logo11Large) {
		this.logo11Large = logo11Large;
	}

	/**
	 * Accessor and field keep the spelling logo11Midle, unlike logo11Middle in
	 * AttentionCompanyBean.
	 */
	public String getLogo11Midle() {
		return logo11Midle;
	}

	public void setLogo11Midle(String logo11Midle) {
		this.logo11Midle = logo11Midle;
	}

	public List<Integer> getPositionIndustries() {
		return positionIndustries;
	}

	public void setPositionIndustries(List<Integer> positionIndustries) {
		this.positionIndustries = positionIndustries;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	/**
	 * The boolean getter is named isIsfollowed because the field itself is called isfollowed.
	 */
	public boolean isIsfollowed() {
		return isfollowed;
	}

	public void setIsfollowed(boolean isfollowed) {
		this.isfollowed = isfollowed;
	}

	public float getScorePersent() {
		return scorePersent;
	}

	public void setScorePersent(float scorePersent) {
		this.scorePersent = scorePersent;
	}

	public float getCeoPraise() {
		return ceoPraise;
	}

	public void setCeoPraise(float ceoPraise) {
		this.ceoPraise = ceoPraise;
	}

	public int getJobCount() {
		return jobCount;
	}

	public void setJobCount(int jobCount) {
		this.jobCount = jobCount;
	}

	public int getCampusCount() {
		return campusCount;
	}

	public void setCampusCount(int campusCount) {
		this.campusCount = campusCount;
	}

	/**
	 * interactionCount is a separate field from corpDiscussCount, and each has its own accessors.
	 */
	public int getInteractionCount() {
		return interactionCount;
	}

	public void setInteractionCount(int interactionCount) {
		this.interactionCount = interactionCount;
	}

	public int getCorpDiscussCount() {
		return corpDiscussCount;
	}

	public void setCorpDiscussCount(int corpDiscussCount) {
		this.corpDiscussCount = corpDiscussCount;
	}

	public int getInterviewExpCount() {
		return interviewExpCount;
	}

	public void setInterviewExpCount(int interviewExpCount) {
		this.interviewExpCount = interviewExpCount;
	}

	public int getCompanyCommentCount() {
		return companyCommentCount;
	}

	public void setCompanyCommentCount(int companyCommentCount) {
		this.companyCommentCount = companyCommentCount;
	}

	public int getStrategyCount() {
		return strategyCount;
	}

	public void setStrategyCount(int strategyCount) {
		this.strategyCount = strategyCount;
	}

	public List<PositionsInfosBean> getPositionsInfos() {
		return positionsInfos;
	}

	public void setPositionsInfos(List<PositionsInfosBean> positionsInfos) {
		this.positionsInfos = positionsInfos;
	}

	public int getScoreCnt() {
		return scoreCnt;
	}

	public void setScoreCnt(int scoreCnt) {
		this.scoreCnt = scoreCnt;
	}

	public int getCeoVoteCount() {
		return ceoVoteCount;
	}

	public void setCeoVoteCount(int ceoVoteCount) {
		this.ceoVoteCount = ceoVoteCount;
	}

	/**
	 * Declared after its accessors; its position has no effect on behaviour.
	 */
	int interactionCount;

	String name;

	String logo11Large;

	String logo11Midle;

	/**
	 * Numeric industry codes, null until set.
	 */
	List<Integer> positionIndustries;

	public String getScaleName() {
		return scaleName;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	String scaleName;

	String cityName;

	/**
	 * Each impression accessor reads and writes its own field with no scaling or rounding.
	 */
	public double getImpressionCareerCount() {
		return impressionCareerCount;
	}

	public void setImpressionCareerCount(double impressionCareerCount) {
		this.impressionCareerCount = impressionCareerCount;
	}

	public double getImpressionSkillCount() {
		return impressionSkillCount;
	}

	public void setImpressionSkillCount(double impressionSkillCount) {
		this.impressionSkillCount = impressionSkillCount;
	}

	public double getImpressionAtmosCount() {
		return impressionAtmosCount;
	}

	public void setImpressionAtmosCount(double impressionAtmosCount) {
		this.impressionAtmosCount = impressionAtmosCount;
	}

	public double getImpressionPressureCount() {
		return impressionPressureCount;
	}

	public void setImpressionPressureCount(double impressionPressureCount) {
		this.impressionPressureCount = impressionPressureCount;
	}

	public double getImpressionProspectCount() {
		return impressionProspectCount;
	}

	public void setImpressionProspectCount(double impressionProspectCount) {
		this.impressionProspectCount = impressionProspectCount;
	}

}
