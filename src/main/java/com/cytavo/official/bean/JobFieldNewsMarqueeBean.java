/*
 * Plain holder for one scrolling-ticker item, with a getter and setter for each of six private
 * fields. It neither extends BaseResponse nor implements Serializable. infoType is an int and
 * targetType a String, and nothing here ties one to the other.
 */
package com.cytavo.official.bean;

/**
 * 跑马灯实体类
 * 
 */
public class JobFieldNewsMarqueeBean
{
	/** 消息ID */
	private int id;
	/** 消息类型 */
	private int infoType;
	/** 评论ID */
	private int commentOrQuizId;
	
	/** 头像路径 */
	private String authorAvatar;
	/** 跑马灯内容 */
	private String contents;
	/** 跳转到话题的 类型 */
	private String targetType;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getInfoType()
	{
		return infoType;
	}

	public void setInfoType(int infoType)
	{
		this.infoType = infoType;
	}

	public int getCommentOrQuizId()
	{
		return commentOrQuizId;
	}

	public void setCommentOrQuizId(int commentOrQuizId)
	{
		this.commentOrQuizId = commentOrQuizId;
	}

	public String getAuthorAvatar()
	{
		return authorAvatar;
	}

	public void setAuthorAvatar(String authorAvatar)
	{
		this.authorAvatar = authorAvatar;
	}

	public String getContents()
	{
		return contents;
	}

	public void setContents(String contents)
	{
		this.contents = contents;
	}

	public String getTargetType()
	{
		return targetType;
	}

	public void setTargetType(String targetType)
	{
		this.targetType = targetType;
	}

}
