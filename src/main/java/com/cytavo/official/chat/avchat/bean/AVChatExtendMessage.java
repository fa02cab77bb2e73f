package com.cytavo.official.chat.avchat.bean;

/**
 * 标准化扩展接口
 */
public class AVChatExtendMessage {
    /**
     * 会话唯一标识
     */
    public int    tid;
    /**
     * 交易id
     */
    public int    interviewId;
    /**
     * 用户id
     */
    public int    uid;
    /**
     * 该场视频面试的最长时间（分钟数）
     */
    public int    maxTime;
    /**
     * 已支付的时间（分钟数）
     */
    public int    payTime;
    /**
     * 名字
     */
    public String name;
    /**
     * 头像
     */
    public String avatar;
}
