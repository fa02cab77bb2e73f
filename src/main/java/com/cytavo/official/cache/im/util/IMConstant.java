/*
 * Holds the shared codes of the IM layer. These cover content-type values for MMessage.msgType,
 * send-status values for MMessage.status and flags for showTime and isRead. They also cover block
 * and relationship states and the action and extra keys for Intents. The values are compared as
 * plain ints or strings, so a changed value no longer matches data that already holds the old one.
 */
package com.cytavo.official.cache.im.util;

/**
 * 常量的定义
 *
 */
public class IMConstant {

    /**
     * An Intent action is matched by its exact string, so the sender and the receiving filter must
     * use this same text.
     */
    public static final String ACTION_SERVICE_SEND = "COM.PHOTO_ME.MOBILE.ANDROID.IM.SEND";

    /**
     * Four block states run 0 to 3, and the two one-way states are told apart only by their value.
     */
    public static final int BLOCK_NORMAL = 0; // 正常

    public static final int BLOCK_BLACKED = 1; // 被拉黑

    public static final int BLOCK_BLACK = 2; // 拉黑

    public static final int BLOCK_BLACK_TWOWAY = 3; // 互相拉黑


    /**
     * Relationship codes run 0 to 2, with 0 declared last.
     */
    public static final int RELATIONSHIP_SELF = 1; // 自己

    public static final int RELATIONSHIP_FRIEND = 2; // 好友

    public static final int RELATIONSHIP_UNFRIEND = 0; // 非好友

    /**
     * MMessage implements Serializable, so a message can be put under this key as a Serializable
     * extra.
     */
    public static final String INTENT_DATA_KEY_MSG = "message";

    public static final String INTENT_DATA_KEY_REQUEST = "request";

    /**
     * Equals MMessage.msgType's default of 11, so a new message counts as plain text until its
     * type is set.
     */
    public static final int CONTENT_TYPE_TEXT = 11; // 文本

    /**
     * The ZL codes take 1001 to 1024, and 1008 is not assigned here.
     */
    public static final int CONTENT_TYPE_TEXT_ZL = 1001; // 钻聊文本

    public static final int CONTENT_TYPE_AUDIO_ZL = 1002; //钻聊-语音

    public static final int CONTENT_TYPE_IMAGE_ZL = 1003; //钻聊-图片

    public static final int CONTENT_TYPE_GIF_ZL = 1004;//钻聊-表情

    public static final int CONTENT_TYPE_VIDEO_ZL = 1005; //钻聊-视频

    public static final int CONTENT_TYPE_TIPS_SHIELD_ZL = 1006; //钻聊-屏蔽

    public static final int CONTENT_TYPE_TIPS_TEXT_ZL = 1007; //钻聊-tips

    public static final int CONTENT_TYPE_SYSTEM_TITLE_DES = 1009; //系统消息-标题、正文、跳转

    public static final int CONTENT_TYPE_SYSTEM_IMG_TEXT = 1010; //系统消息-大图

    public static final int CONTENT_TYPE_EE_NOTICE = 1011; //ee面试通知

    public static final int CONTENT_TYPE_ER_NOTICE = 1012; //er面试通知
    
    public static final int CONTENT_TYPE_INVITE_DISCUSS = 1013; // 邀请讨论
    
    public static final int CONTENT_TYPE_CORP_POPULARIZE = 1014; // 企业宣传
    
    public static final int CONTENT_TYPE_EE_POSITION = 1015; // EE职位申请
    
    public static final int CONTENT_TYPE_ER_POSITION = 1016; // ER职位申请
    
    public static final int CONTENT_TYPE_RESUME_COMPLETE = 1017; // 简历已完善
    
    public static final int CONTENT_TYPE_ER_RESUME_NO_POSITION = 1018; // ER无职位简历订阅
    
    /**
     * Every msgType code in this class has a distinct value, so any of them can serve as a case
     * label in one switch on msgType.
     */
    public static final int CONTENT_TYPE_RESUME_UNCOMPLETE = 101701; // 简历未完善
    
    public static final int CONTENT_TYPE_ER_RESUME_OPERATE = 101801; // 操作简历
    
    public static final int CONTENT_TYPE_PHONE_EXCHANGE_ZL = 1019; // 换电话
    
    public static final int CONTENT_TYPE_PHONE_ZL = 1020; // 钻聊电话

    public static final int CONTENT_TYPE_WECHAT_EXCHANGE = 1021; // 换微信号
    
    public static final int CONTENT_TYPE_WECHAT = 1022; // 钻聊微信号
    
    public static final int CONTENT_TYPE_INTERVIEW_INVITE_ZL = 1023; //面试邀约 钻聊
    
    public static final int CONTENT_TYPE_TEXT_ZL_SPECIAL = 1024; 

    /**
     * The older codes are not declared in numeric order (12 follows 13 here), so check by value,
     * not by position, when adding one.
     */
    public static final int CONTENT_TYPE_IMAGE = 13; // 图片

    public static final int CONTENT_TYPE_AUDIO = 12; // 语音

    public static final int CONTENT_TYPE_PHONE_EXCHANGE = 15; // 交换电话

    public static final int CONTENT_TYPE_NEXT_PAGE = 4601; //跳转到下一页

    public static final int CONTENT_TYPE_LINK_CARD = 1401;

    public static final int CONTENT_TYPE_LINK_RESUME = 1402;

    public static final int CONTENT_TYPE_LINK_JOB = 1403;

    public static final int CONTENT_TYPE_PHONE = 16; // 电话

    public static final int CONTENT_TYPE_FRIEND_ADD = 17; // 添加好友

    public static final int CONTENT_TYPE_LINK = 14; // 连接

    public static final int CONTENT_TYPE_TIPS_TEXT = 21; // 钻聊tips文本

    public static final int CONTENT_TYPE_TIPS_SHIELD = 23; // 钻聊屏蔽

    public static final int CONTENT_TYPE_VIDEO = 47;

    public static final int CONTENT_TYPE_CENTER_LINK = 22; // 首页连接消息

    public static final int CONTENT_TYPE_USER_UPDATE = 31; // 用户信息更新

    public static final int CONTENT_TYPE_CHANCE_TALK = 32; // 聊机会

    public static final int CONTENT_TYPE_GUANGGAO = 33; // 广告条

    public static final int CONTENT_TYPE_USERTYPE = 34; // 更换职场状态

    public static final int CONTENT_TYPE_APPRAISE = 35; // 评价

    public static final int CONTENT_TYPE_ADVANTAGE_APPRAISE = 36; // 优势评价

    public static final int CONTENT_TYPE_APPLY_BACK1 = 37;

    public static final int CONTENT_TYPE_APPLY_BACK2 = 40;

    public static final int CONTENT_TYPE_APPLY_BACK3 = 41;

    public static final int CONTENT_TYPE_INTERVIEW_INVITE = 42;

    public static final int CONTENT_TYPE_SYSTEM_TEXT = 43; // 系统消息


    public static final int CONTENT_TYPE_DASHAN_INTEREST = 39; //兴趣收集

    public static final int CONTENT_TYPE_GIF = 38;  //表情

    public static final int CONTENT_TYPE_OPENERS = 101; // 初次打开开启会话列表

    public static final int CONTENT_TYPE_OPENERS_NEW = 102; // 第二次打开开启会话列表

    /**
     * These are not msgType codes despite the prefix: 0, 2 and 3 form their own status scale with
     * no 1, and no content type above uses these values.
     */
    public static final int CONTENT_TYPE_STATUS_DEFAULT = 0; //默认状态

    public static final int CONTENT_TYPE_STATUS_ACCEPT = 2; //接受状态

    public static final int CONTENT_TYPE_STATUS_REFUSE = 3; //拒绝状态

    public static final int CONTENT_TYPE_COMPLEX = 46; //复合消息体

    public static final int CONTENT_TYPE_CLEAR_UNREAD_COUNT = 44; //清除未读消息数

    public static final int CONTENT_TYPE_ZD_MSG = 45; //置顶消息

    /**
     * These are the same values MMessage.status uses, so they can be compared with it directly.
     */
    public static final int MSG_STATUS_SEND_COMPLETE = 0; // 消息状态 : 信息已送达

    public static final int MSG_STATUS_SEND_FAIL = 1; // 消息状态： 发送失败

    public static final int MSG_STATUS_START_SEND = 2; // 消息状态： 发送中

    public static final int MSG_STATUS_LOADING = 3;

    /**
     * A separate scale from 1 to 3, not to be mixed with the msgType codes.
     */
    public static final int MESSAGE_TYPE_IM = 1;

    public static final int MESSAGE_TYPE_SYS_DEFAULT = 2; // 系统提示

    public static final int MESSAGE_TYPE_SYS_TIPS = 3;

    /**
     * MMessage.compareTime returns exactly 1 or 0, and MMessage.insert stores that result in
     * showTime.
     */
    public static final int MESSAGE_SHOW_TIME_YES = 1; // 1 显示信息时间

    public static final int MESSAGE_SHOW_TIME_NO = 0;

    /**
     * The values 1 and 0 as used by MMessage.isRead and readStatus.
     */
    public static final int MESSAGE_READ_TYPE_YES = 1; // 信息已读

    public static final int MESSAGE_READ_TYPE_NO = 0;// 信息未读

}
