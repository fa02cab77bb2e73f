/*
 * Plain mutable bean for a profile and its session codes, with a getter and a setter for each
 * private field and no checks in any setter. Unlike the message contents it has no @Expose marks
 * and no superclass. The Gson in GsonUtils.parse and toJson(Object) would therefore map none of
 * its fields. toObj and toList use a default Gson and map them by field name.
 */
package com.cytavo.official.cache.im.model;

public class MProfile {
	private int isClick;
    private int infoType;

	/**
	 * sid, sidType and sidSubType take any int; nothing here checks them against the
	 * MMessage.SIDTYPE_* or SIDSUBTYPE_* codes.
	 */
	private int sid;
	private int sidType;
	private int sidSubType;
	private int isShare;
    private int isOperAccount;
    private int userType;
    private int uid;
    private String name;
    private String avatar;
    private String schoolOrCorp;
    private String majorOrPosition;
	/**
	 * Like the other String fields, this is null until its setter runs; the int fields start at 0.
	 */
	private String keyId;


    public int getIsClick() {
		return isClick;
	}

	public void setIsClick(int isClick) {
		this.isClick = isClick;
	}
	
	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}
	
	public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
	
	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public int getSidType() {
        return sidType;
    }

    public void setSidType(int sidType) {
        this.sidType = sidType;
    }
	
	public int getSidSubType() {
        return sidSubType;
    }

    public void setSidSubType(int sidSubType) {
        this.sidSubType = sidSubType;
    }
	
	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
	
	public int getIsOperAccount() {
		return isOperAccount;
	}

	public void setIsOperAccount(int isOperAccount) {
		this.isOperAccount = isOperAccount;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSchoolOrCorp() {
		return schoolOrCorp;
	}

	public void setSchoolOrCorp(String schoolOrCorp) {
		this.schoolOrCorp = schoolOrCorp;
	}

	public String getMajorOrPosition() {
		return majorOrPosition;
	}

	public void setMajorOrPosition(String majorOrPosition) {
		this.majorOrPosition = majorOrPosition;
	}
}
