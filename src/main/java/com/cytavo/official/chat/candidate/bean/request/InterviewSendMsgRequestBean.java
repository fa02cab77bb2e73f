package com.cytavo.official.chat.candidate.bean.request;

import com.cytavo.official.http.BaseRequest;

/**
 * jobSeq here carries a resume type code (82 or 85), not a position id, and jid applies only when
 * type is 6.
 */
public class InterviewSendMsgRequestBean extends BaseRequest {

	// 求职者UID
	public Integer auid;
	// 地点
	public String address;
	// 联系人
	public String contact;
	// 联系电话
	public String tel;
	// 职位在简历组所有id
	public Integer kind;
	// 信息
	public String content;
	// 面试日期
	public String day;
	// 面试时间
	public String time;
	
	/**
	 * 面试类型 1：视频面试 2：文字或语音面试
	 */
	public Integer interviewType;
	
	/**
	 * type =6 点击发消息,需要传jid
	 */
	public String jid;
	
	/**
	 * type 1：候选人列表-标记已联系， 2：候选人详情-标记已联系， 3：候选人列表-添加为关注，
	 * 4：候选人详情-收藏， 5：候选人列表-取消关注，6：候选人列表-点击 “发消息”
	 * 7：候选人详情-取消关注，8：候选人详情-标记为已查看简历，9：筛选简历进入候选人详情
	 * 10：发送面试邀请成功，11：上传简历到公司云/简历分享/邮件发送
	 */
	public Integer type;
	
	/**
	 * 简历类型 阅后即焚为82或视频面试为85
	 */
	public Integer jobSeq;
	
}
