package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页导航栏目 信息
 * 
 */
@DatabaseTable(tableName = "IndexInfoBean")
public class IndexInfoBean extends BaseResponse implements Serializable {

	/**
	 * Only cache_id is a column, so baseInfos and the counts are not persisted. A row read back
	 * has them as null and 0. ORMLite fills cache_id on insert while it is 0.
	 */
	@DatabaseField(generatedId = true)
	int cache_id;

	/**
	 * 官方消息 基本信息
	 */
	private ArrayList<MessageIndexBean> baseInfos;

	/**
	 * 校园招聘
	 */
	private int campusCnt;
	/**
	 * 互动话题
	 */
	private int interactionCnt;
	/**
	 * 求职攻略
	 */
	private int strategyCnt;
	/**
	 * 职位个数
	 */
	private int jobCnt;
	/**
	 * 消息个数
	 */
	private int messageCnt;

	public int getMessageCnt() {
		return messageCnt;
	}

	public void setMessageCnt(int messageCnt) {
		this.messageCnt = messageCnt;
	}

	public int getCache_id() {
		return cache_id;
	}

	public void setCache_id(int cache_id) {
		this.cache_id = cache_id;
	}

	public ArrayList<MessageIndexBean> getBaseInfos() {
		return baseInfos;
	}

	public void setBaseInfos(ArrayList<MessageIndexBean> baseInfos) {
		this.baseInfos = baseInfos;
	}

	/**
	 * @return the campusCnt
	 */
	public int getCampusCnt() {
		return campusCnt;
	}

	/**
	 * @param campusCnt
	 *            the campusCnt to set
	 */
	public void setCampusCnt(int campusCnt) {
		this.campusCnt = campusCnt;
	}

	/**
	 * @return the interactionCnt
	 */
	public int getInteractionCnt() {
		return interactionCnt;
	}

	/**
	 * @param interactionCnt
	 *            the interactionCnt to set
	 */
	public void setInteractionCnt(int interactionCnt) {
		this.interactionCnt = interactionCnt;
	}

	/**
	 * @return the strategyCnt
	 */
	public int getStrategyCnt() {
		return strategyCnt;
	}

	/**
	 * @param strategyCnt
	 *            the strategyCnt to set
	 */
	public void setStrategyCnt(int strategyCnt) {
		this.strategyCnt = strategyCnt;
	}

	/**
	 * @return the jobCnt
	 */
	public int getJobCnt() {
		return jobCnt;
	}

	/**
	 * @param jobCnt
	 *            the jobCnt to set
	 */
	public void setJobCnt(int jobCnt) {
		this.jobCnt = jobCnt;
	}

	@Override
	public String toString()
	{
		// Prints only the cache id, so 7 gives "7"; the counts and baseInfos are left out.
		return "" + cache_id;
	}
}
