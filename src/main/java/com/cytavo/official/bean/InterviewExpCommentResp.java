/*
 * Holds the comments on an interview-experience topic: topicId, a count and the list of comments.
 * count is stored apart from commentInfos and nothing here keeps the two equal, so
 * commentInfos.size() gives the items actually present.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 面经评论返回结果
 * 
 */
public class InterviewExpCommentResp extends BaseResponse implements
		Serializable {
	private int count;	
	
	private int topicId;	
	
	private ArrayList<InterviewExpCommentBean> commentInfos;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<InterviewExpCommentBean> getCommentInfos() {
		return commentInfos;
	}

	public void setCommentInfos(ArrayList<InterviewExpCommentBean> commentInfos) {
		this.commentInfos = commentInfos;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	
	
	
}
