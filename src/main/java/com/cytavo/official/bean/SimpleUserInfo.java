/*
 * ORMLite-mapped cache of a user's resume state, keyed by user id. Only fields marked
 * @DatabaseField become table columns. avatar, name, resumeStatus, isShare, schoolOrCorp and
 * majorOrPosition live only in memory and hold default values when a row is read.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 用户缓存
 */
@DatabaseTable(tableName = "SimpleUserInfo")
public class SimpleUserInfo {
	/**
	 * Values for hasCompleted, which starts at RESUME_COMPLETE (1), so a new object counts as
	 * complete until it is told otherwise.
	 */
	public static final int RESUME_COMPLETE = 1;
	public static final int RESUME_NOT_COMPLETE = 0;
    /**
     * 用户id
     */
    @DatabaseField(id = true)
    public int id;
    /**
     * 哪种简历通过
     * 0都不通过
     * 1简历一通过
     * 2简历二通过
     */
    @DatabaseField
    public int hasMerged;

    /**
     * 用户头像
     */
    public String avatar;

    /**
     * 简历是否完成
     */
    @DatabaseField
    public int hasCompleted = RESUME_COMPLETE;

    /**
     * 简历剩余内容（以逗号分隔）
     */
    @DatabaseField
    public String msg;
    
    /**
     * Not persisted, so it is null on objects loaded from the table.
     */
    public List<SimplePartUserInfo> resumeStatus; 

    /**
     * 用户姓名
     */
    public String name;

    /**
     * 弹窗日期
     */
    @DatabaseField
    public int popupForProfile;

    /**
     * 简历是否未通过
     */
    @DatabaseField
    public int isNoPass;

    /**
     * 简历是否过期
     */
    @DatabaseField
    public int profileOutOfDate;

    /**
     * 是否人力欺诈
     */
    @DatabaseField
    public int isPhoneIntercept;

    /**
     * 人力投诉
     */
    @DatabaseField
    public boolean hrComplaint;

    /**
     * 用户投诉
     */
    @DatabaseField
    public boolean userComplaint;

    /**
     * 1为已分享，0为未分享
     */
    public int isShare;

    @DatabaseField
    public int num;

    /**
     * 学校/当前公司名
     */
    public String schoolOrCorp;
    /**
     * 专业/当前职位
     */
    public String majorOrPosition;
}
