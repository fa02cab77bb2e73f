/*
 * Holds one job posting, received as an HTTP response (the class extends BaseResponse) and also
 * stored as a row of the GoudaJobResponseBean table through ORMLite. Nearly every field carries
 * @DatabaseField and is saved column by column; cardType has none, so it exists only in memory.
 * Each row's key is the database-assigned generatidId, and corpCard links to a CorpCardModel row
 * that ORMLite loads together with the job. The accessors only read and write fields, and isVip
 * and label can each be reached through more than one accessor that share one field.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 勾搭职位实体类
 * 
 */
@DatabaseTable(tableName = "GoudaJobResponseBean")
public class GoudaJobResponseBean extends BaseResponse implements Serializable
{
	/**
	 * Java serialization only reads back streams whose stored value matches this one, so changing
	 * it makes earlier serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1596891709020807998L;
	/**
	 * ORMLite fills this key on insert, so a new object reads 0 until it is created; jid is an
	 * ordinary column with no unique constraint, so saving two objects with the same jid gives two
	 * rows with different generatidId values.
	 */
	@DatabaseField(generatedId = true)
	private int generatidId;
	@DatabaseField
	private int onlineStatus;
	/** 职位ID */
	@DatabaseField
	private String jid;
	/** 职位名称 */
	@DatabaseField
	private String name;
	/** 企业ID */
	@DatabaseField
	private int corpId;
	/**
	 * Saved as a boolean column and read through both isLabel and getLabel; setLabel is its only
	 * setter.
	 */
	@DatabaseField
	private boolean label;
	/** 应聘状态 */
	@DatabaseField
	private int applyStatus;
	/** 职位提交时间 */
	@DatabaseField
	private long updateTimeInMain;
	/** 最小工作经验 */
	@DatabaseField
	private int workedYearMin;
	/** 公司名称 */
	@DatabaseField
	private String companyName;
	/** 城市名称 */
	@DatabaseField
	private String cityName;
	/** 真实薪资 */
	@DatabaseField
	private int realSalary;
	/** 最小薪资 */
	@DatabaseField
	private int salaryMin;
	/** 最大薪资 */
	@DatabaseField
	private int salaryMax;
	/** 薪资单位 */
	@DatabaseField
	private String salaryUnitName;
	/** HR的已处理简历数 */
	@DatabaseField
	private int hrResumeHandle;
	/** HR的发布职位数 */
	@DatabaseField
	private int hrPostingCount;
	/** 招聘人数 */
	@DatabaseField
	private int headCount;
	/** 公司logo */
	@DatabaseField
	private String logoUrl;
	/**
	 * Four accessors reach this one column, getIsVip/setIsVip and isVip/setVip, so a value written
	 * through either setter is seen by both getters.
	 */
	@DatabaseField
	private boolean isVip;
	/** 兼职日常 */
	@DatabaseField
	private String partTime;
	/** 可接受应届生 */
	@DatabaseField
	private boolean acceptFreshGraduate;
	/** 置顶 */
	@DatabaseField
	private boolean stickTop;
	/** 关键词 */
	@DatabaseField
	private String keywords;
	/** Hr头像 */
	@DatabaseField
	private String hrAvatar;
	/** Hr姓名 */
	@DatabaseField
	private String hrName;
	/** 学历 */
	@DatabaseField
	private String educationDegreeName;
	/** 结薪 */
	@DatabaseField
	private String salarySettlingName;
	/** HR用户ID */
	@DatabaseField
	private int hrUid;

	public int cardType;

	/** 最少实习天数 */
	@DatabaseField
	private int internshipDays;
	/**
	 * poi, feature, hrPosition, intro and infoType are saved as plain columns, and this class
	 * never checks or converts their values.
	 */
	@DatabaseField
	private String poi;
	
	@DatabaseField
	private String feature;
	
	@DatabaseField
	private String hrPosition;
	
	@DatabaseField
	private String intro;
	
	@DatabaseField
	private int infoType; 
	
	/**
	 * With foreign=true this table stores only the CorpCardModel's id; foreignAutoRefresh=true
	 * makes ORMLite run an extra query on each load to fill in the rest of that object. Saving
	 * this bean does not save the CorpCardModel, so that object needs its own row for the link to
	 * resolve.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private CorpCardModel corpCard;
	
	/** 是否是爬取职位 */
	@DatabaseField
	private boolean isCrawlJob;
	
	/** 爬取的职位的链接 */
	@DatabaseField
	private String crawJobUrl;
	
	/** 是否已过期 */
	@DatabaseField
	private boolean isExpired;
	/** 是否是应聘职位 */
	@DatabaseField
	private boolean isApply;
	
	/** 是否是收藏职位 */
	@DatabaseField
	private boolean isFav;

	/** 是否在线应聘 */
	@DatabaseField
	private boolean isOnlineApplyJob;
	
	/** 在线应聘的url	*/
	@DatabaseField
	private String applyUrl;
	
	/**
	 * Returns the same field as isVip().
	 */
	public boolean getIsVip()
	{
		return isVip;
	}

	/**
	 * Same effect as setVip; either setter changes what both getters return.
	 */
	public void setIsVip(boolean isVip)
	{
		this.isVip = isVip;
	}

	public int getCardType()
	{
		return cardType;
	}

	public void setCardType(int cardType)
	{
		this.cardType = cardType;
	}

	/**
	 * Returns 0 for an object not yet inserted, because ORMLite sets the value only on create.
	 */
	public int getGeneratidId()
	{
		return generatidId;
	}

	public void setGeneratidId(int generatidId)
	{
		this.generatidId = generatidId;
	}
	
	public boolean isVip()
	{
		return isVip;
	}

	public void setVip(boolean isVip)
	{
		this.isVip = isVip;
	}

	/**
	 * Returns the same field as getLabel().
	 */
	public boolean isLabel()
	{
		return label;
	}

	public int getOnlineStatus()
	{
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus)
	{
		this.onlineStatus = onlineStatus;
	}

	public boolean isStickTop()
	{
		return stickTop;
	}

	public void setStickTop(boolean stickTop)
	{
		this.stickTop = stickTop;
	}

	public int getInfoType()
	{
		return infoType;
	}

	public void setInfoType(int infoType)
	{
		this.infoType = infoType;
	}

	public String getPoi()
	{
		return poi;
	}

	public void setPoi(String poi)
	{
		this.poi = poi;
	}

	public int getWorkedYearMin()
	{
		return workedYearMin;
	}

	public void setWorkedYearMin(int workedYearMin)
	{
		this.workedYearMin = workedYearMin;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl)
	{
		this.logoUrl = logoUrl;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}

	public int getRealSalary()
	{
		return realSalary;
	}

	public void setRealSalary(int realSalary)
	{
		this.realSalary = realSalary;
	}

	public int getSalaryMin()
	{
		return salaryMin;
	}

	public void setSalaryMin(int salaryMin)
	{
		this.salaryMin = salaryMin;
	}

	public int getSalaryMax()
	{
		return salaryMax;
	}

	public void setSalaryMax(int salaryMax)
	{
		this.salaryMax = salaryMax;
	}

	public String getSalaryUnitName()
	{
		return salaryUnitName;
	}

	public void setSalaryUnitName(String salaryUnitName)
	{
		this.salaryUnitName = salaryUnitName;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public long getUpdateTimeInMain()
	{
		return updateTimeInMain;
	}

	public void setUpdateTimeInMain(long updateTimeInMain)
	{
		this.updateTimeInMain = updateTimeInMain;
	}

	public int getApplyStatus()
	{
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus)
	{
		this.applyStatus = applyStatus;
	}

	public int getHrPostingCount()
	{
		return hrPostingCount;
	}

	public void setHrPostingCount(int hrPostingCount)
	{
		this.hrPostingCount = hrPostingCount;
	}

	public int getHeadCount()
	{
		return headCount;
	}

	public void setHeadCount(int headCount)
	{
		this.headCount = headCount;
	}

	public String getJid()
	{
		return jid;
	}

	public void setJid(String jid)
	{
		this.jid = jid;
	}

	public int getInternshipDays()
	{
		return internshipDays;
	}

	public void setInternshipDays(int internshipDays)
	{
		this.internshipDays = internshipDays;
	}

	public String getFeature()
	{
		return feature;
	}

	public void setFeature(String feature)
	{
		this.feature = feature;
	}

	public String getIntro()
	{
		return intro;
	}

	public void setIntro(String intro)
	{
		this.intro = intro;
	}

	public int getHrUid()
	{
		return hrUid;
	}

	public void setHrUid(int hrUid)
	{
		this.hrUid = hrUid;
	}

	public String getHrAvatar()
	{
		return hrAvatar;
	}

	public void setHrAvatar(String hrAvatar)
	{
		this.hrAvatar = hrAvatar;
	}

	public String getHrName()
	{
		return hrName;
	}

	public void setHrName(String hrName)
	{
		this.hrName = hrName;
	}

	public String getEducationDegreeName()
	{
		return educationDegreeName;
	}

	public void setEducationDegreeName(String educationDegreeName)
	{
		this.educationDegreeName = educationDegreeName;
	}

	public String getSalarySettlingName()
	{
		return salarySettlingName;
	}

	public void setSalarySettlingName(String salarySettlingName)
	{
		this.salarySettlingName = salarySettlingName;
	}

	public String getPartTime()
	{
		return partTime;
	}

	public void setPartTime(String partTime)
	{
		this.partTime = partTime;
	}

	public boolean isAcceptFreshGraduate()
	{
		return acceptFreshGraduate;
	}

	public void setAcceptFreshGraduate(boolean acceptFreshGraduate)
	{
		this.acceptFreshGraduate = acceptFreshGraduate;
	}

	public int getHrResumeHandle()
	{
		return hrResumeHandle;
	}

	public void setHrResumeHandle(int hrResumeHandle)
	{
		this.hrResumeHandle = hrResumeHandle;
	}

	public String getHrPosition()
	{
		return hrPosition;
	}

	public void setHrPosition(String hrPosition)
	{
		this.hrPosition = hrPosition;
	}

	public int getCorpId()
	{
		return corpId;
	}

	public void setCorpId(int corpId)
	{
		this.corpId = corpId;
	}

	public String getKeywords()
	{
		return keywords;
	}

	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}

	/**
	 * After a load this is the CorpCardModel that ORMLite fetched by the stored id.
	 */
	public CorpCardModel getCorpCard()
	{
		return corpCard;
	}

	/**
	 * Changes only which CorpCardModel id is written on the next save of this bean; the
	 * CorpCardModel's own columns are not written.
	 */
	public void setCorpCard(CorpCardModel corpCard)
	{
		this.corpCard = corpCard;
	}

	/**
	 * This accessor and those for fav, expired, onlineApplyJob and crawlJob drop the "is" prefix
	 * (isApply/setApply), the JavaBeans form for a boolean property named apply, while the fields
	 * keep the prefix.
	 */
	public boolean isApply()
	{
		return isApply;
	}

	public void setApply(boolean isApply)
	{
		this.isApply = isApply;
	}

	public boolean isFav()
	{
		return isFav;
	}

	public void setFav(boolean isFav)
	{
		this.isFav = isFav;
	}

	public boolean isExpired()
	{
		return isExpired;
	}

	public void setExpired(boolean isExpired)
	{
		this.isExpired = isExpired;
	}

	public boolean isOnlineApplyJob()
	{
		return isOnlineApplyJob;
	}

	public void setOnlineApplyJob(boolean isOnlineApplyJob)
	{
		this.isOnlineApplyJob = isOnlineApplyJob;
	}

	public String getApplyUrl()
	{
		return applyUrl;
	}

	public void setApplyUrl(String applyUrl)
	{
		this.applyUrl = applyUrl;
	}

	public boolean isCrawlJob()
	{
		return isCrawlJob;
	}

	public void setCrawlJob(boolean isCrawlJob)
	{
		this.isCrawlJob = isCrawlJob;
	}

	public String getCrawJobUrl()
	{
		return crawJobUrl;
	}

	public void setCrawJobUrl(String crawJobUrl)
	{
		this.crawJobUrl = crawJobUrl;
	}

	/**
	 * Same field as isLabel(); both return the saved boolean.
	 */
	public boolean getLabel()
	{
		return label;
	}

	public void setLabel(boolean label)
	{
		this.label = label;
	}

	/**
	 * Static, so it reads no instance state and is not part of any row.
	 */
	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

}
