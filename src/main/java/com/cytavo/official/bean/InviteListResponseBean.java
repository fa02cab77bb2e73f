package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

/**
 * 邀请列表单项实体类
 * 
 */
public class InviteListResponseBean extends BaseResponse implements
		Serializable {

	/**
	 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding,
	 * removing or retyping a field makes earlier serialized instances fail to deserialize.
	 */
	private boolean isVip;

	private int hrUid;

	private int type;

	/**
	 * isConsider, isAccept and isBonus are ints rather than booleans, so a value that was never
	 * set reads as 0.
	 */
	private int isConsider;// 是否可以投递简历

	/**
	 * 邀请Id
	 */
	private int invitationId;
	/**
	 * HR名字
	 */
	private String hrName;
	/**
	 * 头衔
	 */
	private String hrTitle;
	/**
	 * 头像
	 */
	private String hrAvatar;
	/**
	 * 是否接受
	 */
	private int isAccept;
	/**
	 * 公司名
	 */
	private String corpName;
	/**
	 * 职位名
	 */
	private String positionName;
	/**
	 * 标签
	 */
	private String label;

	/**
	 * 投递简历所需信息
	 */
	private int isBonus;// 是否属于红包职位
	/**
	 * A String, unlike the int invitationId, projectId and campusTalkId, so compare it with equals
	 * rather than ==.
	 */
	private String jobId;// 职位Id
	private int jobType;// 职位类型
	private String inviteTitle;// 邮件标题
	private String inviteContent;// 邮件内容
	/**
	 * This and hrInviteDate are longs that stay 0 when never set.
	 */
	private long userOperateDate;// 用户操作时间
	private long hrInviteDate;// HR邀请时间
	private String inviteLetter;// 邀请信

	/**
	 * 标识是否已处理HR的邀请
	 */
	private boolean isHandled;

	/**
	 * 校招邀请项目Id
	 */
	private int projectId;
	/**
	 * 校招邀请项目名
	 */
	private String projectName;
	/**
	 * 校招宣讲会名
	 */
	private String campusName;
	/**
	 * 邀请宣讲会Id
	 */
	private int campusTalkId;
	/**
	 * 是否被标已读
	 */
	private boolean isRead;

	/**
	 * 邀请是否过期
	 */
	private boolean isExpired;

	/**
	 * 岗位是否删除
	 */
	private boolean isDeleted;

	/**
	 * Public with no accessors, unlike the private fields here, so it is read and written
	 * directly.
	 */
	public int specialInvite;

	/**
	 * label is a String here, whereas GoudaJobResponseBean keeps a boolean label.
	 */
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getIsConsider() {
		return isConsider;
	}

	public void setIsConsider(int isConsider) {
		this.isConsider = isConsider;
	}

	public String getInviteTitle() {
		return inviteTitle;
	}

	public void setInviteTitle(String inviteTitle) {
		this.inviteTitle = inviteTitle;
	}

	public String getInviteContent() {
		return inviteContent;
	}

	public void setInviteContent(String inviteContent) {
		this.inviteContent = inviteContent;
	}

	public int getJobType() {
		return jobType;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	public String getInviteLetter() {
		return inviteLetter;
	}

	public void setInviteLetter(String inviteLetter) {
		this.inviteLetter = inviteLetter;
	}

	public long getUserOperateDate() {
		return userOperateDate;
	}

	public void setUserOperateDate(long userOperateDate) {
		this.userOperateDate = userOperateDate;
	}

	public long getHrInviteDate() {
		return hrInviteDate;
	}

	public void setHrInviteDate(long hrInviteDate) {
		this.hrInviteDate = hrInviteDate;
	}

	public int getIsBonus() {
		return isBonus;
	}

	public void setIsBonus(int isBonus) {
		this.isBonus = isBonus;
	}

	/**
	 * Boolean accessors here drop the "is" from the field name: isHandled/setHandled, and likewise
	 * read, expired and deleted.
	 */
	public boolean isHandled() {
		return isHandled;
	}

	public void setHandled(boolean isHandled) {
		this.isHandled = isHandled;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHrUid() {
		return hrUid;
	}

	public void setHrUid(int hrUid) {
		this.hrUid = hrUid;
	}

	/**
	 * @return the invitationId
	 */
	public int getInvitationId() {
		return invitationId;
	}

	/**
	 * @param invitationId
	 *            the invitationId to set
	 */
	public void setInvitationId(int invitationId) {
		this.invitationId = invitationId;
	}

	/**
	 * @return the hrName
	 */
	public String getHrName() {
		return hrName;
	}

	/**
	 * @param hrName
	 *            the hrName to set
	 */
	public void setHrName(String hrName) {
		this.hrName = hrName;
	}

	/**
	 * @return the hrTitle
	 */
	public String getHrTitle() {
		return hrTitle;
	}

	/**
	 * @param hrTitle
	 *            the hrTitle to set
	 */
	public void setHrTitle(String hrTitle) {
		this.hrTitle = hrTitle;
	}

	/**
	 * @return the hrAvatar
	 */
	public String getHrAvatar() {
		return hrAvatar;
	}

	/**
	 * @param hrAvatar
	 *            the hrAvatar to set
	 */
	public void setHrAvatar(String hrAvatar) {
		this.hrAvatar = hrAvatar;
	}

	/**
	 * @return the isAccept
	 */
	public int getIsAccept() {
		return isAccept;
	}

	/**
	 * @param isAccept
	 *            the isAccept to set
	 */
	public void setIsAccept(int isAccept) {
		this.isAccept = isAccept;
	}

	/**
	 * @return the corpName
	 */
	public String getCorpName() {
		return corpName;
	}

	/**
	 * @param corpName
	 *            the corpName to set
	 */
	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	/**
	 * @return the positionName
	 */
	public String getPositionName() {
		return positionName;
	}

	/**
	 * @param positionName
	 *            the positionName to set
	 */
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName
	 *            the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @return the campusName
	 */
	public String getCampusName() {
		return campusName;
	}

	/**
	 * @param campusName
	 *            the campusName to set
	 */
	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	/**
	 * @return the projectId
	 */
	public int getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the campusTalkId
	 */
	public int getCampusTalkId() {
		return campusTalkId;
	}

	/**
	 * @param campusTalkId
	 *            the campusTalkId to set
	 */
	public void setCampusTalkId(int campusTalkId) {
		this.campusTalkId = campusTalkId;
	}

	/**
	 * @return the jobId
	 */
	public String getJobId() {
		return jobId;
	}

	/**
	 * @param jobId
	 *            the jobId to set
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	/**
	 * Paired with setIsVip rather than setVip, so bean introspection sees "vip" as read-only and
	 * "isVip" as write-only.
	 */
	public boolean isVip() {
		return isVip;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	

}
