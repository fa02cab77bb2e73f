/*
 * Response model for a job summary: the SimpleJob itself plus topic and strategy counts and
 * numeric favourite and application status codes. Each value has a getter and setter that read or
 * replace the private field.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SimpleJobInfoList extends BaseResponse {
	private static final String TAG = "SimpleJobInfoList";

	private int topicCount;
	private int strategyCount;
	private int favStatus;
	private int applyStatus;
	/**
	 * Stays null until it is set or filled from the response.
	 */
	private SimpleJob job;

	public int getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

	public int getStrategyCount() {
		return strategyCount;
	}

	public void setStrategyCount(int strategyCount) {
		this.strategyCount = strategyCount;
	}

	public int getFavStatus() {
		return favStatus;
	}

	public void setFavStatus(int favStatus) {
		this.favStatus = favStatus;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}




	public SimpleJob getJob() {
		return job;
	}

	public void setJob(SimpleJob job) {
		this.job = job;
	}

	
}
