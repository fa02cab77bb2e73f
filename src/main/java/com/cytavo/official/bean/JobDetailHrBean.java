/*
 * Public-field Serializable holder for the HR details returned with a job; unlike the response
 * beans it does not extend BaseResponse and has no accessors.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * Job详情里面的hr信息包装类
 * 
 */
public class JobDetailHrBean implements Serializable {

	public int sex;

	public int hrResumeHandle;

	public String jobName;

	public String avatar;

	public String position;

	public int uid;

	public String name;

	/** 认证状态 */
	public int isAuth;

	/** 0 下线  1 上线*/
	public int isOnline;

	public int hrJobCnt;

	public String recruitPageUrl;

}
