/*
 * Holds the login response and keeps a cached copy of the user in the LoginResponseBean table
 * through ORMLite. Only fields marked @DatabaseField are stored; the rest, such as isHr, eid,
 * eidObject and bindPlatformList, come back as 0, false or null when the row is read from the
 * database.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.chat.login.bean.EidObjectBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 登陆实体类
 * 
 */
@DatabaseTable(tableName = "LoginResponseBean")
public class LoginResponseBean extends BaseResponse implements Serializable {

	public List<BindPlatformBean> bindPlatformList;
	/**
	 * 用户姓名
	 */
	@DatabaseField
	public String userName;

	/**
	 * 性别
	 */
	@DatabaseField
	public int sex;

	public int showOnline;

	public boolean mobileIsValidate;

	/**
	 * 所在公司
	 */
	@DatabaseField
	public String corpName;

	public int isDjUser;

	/**
	 * 头像URL
	 */
	@DatabaseField
	public String avatar;

	/**
	 * 毕业学校
	 */
	@DatabaseField
	public String schoolName;

	/**
	 * HR身份认证状态
	 */
	public int isHr;

	/**
	 * 从业时间
	 */
	@DatabaseField
	public long entryDate;

	/**
	 * 所学专业id
	 */
	@DatabaseField
	public int major;

	public boolean emailIsValidate;

	/**
	 * 用户ID
	 */
	@DatabaseField
	public int userId;

	/**
	 * 所学专业信息
	 */
	@DatabaseField
	public String majorName;

	@DatabaseField
	public String mobile;

	/**
	 * 填写简历后，是否可被HR查看
	 */
	public boolean isResumeOk;

	/**
	 * 邮箱
	 */
	@DatabaseField
	public String email;

	/**
	 * 身份标识,公司ID
	 */
	public int eid;

	/**
	 * 学历信息
	 */
	@DatabaseField
	public int degree;

	/**
	 * 当前职位
	 */
	@DatabaseField
	public String position;

	/**
	 * 用户类型
	 */
	@DatabaseField
	public int userType;

	@DatabaseField
	public int computType;

	public EidObjectBean eidObject;

	/**
	 * 关注的公司数量
	 */
	public int followCorpCount;

	/**
	 * The primary key comes from the caller, not the database. It is private and nothing in this
	 * class sets it, so unless a library sets it by reflection every instance has 0, and saves of
	 * different instances all map to the same row.
	 */
	@DatabaseField(id = true)
	private int cacheId;

	@DatabaseField
	public String t;

	@DatabaseField
	public long startDate;

	// 验证码提示 title
	public String dialogTitle;
	// 验证码提示 message
	public String dialogMsg;

}
