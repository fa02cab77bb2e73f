/*
 * Models a user account's data, persisted in two separate ways. Fields marked @DatabaseField are
 * mapped by ORMLite into the User table, keyed by cacheId. Unmarked fields such as eidObject,
 * bindPlatformList or the dialog texts live only in the object and its Java serialized form.
 * getUserValues is the other path: it copies a fixed set of fields into Android ContentValues
 * keyed by the TABLE_COLUMN_ constants. Apart from that method, the members are plain fields with
 * accessors that store and return values unchanged.
 */
package com.cytavo.official.chat.login.bean;

import android.content.ContentValues;

import com.cytavo.official.bean.BindPlatformBean;
import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * ORMLite uses the tableName given here; the TABLE_NAME constant below is a separate string with
 * different case, and ORMLite does not read it.
 */
@DatabaseTable(tableName = "User")
public class User extends BaseResponse implements Serializable {

	public static final String TABLE_NAME = "user";

	/**
	 * These names key the ContentValues that getUserValues builds, and only some of them are
	 * filled there. ORMLite names its columns after the annotated fields instead, so these strings
	 * need not match the ORMLite table.
	 */
	public static final String TABLE_COLUMN_ACCESS_TOKEN = "access_token";
	public static final String TABLE_COLUMN_TOKEN_TYPE = "token_type";
	public static final String TABLE_COLUMN_EXPIRES_IN = "expires_in";
	public static final String TABLE_COLUMN_DEFAULT_EMAIL = "default_email";
	public static final String TABLE_COLUMN_GENDER = "gender";
	public static final String TABLE_COLUMN_PROFILE = "profile";
	public static final String TABLE_COLUMN_TOKEN_SECRET = "token_secret";
	public static final String TABLE_COLUMN_BIND_PLATFORMS = "bind_platforms";
	public static final String TABLE_COLUMN_VERIFIER = "verifier";
	public static final String TABLE_COLUMN_NAME = "name";
	public static final String TABLE_COLUMN_USERTYPE = "userType";
	public static final String TABLE_COLUMN_UID = "uid";
	public static final String TABLE_COLUMN_INDENTITY = "indentity";
	public static final String TABLE_COLUMN_AVATAR30 = "avatar_30";
	public static final String TABLE_COLUMN_EMAIL = "email";
	public static final String TABLE_COLUMN_EMAILISVALIDATE = "emailsValidate";
	public static final String TABLE_COLUMN_LIVE_CITY = "live_city";
	public static final String TABLE_COLUMN_MOBILE = "mobile";
	public static final String TABLE_COLUMN_MOBILEVALIDATE = "mobileValidate";
	public static final String TABLE_COLUMN_SCHOOL_NAME = "school_name";
	public static final String TABLE_COLUMN_SEX = "sex";
	public static final String TABLE_COLUMN_POSITION_NAME = "position";
	public static final String TABLE_COLUMN_CORP_NAME = "corp_name";
	public static final String TABLE_COLUMN_USER_ID = "user_id";
	public static final String TABLE_COLUMN_DEGREE = "degree";
	public static final String TABLE_COLUMN_SHENFEN = "shenfen";
	public static final String TABLE_COLUMN_START_DATE = "start_date";
	public static final String TABLE_COLUMN_MAJOR = "major";
	public static final String TABLE_COLUMN_MAJOR_NAME = "major_name";
	public static final String TABLE_COLUMN_EMAIL_IS_VALIDATE = "email_is_validate";
	public static final String TABLE_COLUMN_PASSWORD = "password";
	public static final String TABLE_COLUMN_PLATFORM = "platform";
	/**
	 * The value "t" matches the field t, which getUserValues writes under this key.
	 */
	public static final String TABLE_COLUMN_COOKIE = "t";
	public static final String TABLE_COLUMN_POSITION_INDUSTRY = "positionIndustry";
	public static final String TABLE_COLUMN_POSITION_INDUSTRY_NAME = "positionIndustryName";
	public static final String TABLE_COLUMN_BIND_SIGNATURE = "signature";

	private int id;
	private EidObjectBean eidObject;
	private long endDate;
	@DatabaseField
	private int identity;
	/**
	 * eid, authenticode, password and mobileValidate stay out of the ORMLite table, and
	 * getUserValues does not copy them either.
	 */
	private int eid;
	@DatabaseField
	private String city;
	private String authenticode;
	private String password;
	private boolean mobileValidate;
	@DatabaseField
	private String userName;
	@DatabaseField
	private int sex;
	@DatabaseField
	private int userType;
	private int followCorpCount;
	@DatabaseField
	private String avatar;
	@DatabaseField
	private int major;
	@DatabaseField
	private String majorName;
	@DatabaseField
	private String schoolName;
	@DatabaseField
	private String mobile;
	@DatabaseField
	private String email;
	@DatabaseField
	private String userId;
	@DatabaseField
	private long startDate;
	@DatabaseField
	private int degree;
	@DatabaseField
	private String shenFen;
	/**
	 * emailsValidate, liveCity and uid are not persisted by ORMLite. getUserValues skips liveCity
	 * too and fills its live_city key from city instead.
	 */
	private boolean emailsValidate;
	private String liveCity;
	private String uid;
	@DatabaseField
	private String corpName;
	@DatabaseField
	private String position;
	@DatabaseField
	private int positionIndustry;
	@DatabaseField
	private String positionIndustryName;
	/**
	 * t is stored by ORMLite and also written by getUserValues under TABLE_COLUMN_COOKIE.
	 */
	@DatabaseField
	private String t;
	private boolean resumeOk;
	/**
	 * bindPlatformList is kept only in memory and in serialized copies. The getter hands out the
	 * list held here, so changes made through it reach this object.
	 */
	private List<BindPlatformBean> bindPlatformList;
	private int isHr;

	public boolean isResumeOk() {
		return resumeOk;
	}

	public void setResumeOk(boolean resumeOk) {
		this.resumeOk = resumeOk;
	}

	public int getIsHr() {
		return isHr;
	}

	public void setIsHr(int isHr) {
		this.isHr = isHr;
	}

	private int isDjUser;

	public int getIsDjUser() {
		return isDjUser;
	}

	public void setIsDjUser(int isDjUser) {
		this.isDjUser = isDjUser;
	}

	public String getShenFen() {
		return shenFen;
	}

	public void setShenFen(String shenFen) {
		this.shenFen = shenFen;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public EidObjectBean getEidObject() {
		return eidObject;
	}

	public void setEidObject(EidObjectBean eidObject) {
		this.eidObject = eidObject;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public int getPositionIndustry() {
		return positionIndustry;
	}

	public void setPositionIndustry(int positionIndustry) {
		this.positionIndustry = positionIndustry;
	}

	public String getPosition() {
		return position;
	}


	public void setPosition(String position) {
		this.position = position;
	}


	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


	public String getCorpName() {
		return corpName;
	}


	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	/**
	 * cacheId is the ORMLite id column, so ORMLite finds, updates and deletes rows by it. Left
	 * unset it is 0, and any two objects with the same cacheId address the same row.
	 */
	@DatabaseField(id = true)
	private int cacheId;

	public int getCacheId() {
		return cacheId;
	}

	public void setCacheId(int cacheId) {
		this.cacheId = cacheId;
	}

	public int getShowOnline() {
		return showOnline;
	}

	public void setShowOnline(int showOnline) {
		this.showOnline = showOnline;
	}

	/**
	 * showOnline is declared after its accessors but is an ordinary int field; it defaults to 0
	 * and is not persisted by ORMLite.
	 */
	private int showOnline;

	public String getLiveCity() {
		return liveCity;
	}

	public void setLiveCity(String liveCity) {
		this.liveCity = liveCity;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAuthenticode() {
		return authenticode;
	}

	public void setAuthenticode(String authenticode) {
		this.authenticode = authenticode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isMobileValidate() {
		return mobileValidate;
	}

	public void setMobileValidate(boolean mobileValidate) {
		this.mobileValidate = mobileValidate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}


	public int getFollowCorpCount() {
		return followCorpCount;
	}

	public void setFollowCorpCount(int followCorpCount) {
		this.followCorpCount = followCorpCount;
	}

	public String getEmail() {
		return email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public List<BindPlatformBean> getBindPlatformList() {
		return bindPlatformList;
	}

	public void setBindPlatformList(List<BindPlatformBean> bindPlatformList) {
		this.bindPlatformList = bindPlatformList;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public int getDegree() {
		return degree;

	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isEmailsValidate() {
		return emailsValidate;
	}

	public void setEmailsValidate(boolean emailsValidate) {
		this.emailsValidate = emailsValidate;
	}

	public String getPositionIndustryName() {
		return positionIndustryName;
	}

	public void setPositionIndustryName(String positionIndustryName) {
		this.positionIndustryName = positionIndustryName;
	}

	/**
	 * dialogMsg and dialogTitle travel with the object only; nothing in this class stores them in
	 * a table or reads them.
	 */
	private String dialogMsg;
	private String dialogTitle;

	public String getDialogMsg() {
		return dialogMsg;
	}

	public void setDialogMsg(String dialogMsg) {
		this.dialogMsg = dialogMsg;
	}

	public String getDialogTitle() {
		return dialogTitle;
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	private int computType;

	public int getComputType() {
		return computType;
	}

	public void setComputType(int computType) {
		this.computType = computType;
	}

	/**
	 * 数据库变量赋值
	 * @param user
	 * @return
	 */
	public static ContentValues getUserValues(User user){
		// The map is built from the user argument alone, not from this instance, so a null
		// argument throws NullPointerException at the first getter. String getters returning null
		// are kept as null entries, while unset numeric fields go in as 0.
		ContentValues cv = new ContentValues();
		// The uid key gets getUserId(), the same value as the user_id key below, so this method
		// never writes the uid field.
		cv.put(User.TABLE_COLUMN_UID, user.getUserId());
		cv.put(User.TABLE_COLUMN_COOKIE, user.getT());
		cv.put(User.TABLE_COLUMN_INDENTITY, user.getIdentity());
		cv.put(User.TABLE_COLUMN_EMAIL, user.getEmail());
		cv.put(User.TABLE_COLUMN_NAME, user.getUserName());
		cv.put(User.TABLE_COLUMN_AVATAR30, user.getAvatar());
		cv.put(User.TABLE_COLUMN_MOBILE, user.getMobile());
		cv.put(User.TABLE_COLUMN_SCHOOL_NAME, user.getSchoolName());
		cv.put(User.TABLE_COLUMN_MAJOR, user.getMajor());
		cv.put(User.TABLE_COLUMN_MAJOR_NAME, user.getMajorName());
		cv.put(User.TABLE_COLUMN_SHENFEN, user.getShenFen());
		cv.put(User.TABLE_COLUMN_START_DATE, user.getStartDate());
		cv.put(User.TABLE_COLUMN_DEGREE, user.getDegree());
		cv.put(User.TABLE_COLUMN_USER_ID, user.getUserId());
		cv.put(User.TABLE_COLUMN_USERTYPE, user.getUserType());
		cv.put(User.TABLE_COLUMN_SEX, user.getSex());
		// The live_city key takes getCity(), the field ORMLite also stores, not liveCity.
		cv.put(User.TABLE_COLUMN_LIVE_CITY, user.getCity());
		cv.put(User.TABLE_COLUMN_CORP_NAME, user.getCorpName());
		cv.put(User.TABLE_COLUMN_POSITION_NAME, user.getPosition());
		cv.put(User.TABLE_COLUMN_POSITION_INDUSTRY, user.getPositionIndustry());
		cv.put(User.TABLE_COLUMN_POSITION_INDUSTRY_NAME, user.getPositionIndustryName());
		// The map holds 21 keys. The password, platform, token and binding columns declared above
		// get no value from it, so an update built on it leaves those columns as they were.
		return cv;
	}


	/** The company's departments, as the recruiter's position forms store them. */
	private String departmentList;
	/** The recruiter's company address. */
	private String hrCorpAddr;

	/**
	 * departmentList is returned exactly as set; nothing here splits it into separate departments,
	 * and it is neither persisted by ORMLite nor copied by getUserValues.
	 */
	public String getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(String departmentList) {
		this.departmentList = departmentList;
	}

	/**
	 * This class has no setter for hrCorpAddr, so a value can only come in through
	 * deserialization. ORMLite does not store it and getUserValues does not copy it.
	 */
	public String getHrCorpAddr() {
		return hrCorpAddr;
	}
}
